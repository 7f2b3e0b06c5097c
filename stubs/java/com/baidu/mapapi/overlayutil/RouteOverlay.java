// Stand-in for what the Baidu map SDK sample's route overlays share: markers at the start and
// the end of the route line set (the stand-in map draws no lines).
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {
	RouteLine<?> mRouteLine;

	RouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		if (mRouteLine == null) {
			return list;
		}
		addNode(list, mRouteLine.getStarting(), getStartMarker());
		addNode(list, mRouteLine.getTerminal(), getTerminalMarker());
		return list;
	}

	private static void addNode(List<OverlayOptions> list, RouteNode node, BitmapDescriptor icon) {
		if (node != null && node.getLocation() != null) {
			list.add(new MarkerOptions().position(node.getLocation()).icon(icon).zIndex(10));
		}
	}
}
