/*
 * Holds at most one progress dialog. showDialog while one is up is ignored, and dismissDialog
 * closes it and clears the field so the next show builds a new one.
 */
package com.dalvilix.youshuo.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * DialogTools with a message of the caller's.
 */
public class DialogT {
	private ProgressDialog dialog;

	public void showDialog(Context context, String msg) {
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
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
