// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the own position would be drawn.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}

	public enum LocationMode {
		NORMAL
	}
}
