// Stand-in for the Baidu search SDK's RouteLine: a planned route (the stand-in search finds none).
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {
	private List<T> steps = new ArrayList<T>();
	private int distance;
	private int duration;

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
