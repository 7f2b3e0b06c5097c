// Stand-in for the Baidu search SDK's RouteStep: one step of a route line, where it starts and what
// to do (the driving, transit and walking steps share these).
package com.baidu.mapapi.search.core;

public class RouteStep {
	private RouteNode entrace;
	private String instructions;

	public RouteNode getEntrace() {
		return entrace;
	}

	public String getInstructions() {
		return instructions;
	}
}
