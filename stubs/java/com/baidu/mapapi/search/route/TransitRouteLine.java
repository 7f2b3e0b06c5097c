// Stand-in for the Baidu search SDK's TransitRouteLine: a transit route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

	TransitRouteLine(LatLng from, LatLng to) {
		// Duration uses a fixed 20 km/h, unlike the SDK's planned times: 1000 m takes 180 s.
		super(from, to, 20);
	}

	public static class TransitStep extends RouteStep {
		private VehicleInfo vehicleInfo;

		TransitStep(LatLng entrace, String instructions, VehicleInfo vehicleInfo) {
			super(entrace, instructions);
			this.vehicleInfo = vehicleInfo;
		}

		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}
	}
}
