// Stand-in for the Baidu search SDK's RouteLine: a planned route. The stand-in search plans a straight
// line: its distance is DistanceUtil's from one end to the other, its duration that at kmPerHour.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {
	private List<T> steps = new ArrayList<T>();
	private int distance;
	private int duration;

	protected RouteLine(LatLng from, LatLng to, int kmPerHour) {
		distance = (int) DistanceUtil.getDistance(from, to);
		duration = distance * 36 / (kmPerHour * 10);
	}

	public List<T> getAllStep() {
		return steps;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}
}
