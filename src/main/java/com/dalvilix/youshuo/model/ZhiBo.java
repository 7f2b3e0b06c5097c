/*
 * Holds one scene post with its author, content, file, praise and bad counts, appraise_type, the
 * boolean flags isup and isdown, and a list of comments. Every field except the flags and the list
 * is a String with a plain getter and setter. Because the class is Serializable, Java
 * serialization writes the comment list along with the other fields.
 */
package com.dalvilix.youshuo.model;

import java.io.Serializable;
import java.util.List;

public class ZhiBo implements Serializable {
	private String newcreate_date;
	private String usernc;
	private String scene_content;
	private String appraise_type;
	private String scene_id;
	private String bad_num;
	private String praise_num;//点赞数量
	/**
	 * Both booleans start false, and since their getters are named isIsdown and isIsup, bean-style
	 * tools see the properties as isdown and isup.
	 */
	private boolean isdown;
	private boolean isup;
	private String scene_file;
	private String user_pic;

	/**
	 * The getter returns this same list object, so callers that add comments change the model
	 * directly, and serializing a ZhiBo fails unless every element in the list is serializable.
	 */
	private List<CommentList> conmentList;


	public List<CommentList> getConmentList() {
		return conmentList;
	}
	public void setConmentList(List<CommentList> conmentList) {
		this.conmentList = conmentList;
	}
	public boolean isIsup() {
		return isup;
	}

	public void setIsup(boolean isup) {
		this.isup = isup;
	}

	public boolean isIsdown() {
		return isdown;
	}

	public void setIsdown(boolean isdown) {
		this.isdown = isdown;
	}

	public String getPraise_num() {
		return praise_num;
	}
	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}
	public String getBad_num() {
		return bad_num;
	}
	public void setBad_num(String bad_num) {
		this.bad_num = bad_num;
	}
	public String getAppraise_type() {
		return appraise_type;
	}
	public void setAppraise_type(String appraise_type) {
		this.appraise_type = appraise_type;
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
	public String getNewcreate_date() {
		return newcreate_date;
	}
	public void setNewcreate_date(String newcreate_date) {
		this.newcreate_date = newcreate_date;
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

	public String getUser_pic() {
		return user_pic;
	}
	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}

}
