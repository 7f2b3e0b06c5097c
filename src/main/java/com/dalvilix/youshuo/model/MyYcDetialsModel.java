/*
 * Holds one scene file entry: its date, spots_name, file path, ids and file_type as Strings, plus
 * the int flags isvisible and isclick, all set and read through plain accessors.
 */
package com.dalvilix.youshuo.model;

public class MyYcDetialsModel {
	private String create_date;
	private String spots_name;
	private String  scene_file;
	private String scene_id;
	private String scene_pic_id;
	private String file_type;
	/**
	 * isvisible and isclick are ints, not booleans, so they start at 0 and can hold any value a
	 * caller assigns; nothing here limits them to 0 or 1.
	 */
	private int isvisible;
	private int isclick;//是否可点击
	


	

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}


	public String getSpots_name() {
		return spots_name;
	}

	public void setSpots_name(String spots_name) {
		this.spots_name = spots_name;
	}

	public String getScene_file() {
		return scene_file;
	}

	public void setScene_file(String scene_file) {
		this.scene_file = scene_file;
	}

	public String getScene_id() {
		return scene_id;
	}

	public void setScene_id(String scene_id) {
		this.scene_id = scene_id;
	}

	public String getScene_pic_id() {
		return scene_pic_id;
	}

	public void setScene_pic_id(String scene_pic_id) {
		this.scene_pic_id = scene_pic_id;
	}

	public String getFile_type() {
		return file_type;
	}

	public void setFile_type(String file_type) {
		this.file_type = file_type;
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
