// Stand-in for the Baidu map SDK sample's OverlayManager: puts a set of overlays on a BaiduMap and
// takes them off again. The stand-in search finds no route, so a route line holds no points and
// there is nothing to put on the map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public abstract class OverlayManager {

	public OverlayManager(BaiduMap baiduMap) {
	}

	public final void addToMap() {
	}

	public final void removeFromMap() {
	}
}
