/*
 * Tests the side menu hosted by SlideMenuMain. One test opens it with a real swipe, then checks
 * that the avatar leads to login when logged out and to the profile editor once the activity
 * resumes logged in. The other two cover the apply row. It asks the server for the user's guide
 * application and, based on that row's examine_status, toasts, opens a blank or prefilled
 * DangDiOne, or does nothing. The openMenu helper and the one-second idles let the menu animation
 * settle before visibility is checked.
 */
package com.dalvilix.youshuo.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.ui.DangDiOne;
import com.dalvilix.youshuo.ui.EditMiActivity;
import com.dalvilix.youshuo.ui.LoginActivity;
import com.dalvilix.youshuo.utils.SPUtil;

/** The side menu: log in or open my profile (A-M1), apply to be a local guide (A-M2). */
public class MenuFragmentTest extends ServerTestCase {

	@Test
	public void swipedOpenAvatarOpensLoginThenMyProfile() {
		// The controller is kept so the activity can later be paused and resumed.
		ActivityController<SlideMenuMain> controller = Robolectric.buildActivity(SlideMenuMain.class).setup();
		SlideMenuMain main = controller.get();
		View avatar = main.findViewById(R.id.img_tx);
		// The menu starts closed, so the avatar inside it is not shown.
		assertFalse(avatar.isShown());
		long t = SystemClock.uptimeMillis();
		// A drag from x=5 at the left edge to x=1000 at y=200, in four events 50 ms apart, so the
		// sliding menu opens as it would under a finger.
		int[] xs = { 5, 200, 1000, 1000 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < xs.length; i++) {
			main.getSlidingMenu().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], xs[i], 200, 0));
		}
		// Lets the opening animation finish before the avatar's visibility is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(avatar.isShown());
		// The logged-out caption invites the user to log in.
		assertEquals("点击登录,体验更多", text(main, R.id.tv_tx_zt));
		avatar.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// back from logging in, the way LoginActivity leaves it
		logIn("1");
		SPUtil.set(app, "usernc", "小游");
		// Pausing and resuming makes the menu read the new login and nickname, which it does not
		// pick up while resumed.
		controller.pause().resume();
		assertEquals("小游", text(main, R.id.tv_tx_zt));
		avatar.performClick();
		assertEquals(EditMiActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void applyRowOpensABlankApplication() {
		logIn("1");
		// User type "1" is set so the apply row is shown in the menu.
		SPUtil.set(app, "itype", "1");
		SlideMenuMain main = Robolectric.buildActivity(SlideMenuMain.class).setup().get();
		View row = openMenu(main).findViewById(R.id.rl_ddr);
		assertTrue(row.isShown());
		row.performClick();
		// The row first asks the server, so the started activity appears only later.
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DangDiOne.class.getName(), next.getComponent().getClassName());
		// User "1" has no earlier application, so DangDiOne starts with no extras.
		assertNull(next.getExtras());
	}

	@Test
	public void applyRowFollowsMyApplicationsReview() {
		SPUtil.set(app, "itype", "1");
		SlideMenuMain main = Robolectric.buildActivity(SlideMenuMain.class).setup().get();
		View row = openMenu(main).findViewById(R.id.rl_ddr);
		row.performClick();
		// Logged out, the row toasts at once and makes no request.
		assertEquals("您还没有登录！", ShadowToast.getTextOfLatestToast());

		logIn("5");
		row.performClick();
		// User "5" has an application whose server status makes the row report it as under review.
		awaitToast("您已在审核中");

		JSONObject guide = server.store().get("guides", "4");
		// Editing the stored row changes what the next request returns; status "3" reopens the
		// application prefilled from it.
		guide.put("examine_status", "3");
		row.performClick();
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DangDiOne.class.getName(), next.getComponent().getClassName());
		assertEquals("赵晓", next.getStringExtra("guide_name"));
		assertEquals("330203199507071234", next.getStringExtra("id_number"));

		// approved: nothing to open, and the progress dialog closes
		guide.put("examine_status", "2");
		row.performClick();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Opens the menu directly and runs the animation out, so its views report as shown.
	 */
	private static SlideMenuMain openMenu(SlideMenuMain main) {
		main.getSlidingMenu().showMenu();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return main;
	}
}
