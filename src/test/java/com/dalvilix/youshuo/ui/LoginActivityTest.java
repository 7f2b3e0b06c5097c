/*
 * Covers the login screen: a fresh LoginActivity is built before each test, and submit fills
 * account and password and taps login. The tests check the toast or error panel, the session
 * values read through SPUtil, and whether SlideMenuMain is started.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.view.View;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.SlideMenuMain;
import com.dalvilix.youshuo.utils.SPUtil;

public class LoginActivityTest extends ServerTestCase {
	private LoginActivity login;

	@Before
	public void open() {
		// A new activity per test keeps typed text and shown errors from carrying over.
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void submit(String phone, String pwd) {
		type(login, R.id.et_username, phone);
		type(login, R.id.et_pwd, pwd);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void logsInWithPhoneAndPassword() {
		submit("13800000001", "123456");
		awaitToast("登录成功");
		assertEquals(SlideMenuMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The session is kept as SPUtil values: user id, nickname and a login flag of "1".
		assertEquals("1", SPUtil.get(app, "userId"));
		assertEquals("小游", SPUtil.get(app, "usernc"));
		assertEquals("1", SPUtil.get(app, "login"));
		// The login screen finishes itself after starting the main screen.
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginChecksTheFieldsAndShowsTheRefusal() {
		submit("", "123456");
		// Empty fields are caught on the device and toasted at once, with no wait.
		assertEquals("请输入账号！", ShadowToast.getTextOfLatestToast());
		submit("13800000001", "");
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		submit("13800000001", "654321");
		// A wrong password shows the server's message in the ly_errer panel instead of a toast,
		// and nothing is stored.
		await(() -> login.findViewById(R.id.ly_errer).getVisibility() == View.VISIBLE);
		assertEquals("密码错误", text(login, R.id.tv_errer));
		assertEquals("", SPUtil.get(app, "userId"));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void qqWeChatAndWeiboSignInShowTheCancelledAuthorisation() {
		for (int id : new int[] { R.id.img_qq, R.id.img_weixin, R.id.img_weibo }) {
			// Clearing toasts before each tap makes awaitToast match this button's toast, not the
			// previous one's.
			ShadowToast.reset();
			login.findViewById(id).performClick();
			awaitToast("授权取消");
		}
		// None of the three buttons leaves a user id or starts a screen.
		assertEquals("", SPUtil.get(app, "userId"));
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
