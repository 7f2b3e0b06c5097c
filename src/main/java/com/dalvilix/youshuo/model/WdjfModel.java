/*
 * Holds one integral record for a user, with ids, itype, amount and creation time stored as
 * Strings behind plain getters and setters. It is Serializable so it can go through Java
 * serialization.
 */
package com.dalvilix.youshuo.model;

import java.io.Serializable;

public class WdjfModel implements Serializable {
	private String integral_id;
	private String integral_info_id;
	private String user_id;
	/**
	 * itype is free text here: the class does not restrict it to any set of values, so callers
	 * must agree on what each value means.
	 */
	private String itype;
	private String add_amount;//积分数量
	private String create_time;
	public String getIntegral_id() {
		return integral_id;
	}
	public void setIntegral_id(String integral_id) {
		this.integral_id = integral_id;
	}
	public String getIntegral_info_id() {
		return integral_info_id;
	}
	public void setIntegral_info_id(String integral_info_id) {
		this.integral_info_id = integral_info_id;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getItype() {
		return itype;
	}
	public void setItype(String itype) {
		this.itype = itype;
	}
	public String getAdd_amount() {
		return add_amount;
	}
	public void setAdd_amount(String add_amount) {
		this.add_amount = add_amount;
	}

	
}
