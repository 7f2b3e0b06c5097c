package com.dalvilix.youshuo.model;

import java.io.Serializable;

/**
 * One row of DzMianAdapter: the members it reads. Nothing fills one, as nothing uses the adapter.
 */
public class DzMianModel implements Serializable {
	private String sex;
	private String username;
	private String evaluation;
	private String hometown;
	private String work_experience;
	private String level;
	private String user_pic;

	public String getSex() {
		return sex;
	}
	public String getUsername() {
		return username;
	}
	public String getEvaluation() {
		return evaluation;
	}
	public String getHometown() {
		return hometown;
	}
	public String getWork_experience() {
		return work_experience;
	}
	public String getLevel() {
		return level;
	}
	public String getUser_pic() {
		return user_pic;
	}
}
