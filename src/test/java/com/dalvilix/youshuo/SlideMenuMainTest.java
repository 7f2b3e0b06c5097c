package com.dalvilix.youshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dalvilix.youshuo.utils.SPUtil;

/** The launcher's own jobs: my role refreshed at launch (A-J1), back twice to leave (A-B1). */
public class SlideMenuMainTest extends ServerTestCase {

	@Test
	public void launchRefreshesMyRoleAsGuide() {
		logIn("2");
		// the server holds its replies until the screen is up
		synchronized (server.store()) {
			Robolectric.buildActivity(SlideMenuMain.class).setup();
		}
		List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
		await(() -> !SPUtil.get(app, "guide_name").isEmpty());
		// the guide's own request, started once the role is known, shows its own dialog until it is answered
		List<Dialog> started = new ArrayList<>(ShadowDialog.getShownDialogs());
		started.removeAll(before);
		assertEquals(1, started.size());
		assertFalse(started.get(0).isShowing());
		assertEquals("2", SPUtil.get(app, "itype"));
		assertEquals("李晓梅", SPUtil.get(app, "guide_name"));
		assertEquals(server.url() + "upload/g1_head.jpg", SPUtil.getUserHeadIcon(app, "2"));
	}

	@Test
	public void backTwiceLeaves() {
		SlideMenuMain main = Robolectric.buildActivity(SlideMenuMain.class).setup().get();
		await(() -> ((ViewGroup) main.findViewById(R.id.viewGroup)).getChildCount() > 0);
		pressBack(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		pressBack(main);
		assertTrue(main.isFinishing());
	}

	private static void pressBack(SlideMenuMain main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
