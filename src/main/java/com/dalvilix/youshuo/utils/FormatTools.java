package com.dalvilix.youshuo.utils;

import java.util.regex.Pattern;

public class FormatTools {
	// 手机号, 或带区号的固定电话 (如 010-12345678)
	private static final Pattern CALL_NUM = Pattern
			.compile("^(1[3-9]\\d{9})|(0\\d{2,3}-?\\d{7,8})$");

	/**
	 * 是否是手机或固定电话号码
	 */
	public static boolean IsAllCallNum(String num) {
		return num != null && CALL_NUM.matcher(num).matches();
	}

	/**
	 * 秒数转为时长, e.g. 3900 gives "1小时5分钟", 300 gives "5分钟".
	 */
	public String changeTotime(int sec) {
		int hour = sec / 3600;
		int min = (sec % 3600) / 60;
		if (hour > 0) {
			return hour + "小时" + min + "分钟";
		}
		return min + "分钟";
	}

	/**
	 * 米数转为距离, e.g. 800 gives "800米", 12345 gives "12.3公里".
	 */
	public String miToGl(int meters) {
		if (meters < 1000) {
			return meters + "米";
		}
		return String.format("%.1f公里", meters / 1000.0);
	}
}
