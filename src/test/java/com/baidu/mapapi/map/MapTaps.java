package com.baidu.mapapi.map;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import android.view.View;

/** Test access to what the map stand-in keeps: its markers, a tap on one, the info window shown. */
public final class MapTaps {

	private MapTaps() {
	}

	public static List<Marker> markers(BaiduMap map) {
		List<Marker> l = new ArrayList<Marker>();
		for (Overlay o : map.overlays) {
			if (o instanceof Marker) {
				l.add((Marker) o);
			}
		}
		return l;
	}

	/** Taps the marker the way the map does, through the screen's marker listener. */
	public static void tap(BaiduMap map, int marker) {
		BaiduMap.OnMarkerClickListener l = (BaiduMap.OnMarkerClickListener) field(map, "onMarkerClickListener");
		l.onMarkerClick(markers(map).get(marker));
	}

	/** The view of the info window on show, or null. */
	public static View infoWindow(BaiduMap map) {
		InfoWindow w = (InfoWindow) field(map, "infoWindow");
		return w == null ? null : w.view;
	}

	private static Object field(BaiduMap map, String name) {
		try {
			Field f = BaiduMap.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(map);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
