package com.dalvilix.youshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dalvilix.youshuo.utils.SPUtil;

/** The launcher's own jobs: my role refreshed at launch (A-J1), back twice to leave (A-B1). */
public class SlideMenuMainTest extends ServerTestCase {

	@Test
	public void launchRefreshesMyRoleAsGuide() {
		logIn("2");
		Robolectric.buildActivity(SlideMenuMain.class).setup();
		await(() -> !SPUtil.get(app, "guide_name").isEmpty());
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
