// Stand-in for the Baidu search SDK's DrivingRoutePlanOption: the ends of a driving route search.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {

	public DrivingRoutePlanOption from(PlanNode from) {
		return this;
	}

	public DrivingRoutePlanOption to(PlanNode to) {
		return this;
	}
}
