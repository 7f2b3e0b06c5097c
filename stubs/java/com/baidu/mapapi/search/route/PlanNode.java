// Stand-in for the Baidu search SDK's PlanNode: a route end given by a point or by a city and place name.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {

	private PlanNode() {
	}

	public static PlanNode withLocation(LatLng location) {
		return new PlanNode();
	}

	public static PlanNode withCityNameAndPlaceName(String city, String name) {
		return new PlanNode();
	}
}
