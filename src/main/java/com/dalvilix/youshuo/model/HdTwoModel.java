/*
 * Holds one activity record as plain text fields with getters and setters, so callers fill it from
 * a data source and read it back for display. Nothing is parsed, checked or converted: every
 * value, including distance and totalnum, comes back exactly as the String that was set, and a
 * field never set stays null. Implementing Serializable lets instances pass through Java
 * serialization, which works here because every field is a String.
 */
package com.dalvilix.youshuo.model;

import java.io.Serializable;

public class HdTwoModel implements Serializable {
	private String activit_title;
	/**
	 * Kept as a String rather than a number, so any unit or formatting in it is kept as given, and
	 * arithmetic needs an explicit parse by the caller.
	 */
	private String distance;
	private String activit_id;
	private String address;
	private String consumption;
	private String activit_pic;
	private String user_id;
	private String cityname;
	private String totalnum;
	private String activitofme;
	private String activit_content;
	private String entry_deadline;
	public String getActivit_content() {
		return activit_content;
	}

	public void setActivit_content(String activit_content) {
		this.activit_content = activit_content;
	}

	public String getEntry_deadline() {
		return entry_deadline;
	}

	public void setEntry_deadline(String entry_deadline) {
		this.entry_deadline = entry_deadline;
	}

	public String getActivit_title() {
		return activit_title;
	}

	public void setActivit_title(String activit_title) {
		this.activit_title = activit_title;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getConsumption() {
		return consumption;
	}

	public void setConsumption(String consumption) {
		this.consumption = consumption;
	}

	public String getActivit_pic() {
		return activit_pic;
	}

	public void setActivit_pic(String activit_pic) {
		this.activit_pic = activit_pic;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(String totalnum) {
		this.totalnum = totalnum;
	}

	public String getActivit_id() {
		return activit_id;
	}

	public void setActivit_id(String activit_id) {
		this.activit_id = activit_id;
	}

	public String getActivitofme() {
		return activitofme;
	}

	public void setActivitofme(String activitofme) {
		this.activitofme = activitofme;
	}

}
