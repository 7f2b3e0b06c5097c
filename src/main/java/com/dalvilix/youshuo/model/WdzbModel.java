/*
 * Carries one businessman entry keyed by businessman_id, with name, type, address, distance,
 * consumption, picture and evaluation, all as Strings with plain getters and setters. Nothing is
 * parsed or checked, and any field not set reads as null. It is Serializable for Java
 * serialization, which all its String fields support.
 */
package com.dalvilix.youshuo.model;

import java.io.Serializable;

public class WdzbModel implements Serializable {
	private String evaluation;
	/**
	 * distance, consumption and evaluation are held as text, so sorting by them as Strings puts
	 * "10" before "9"; parse them first to get numeric order.
	 */
	private String distance;
	private String businessman_name;
	private String address;
	private String consumption;
	private String businessman_id;
	private String businessman_pic;
	private String businessman_type;
	public String getBusinessman_id() {
		return businessman_id;
	}
	public void setBusinessman_id(String businessman_id) {
		this.businessman_id = businessman_id;
	}
	public String getBusinessman_name() {
		return businessman_name;
	}
	public void setBusinessman_name(String businessman_name) {
		this.businessman_name = businessman_name;
	}
	public String getBusinessman_type() {
		return businessman_type;
	}
	public void setBusinessman_type(String businessman_type) {
		this.businessman_type = businessman_type;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getConsumption() {
		return consumption;
	}
	public void setConsumption(String consumption) {
		this.consumption = consumption;
	}
	public String getBusinessman_pic() {
		return businessman_pic;
	}
	public void setBusinessman_pic(String businessman_pic) {
		this.businessman_pic = businessman_pic;
	}
	public String getEvaluation() {
		return evaluation;
	}
	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}
	

	
}
