/*
 * Holds one list row: four text fields from the data plus the two int flags isvisible and isclick,
 * each exposed through a plain getter and setter.
 */
package com.dalvilix.youshuo.model;

public class MyGlModel {
	private String cname;
	private String raiders_id;
	private String raiders_title;
	private String spots_pic;
	private String usernc;
	/**
	 * Both int flags start at 0 until set; the class gives no meaning to particular values, so
	 * callers decide what each number means.
	 */
	private int isvisible;
	private int isclick;





	public String getUsernc() {
		return usernc;
	}

	public void setUsernc(String usernc) {
		this.usernc = usernc;
	}

	public String getSpots_pic() {
		return spots_pic;
	}

	public void setSpots_pic(String spots_pic) {
		this.spots_pic = spots_pic;
	}

	public String getRaiders_title() {
		return raiders_title;
	}

	public void setRaiders_title(String raiders_title) {
		this.raiders_title = raiders_title;
	}

	public String getRaiders_id() {
		return raiders_id;
	}

	public void setRaiders_id(String raiders_id) {
		this.raiders_id = raiders_id;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public int getIsvisible() {
		return isvisible;
	}

	public void setIsvisible(int isvisible) {
		this.isvisible = isvisible;
	}

	public int getIsclick() {
		return isclick;
	}

	public void setIsclick(int isclick) {
		this.isclick = isclick;
	}

}
