// Stand-in for the Baidu map SDK's UiSettings (a renderer's gesture switches): the stand-in map
// takes no gestures, so the switches change nothing.
package com.baidu.mapapi.map;

public class UiSettings {

	UiSettings() {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}
}
