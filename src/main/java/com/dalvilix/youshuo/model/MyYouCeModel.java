/*
 * Holds one city entry of the user's guide book: city id, city name and scene_file, all as strings
 * with plain accessors.
 */
package com.dalvilix.youshuo.model;

/**
 * 我的游册（按城市）
 */
public class MyYouCeModel {
	private String city_id;
	private String cname;
	private String scene_file;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getScene_file() {
		return scene_file;
	}

	public void setScene_file(String scene_file) {
		this.scene_file = scene_file;
	}
}
