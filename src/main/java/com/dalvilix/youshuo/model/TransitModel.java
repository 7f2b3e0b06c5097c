package com.dalvilix.youshuo.model;

import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.List;

/**
 * One bus route of a transit search: the route line, its distance (meters) and duration
 * (seconds), the vehicle titles joined as the route's title, and the step instructions.
 */
public class TransitModel {
	private TransitRouteLine routeLine;
	private int distance;
	private int duration;
	private String title;
	private List<String> list;

	public TransitRouteLine getRouteLine() {
		return routeLine;
	}

	public void setRouteLine(TransitRouteLine routeLine) {
		this.routeLine = routeLine;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}
}
