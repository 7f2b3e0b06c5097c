/*
 * Checks a phone string against the mobile pattern; null fails instead of throwing.
 */
package com.dalvilix.youshuo.utils;

import java.util.regex.Pattern;

/**
 * 手机号码校验: 11 digits, starting with 13-19.
 */
public class MobileValidatorType {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public boolean validate(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}
}
