package com.dalvilix.youshuo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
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
	protected View row(ListView list, int position) {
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

	/** Types the text into the screen's EditText with this id. */
	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Waits for a toast with this text. */
	protected void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
