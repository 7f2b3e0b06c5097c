// Stand-in for the Baidu map SDK's UiSettings (a renderer's gesture switches): keeps the flags.
package com.baidu.mapapi.map;

public class UiSettings {
	private boolean compassEnabled = true;
	private boolean rotateGesturesEnabled = true;

	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
	}

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}
}
