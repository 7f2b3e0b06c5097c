/*
 * Tests ChangePwdActivity for a logged-in user whose phone is shown on screen. Length and match
 * rules for the new password are checked locally with immediate toasts. The old password is
 * checked by the server, and only a successful change finishes the activity.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;
import com.dalvilix.youshuo.utils.SPUtil;

public class ChangePwdActivityTest extends ServerTestCase {
	private ChangePwdActivity change;

	/**
	 * Runs before each test: user "1" is logged in with a stored phone, which the screen shows.
	 */
	@Before
	public void open() {
		logIn("1");
		SPUtil.set(app, "phone", "13800000001");
		change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
	}

	/**
	 * Fills all three fields and taps submit, returning the toast raised so far; server replies
	 * come later, so their toasts are awaited instead.
	 */
	private String submit(String old, String pwd, String again) {
		type(change, R.id.et_oldpwd, old);
		type(change, R.id.et_pwdone, pwd);
		type(change, R.id.et_pwdtwo, again);
		change.findViewById(R.id.btn_main_sub).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void changesMyPassword() {
		assertEquals("13800000001", text(change, R.id.tv_ysh));
		submit("123456", "abc1234", "abc1234");
		awaitToast("密码修改成功");
		assertTrue(change.isFinishing());
		assertEquals("abc1234", server.store().get("users", "1").getString("password"));
	}

	@Test
	public void changePasswordChecksTheNewOneAndTheServerTheOldOne() {
		assertEquals("请输入密码!", submit("123456", "", ""));
		// "abc12" has 5 characters, below the minimum of 6.
		assertEquals("密码不能小于6位!", submit("123456", "abc12", "abc12"));
		// "abcdefghij12345" has 15 characters, above the maximum of 14.
		assertEquals("密码不能大于14位!", submit("123456", "abcdefghij12345", "abcdefghij12345"));
		assertEquals("密码不一致！", submit("123456", "abc123", "abc124"));
		submit("111111", "abc123", "abc123");
		awaitToast("原密码错误");
		// A wrong old password leaves the screen open and the stored password unchanged.
		assertFalse(change.isFinishing());
		assertEquals("123456", server.store().get("users", "1").getString("password"));
	}
}
