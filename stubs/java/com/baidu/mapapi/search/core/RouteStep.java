// Stand-in for the Baidu search SDK's RouteStep: one step of a route line, where it starts and what
// to do (the driving, transit and walking steps share these).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteStep {
	private RouteNode entrace;
	private String instructions;

	protected RouteStep(LatLng entrace, String instructions) {
		this.entrace = new RouteNode(entrace);
		this.instructions = instructions;
	}

	public RouteNode getEntrace() {
		return entrace;
	}

	public String getInstructions() {
		return instructions;
	}
}
