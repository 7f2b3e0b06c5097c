package com.dalvilix.youshuo.logs;

import android.util.Log;

/**
 * Debug log of the app, handed on to android.util.Log.
 */
public class LogX {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
