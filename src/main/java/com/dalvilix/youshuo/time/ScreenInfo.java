/*
 * Reads the display metrics once from the context's resources and reports the screen height in
 * pixels.
 */
package com.dalvilix.youshuo.time;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Size of the screen in pixels.
 */
public class ScreenInfo {
	private DisplayMetrics dm;

	public ScreenInfo(Context context) {
		dm = context.getResources().getDisplayMetrics();
	}

	public int getHeight() {
		return dm.heightPixels;
	}
}
