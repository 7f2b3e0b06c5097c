/*
 * Exercises the Setting screen: match and privacy choices saved both to the server and to local
 * preferences, and logging out under two login types. Preferences are seeded before open(), so the
 * screen starts from them. Each saving tap resets toasts first, so the wait sees a new
 * confirmation rather than an earlier one. Logging out goes through the confirm dialog and has to
 * clear the user's id and nickname and return to SlideMenuMain.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.View;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.utils.SPUtil;

public class SettingTest extends ServerTestCase {

	private Setting open() {
		return Robolectric.buildActivity(Setting.class).setup().get();
	}

	private void tapAndAwaitSaved(View v) {
		ShadowToast.reset();
		v.performClick();
		awaitToast("设置成功");
	}

	private int icon(Setting s, int id) {
		// Resource id the view's background was created from, used to tell the on and off switch
		// icons apart.
		return shadowOf(s.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void setsMatchAndPrivacyPreferences() {
		logIn("1");
		SPUtil.set(app, "sex", "1");
		SPUtil.set(app, "find_sex", "3");
		SPUtil.set(app, "is_scene", "1");
		SPUtil.set(app, "is_find", "1");
		Setting s = open();
		// find_sex 3 shows as 全部; picking 女 stores 2 both on the server and locally, while the
		// user's own sex stays 1.
		assertEquals("全部", text(s, R.id.tv_issex));
		s.findViewById(R.id.rl_zr).performClick();
		tapAndAwaitSaved(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ly_pop_woman));
		assertEquals("女", text(s, R.id.tv_issex));
		assertEquals("2", server.store().get("users", "1").getString("find_sex"));
		assertEquals("2", SPUtil.get(app, "find_sex"));
		assertEquals("1", SPUtil.get(app, "sex"));
		tapAndAwaitSaved(s.findViewById(R.id.img_gkdt));
		tapAndAwaitSaved(s.findViewById(R.id.img_kqjy));
		// Each switch starts at 1, and one tap turns it to 2, drawn with the off icon.
		assertEquals(R.drawable.turn_off, icon(s, R.id.img_gkdt));
		assertEquals(R.drawable.turn_off, icon(s, R.id.img_kqjy));
		assertEquals("2", server.store().get("users", "1").getString("is_scene"));
		assertEquals("2", server.store().get("users", "1").getString("is_find"));
		// A newly opened screen reads the saved choice back.
		assertEquals("女", text(open(), R.id.tv_issex));
	}

	private Setting logOut(String loginType) {
		logIn("1");
		// The login type sets the path; the type 2 test also waits for a 退出成功 toast before the
		// shared checks.
		SPUtil.set(app, "login", loginType);
		SPUtil.set(app, "usernc", "小游");
		Setting s = open();
		s.findViewById(R.id.btn_tuichu).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出账号吗？", text(d, R.id.textview));
		d.findViewById(R.id.btn_yes).performClick();
		return s;
	}

	private void assertLoggedOut(Setting s) {
		assertEquals("", SPUtil.get(app, "userId"));
		assertEquals("", SPUtil.get(app, "usernc"));
		// Logging out leaves typee at 1.
		assertEquals("1", SPUtil.get(app, "typee"));
		assertEquals(SlideMenuMain.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logsOut() {
		assertLoggedOut(logOut("1"));
	}

	@Test
	public void logsOutOfAQqAccountThroughTheSignInService() {
		Setting s = logOut("2");
		awaitToast("退出成功");
		assertLoggedOut(s);
	}
}
