/*
 * Carries one entry's fields, keyed by spots_id, as Strings behind plain getters and setters, with
 * no validation or conversion; unset fields read as null. It is Serializable so it can pass
 * through Java serialization, which all of its String fields support.
 */
package com.dalvilix.youshuo.model;

import java.io.Serializable;

public class JdMainModel implements Serializable {
	private String price_info; 
	private String spots_introduction;
	private String spots_name;
	/**
	 * want_num and countSig look numeric but are stored as text, so parse them before comparing or
	 * adding them, since string order puts "10" before "9".
	 */
	private String want_num;
	private String spots_pic;
	private String distance;
	private String countSig;
	private String spots_id;
	public String getPrice_info() {
		return price_info;
	}
	public void setPrice_info(String price_info) {
		this.price_info = price_info;
	}
	public String getSpots_introduction() {
		return spots_introduction;
	}
	public void setSpots_introduction(String spots_introduction) {
		this.spots_introduction = spots_introduction;
	}
	public String getSpots_name() {
		return spots_name;
	}
	public void setSpots_name(String spots_name) {
		this.spots_name = spots_name;
	}
	public String getWant_num() {
		return want_num;
	}
	public void setWant_num(String want_num) {
		this.want_num = want_num;
	}
	public String getSpots_pic() {
		return spots_pic;
	}
	public void setSpots_pic(String spots_pic) {
		this.spots_pic = spots_pic;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getCountSig() {
		return countSig;
	}
	public void setCountSig(String countSig) {
		this.countSig = countSig;
	}
	public String getSpots_id() {
		return spots_id;
	}
	public void setSpots_id(String spots_id) {
		this.spots_id = spots_id;
	}
	
	
	
}
