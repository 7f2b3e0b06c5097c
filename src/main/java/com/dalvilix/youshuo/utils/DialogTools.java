package com.dalvilix.youshuo.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog per instance. A second showDialog while it is up does nothing, so one
 * dismissDialog closes it.
 */
public class DialogTools {
	private ProgressDialog dialog;

	public void showDialog(Context context) {
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
