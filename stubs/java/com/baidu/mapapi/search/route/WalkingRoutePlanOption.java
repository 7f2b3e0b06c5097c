// Stand-in for the Baidu search SDK's WalkingRoutePlanOption: the ends of a walking route search.
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {

	public WalkingRoutePlanOption from(PlanNode from) {
		return this;
	}

	public WalkingRoutePlanOption to(PlanNode to) {
		return this;
	}
}
