// Stand-in for the Baidu map SDK sample's OverlayManager, which puts a route's overlays on a BaiduMap
// and takes them off again. The stand-in map draws nothing, so nothing is put on it.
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
