/*
 * Carries one activity's fields keyed by activit_id, all as Strings with plain getters and setters
 * and no conversion; fields never set stay null. It is Serializable for Java serialization, which
 * works because every field is a String.
 */
package com.dalvilix.youshuo.model;

import java.io.Serializable;

public class MyHdModel implements Serializable {
	private String activit_id;
	private String activit_title;
	private String activit_pic;
	private String activit_type;
	private String activit_content;
	private String consumption;
	/**
	 * total and consumption are text even when they hold numbers, so sums or comparisons need an
	 * explicit parse, and the caller must handle a null or non-numeric value.
	 */
	private String total;
	public String getActivit_id() {
		return activit_id;
	}
	public void setActivit_id(String activit_id) {
		this.activit_id = activit_id;
	}
	public String getActivit_title() {
		return activit_title;
	}
	public void setActivit_title(String activit_title) {
		this.activit_title = activit_title;
	}
	public String getActivit_pic() {
		return activit_pic;
	}
	public void setActivit_pic(String activit_pic) {
		this.activit_pic = activit_pic;
	}
	public String getActivit_type() {
		return activit_type;
	}
	public void setActivit_type(String activit_type) {
		this.activit_type = activit_type;
	}
	public String getActivit_content() {
		return activit_content;
	}
	public void setActivit_content(String activit_content) {
		this.activit_content = activit_content;
	}
	public String getConsumption() {
		return consumption;
	}
	public void setConsumption(String consumption) {
		this.consumption = consumption;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}

	
}
