/*
 * Covers the two-step password reset. FindPwdSjActivity checks the phone number and, for a
 * registered number, starts FindPwdSubActivity with the user id; there the SMS code the server
 * recorded and the new password, typed twice, are submitted. tap() returns the latest toast at
 * once, so it suits checks that toast without a server call, while server answers are waited on
 * with awaitToast.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class FindPwdSjActivityTest extends ServerTestCase {

	private static String tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// The toast is read without waiting, so a check that needs a server reply would still see
		// an older toast.
		return ShadowToast.getTextOfLatestToast();
	}

	private FindPwdSubActivity askForCode(String phone) {
		FindPwdSjActivity sj = Robolectric.buildActivity(FindPwdSjActivity.class).setup().get();
		type(sj, R.id.et_phone, phone);
		tap(sj, R.id.btn_xyb);
		// The next screen starts only after the server answers, so the test waits for it. peek
		// leaves the intent in place, and getNextStartedActivity then takes it.
		await(() -> shadowOf(sj).peekNextStartedActivity() != null);
		Intent next = shadowOf(sj).getNextStartedActivity();
		assertEquals(FindPwdSubActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(FindPwdSubActivity.class, next).setup().get();
	}

	@Test
	public void resetsAForgottenPasswordWithTheSmsCode() {
		FindPwdSubActivity sub = askForCode("13800000001");
		assertEquals("1", sub.getIntent().getStringExtra("userId"));
		// server.smsCode returns the code the test server issued to this phone during askForCode.
		type(sub, R.id.et_yzm, server.smsCode("13800000001"));
		type(sub, R.id.et_newpwd, "654321");
		type(sub, R.id.et_zc, "654321");
		tap(sub, R.id.btn_submit);
		awaitToast("密码修改成功");
		assertTrue(sub.isFinishing());
		assertEquals("654321", server.store().get("users", "1").getString("password"));
	}

	@Test
	public void resetChecksThePhoneCodeAndPasswords() {
		FindPwdSjActivity sj = Robolectric.buildActivity(FindPwdSjActivity.class).setup().get();
		assertEquals("请输入手机号！", tap(sj, R.id.btn_xyb));
		type(sj, R.id.et_phone, "13900000009");
		tap(sj, R.id.btn_xyb);
		awaitToast("该手机号未注册");
		// An unregistered number gets a toast from the server reply and starts no next screen.
		assertNull(shadowOf(sj).getNextStartedActivity());

		FindPwdSubActivity sub = askForCode("13800000001");
		// The checks fire in order: code, password, minimum length, maximum length, match. "abc12"
		// (5 characters) fails the minimum, the 15-character password fails the maximum, and
		// "abc123" (6) passes both, leaving only the mismatch with "abc124".
		assertEquals("请输入验证码！", tap(sub, R.id.btn_submit));
		type(sub, R.id.et_yzm, "000000");
		assertEquals("请输入密码！", tap(sub, R.id.btn_submit));
		type(sub, R.id.et_newpwd, "abc12");
		assertEquals("密码不能少于6位！", tap(sub, R.id.btn_submit));
		type(sub, R.id.et_newpwd, "abcdefghij12345");
		assertEquals("密码不能大于14位！", tap(sub, R.id.btn_submit));
		type(sub, R.id.et_newpwd, "abc123");
		type(sub, R.id.et_zc, "abc124");
		assertEquals("密码不一致！", tap(sub, R.id.btn_submit));
		assertFalse(sub.isFinishing());
		// None of the failed submits reaches the store, so user 1 keeps the password "123456".
		assertEquals("123456", server.store().get("users", "1").getString("password"));
	}
}
