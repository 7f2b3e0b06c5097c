// Stand-in for the Baidu search SDK's DrivingRouteLine: a driving route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

	DrivingRouteLine(LatLng from, LatLng to) {
		super(from, to, 40);
	}

	public static class DrivingStep extends RouteStep {

		DrivingStep(LatLng entrace, String instructions) {
			super(entrace, instructions);
		}
	}
}
