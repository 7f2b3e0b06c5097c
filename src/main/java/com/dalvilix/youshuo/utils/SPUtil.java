package com.dalvilix.youshuo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store of the app in one SharedPreferences file.
 */
public class SPUtil {

	private static final String NAME = "youshuo";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Never null: an absent key gives "".
	 */
	public static String get(Context context, String key) {
		return getSp(context).getString(key, "");
	}

	public static void set(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).commit();
	}

	// 保存用户头像, 按用户id
	public static void setUserHeadIcon(Context context, String userId, String url) {
		set(context, "head_icon_" + userId, url);
	}

	public static String getUserHeadIcon(Context context, String userId) {
		return get(context, "head_icon_" + userId);
	}
}
