package com.dalvilix.youshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvilix.youshuo.utils.SPUtil;
import com.dalvilix.youshuo.utils.StaticValues;

import stubserver.StubServer;

/** Job tests run the app under Robolectric against the stand-in server, started afresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() {
		server = StubServer.start();
		StaticValues.SERVER_PATH = server.url();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Stores the seed account as the logged-in user, the way LoginActivity does. */
	protected void logIn(String userId) {
		SPUtil.set(app, "userId", userId);
	}

	/** Runs the main looper, where loopj delivers the replies, until the condition holds (10 s at most). */
	protected void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The list's row at this position, bound by its adapter (clicks on its buttons reach the adapter's listeners). */
	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The text of the screen's TextView (or EditText) with this id. */
	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with this id inside a row or dialog view. */
	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The text of the dialog's TextView with this id. */
	protected static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Types the text into the screen's EditText with this id. */
	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Waits for a toast with this text. */
	protected void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Launches SlideMenuMain and puts the fragment made with its FragmentManager on screen through switchContent. */
	protected <T extends Fragment> T showContent(Function<FragmentManager, T> make) {
		SlideMenuMain main = Robolectric.buildActivity(SlideMenuMain.class).setup().get();
		T fragment = make.apply(main.getSupportFragmentManager());
		main.switchContent(fragment);
		shadowOf(Looper.getMainLooper()).idle();
		return fragment;
	}

	/** The text of the view with this id in each row the list's adapter makes. */
	protected List<String> rowTexts(ListView list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** Runs the screen the activity last started for a result, lets the test act on it, and hands its result back. */
	protected <A extends Activity> A answer(Activity from, Class<A> screen, Consumer<A> act) {
		IntentForResult sent = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(screen.getName(), sent.intent.getComponent().getClassName());
		A shown = Robolectric.buildActivity(screen, sent.intent).setup().get();
		act.accept(shown);
		shadowOf(from).receiveResult(sent.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		return shown;
	}

	/** Hands the activity the result the screen it last started for a result sends back (for pickers the stand-ins leave empty). */
	protected void reply(Activity from, Class<?> screen, int resultCode, Intent data) {
		IntentForResult sent = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(screen.getName(), sent.intent.getComponent().getClassName());
		shadowOf(from).receiveResult(sent.intent, resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text a TextView shows. */
	protected static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The newest dialog on screen that holds a view with this id (the progress dialog holds none), or null. */
	protected Dialog dialogWith(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The text of the newest answer dialog on screen (the one holding tv_tips), or "". */
	protected String tips() {
		Dialog d = dialogWith(R.id.tv_tips);
		return d == null ? "" : text(d, R.id.tv_tips);
	}
}
