// Stand-in for what the Baidu map SDK sample's route overlays share: the icons of the route's start
// and end, which a screen may override (the stand-in map draws no route).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;

abstract class RouteOverlay extends OverlayManager {

	RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
