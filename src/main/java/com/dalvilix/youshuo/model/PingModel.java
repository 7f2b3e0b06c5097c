/*
 * Holds one evaluation entry, with its author, content, level, date and obj_id, as Strings behind
 * plain getters and setters, and adds a toString for logging or display. It is Serializable for
 * Java serialization.
 */
package com.dalvilix.youshuo.model;

import java.io.Serializable;

public class PingModel implements Serializable {
	private String evaluation_user;
	private String usernc;
	private String evaluation_content;
	private String level;
	private String create_date;
	private String obj_id;
	private String user_pic;
	public String getEvaluation_user() {
		return evaluation_user;
	}
	public void setEvaluation_user(String evaluation_user) {
		this.evaluation_user = evaluation_user;
	}
	public String getUsernc() {
		return usernc;
	}
	public void setUsernc(String usernc) {
		this.usernc = usernc;
	}
	public String getEvaluation_content() {
		return evaluation_content;
	}
	public void setEvaluation_content(String evaluation_content) {
		this.evaluation_content = evaluation_content;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getObj_id() {
		return obj_id;
	}
	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}
	public String getUser_pic() {
		return user_pic;
	}
	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}
	@Override
	public String toString() {
		// Concatenates every field in declaration order, and a field never set prints as the word
		// null, so a fresh instance gives "PingModel [evaluation_user=null, usernc=null, ...]";
		// extend this list whenever a field is added.
		return "PingModel [evaluation_user=" + evaluation_user + ", usernc="
				+ usernc + ", evaluation_content=" + evaluation_content
				+ ", level=" + level + ", create_date=" + create_date
				+ ", obj_id=" + obj_id + ", user_pic=" + user_pic + "]";
	}
	
	
}
