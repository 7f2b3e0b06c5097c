package com.dalvilix.youshuo.utils;

import android.content.Context;

/**
 * DialogT with the message "加载中...". One progress dialog per instance: a second showDialog
 * while it is up does nothing, so one dismissDialog closes it.
 */
public class DialogTools extends DialogT {

	public void showDialog(Context context) {
		showDialog(context, "加载中...");
	}
}
