/*
 * Reads screen size and density for a Context from the WindowManager's default display; the
 * methods are independent, keep no state, and each needs a Context that can supply WINDOW_SERVICE.
 */
package com.dalvilix.youshuo.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class Utils {

	public static int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// The value is in pixels, and unlike getScreenDensity no exception is caught here.
		return display.getWidth();
	}

	public static int getScreenHeight(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		return display.getHeight();
	}

	public static float getScreenDensity(Context context) {
		// falls back to 1 when the metrics cannot be read
		float density = 1;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(dm);
			// Density is the dp-to-pixel scale, so 2.0 turns 48 dp into 96 px.
			density = dm.density;
		} catch (Exception e) {
		}
		return density;
	}

}
