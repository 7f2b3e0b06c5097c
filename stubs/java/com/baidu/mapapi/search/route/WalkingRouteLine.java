// Stand-in for the Baidu search SDK's WalkingRouteLine: a walking route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

	WalkingRouteLine(LatLng from, LatLng to) {
		super(from, to, 5);
	}

	public static class WalkingStep extends RouteStep {

		WalkingStep(LatLng entrace, String instructions) {
			super(entrace, instructions);
		}
	}
}
