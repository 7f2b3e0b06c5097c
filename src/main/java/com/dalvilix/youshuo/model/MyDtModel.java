/*
 * Holds one scene entry made of text fields plus a fastjson JSONArray of pictures, each with a
 * plain getter and setter and no checks. Unlike several sibling models it does not implement
 * Serializable, so Java serialization of an instance throws NotSerializableException.
 */
package com.dalvilix.youshuo.model;

import com.alibaba.fastjson.JSONArray;

public class MyDtModel {

	private String create_date;
	private String scene_content;
	private String usernc;
	private String spots_id;
	private String scene_id;
	private String user_pic;
	/**
	 * The getter hands back this same JSONArray object, not a copy, so changes made through it
	 * show up in the model, and it stays null until setPicMap is called.
	 */
	private JSONArray picMap;
	private String time;
	private String address;
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getScene_content() {
		return scene_content;
	}
	public void setScene_content(String scene_content) {
		this.scene_content = scene_content;
	}
	public String getUsernc() {
		return usernc;
	}
	public void setUsernc(String usernc) {
		this.usernc = usernc;
	}

	public String getSpots_id() {
		return spots_id;
	}
	public void setSpots_id(String spots_id) {
		this.spots_id = spots_id;
	}
	public String getScene_id() {
		return scene_id;
	}
	public void setScene_id(String scene_id) {
		this.scene_id = scene_id;
	}

	public String getUser_pic() {
		return user_pic;
	}
	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}
	public JSONArray getPicMap() {
		return picMap;
	}
	public void setPicMap(JSONArray picMap) {
		this.picMap = picMap;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	
	
}
