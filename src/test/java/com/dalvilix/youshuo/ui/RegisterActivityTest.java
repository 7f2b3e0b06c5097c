/*
 * Covers RegisterActivity in two ways: a full sign-up using the SMS code the test server issues
 * for the phone, and the order in which the form's checks refuse input. A fresh activity is built
 * before each test. tap() clicks a view and returns the latest toast text, so a check that shows
 * no toast would return the previous toast.
 */
package com.dalvilix.youshuo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.CheckBox;

import com.dalvilix.youshuo.R;
import com.dalvilix.youshuo.ServerTestCase;

public class RegisterActivityTest extends ServerTestCase {
	private static final String PHONE = "13900000009";

	private RegisterActivity reg;

	@Before
	public void open() {
		reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	private String tap(int id) {
		reg.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registersWithTheSmsCodeOfThisSession() {
		type(reg, R.id.et_username, PHONE);
		tap(R.id.btn_yzm);
		// The code exists on the server only after the send request, so the test waits for it
		// before typing it back into the form.
		await(() -> server.smsCode(PHONE) != null);
		awaitToast("验证码已发送，验证码：" + server.smsCode(PHONE));
		type(reg, R.id.et_yzm, server.smsCode(PHONE));
		type(reg, R.id.et_pwd, "abc123");
		tap(R.id.btn_zc);
		awaitToast("注册成功");
		Intent next = shadowOf(reg).getNextStartedActivity();
		// Success opens the login screen with the phone passed along, and the registration screen
		// finishes.
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(PHONE, next.getStringExtra("phone"));
		assertTrue(reg.isFinishing());
		assertEquals("abc123", server.store().find("users", "phone", PHONE).getString("password"));
	}

	@Test
	public void registerChecksEachFieldInTurn() {
		assertEquals("请输入手机号！", tap(R.id.btn_yzm));
		type(reg, R.id.et_username, "12345678901");
		assertEquals("请输入正确的手机号！", tap(R.id.btn_yzm));
		((CheckBox) reg.findViewById(R.id.tyxieyi)).setChecked(false);
		assertEquals("请选择我已阅读同意", tap(R.id.btn_zc));
		((CheckBox) reg.findViewById(R.id.tyxieyi)).setChecked(true);
		assertEquals("请输入验证码！", tap(R.id.btn_zc));
		type(reg, R.id.et_yzm, "123456");
		// A number starting with 12 fails the phone format check at registration too, once the
		// code field is filled.
		assertEquals("请输入正确的手机号！", tap(R.id.btn_zc));
		type(reg, R.id.et_username, PHONE);
		assertEquals("请输入密码！", tap(R.id.btn_zc));
		type(reg, R.id.et_pwd, "abc12");
		assertEquals("密码不能少于6位！", tap(R.id.btn_zc));
		type(reg, R.id.et_pwd, "abcdefghij12345");
		assertEquals("密码不能大于14位！", tap(R.id.btn_zc));
		// Trailing spaces are not counted: abc12 followed by two spaces is still refused as too
		// short.
		type(reg, R.id.et_pwd, "abc12  ");
		assertEquals("密码不能少于6位！", tap(R.id.btn_zc));
		type(reg, R.id.et_pwd, "abc123");
		tap(R.id.btn_zc);
		awaitToast("验证码错误");
		assertFalse(reg.isFinishing());
		assertNull(shadowOf(reg).getNextStartedActivity());
		// No code was ever requested in this test, so the server holds none and the typed 123456
		// is refused.
		assertNull(server.smsCode(PHONE));
	}
}
