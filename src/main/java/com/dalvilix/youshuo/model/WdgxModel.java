/*
 * Holds one contribution record, with its ids, create_time, itype, add_amount and user_id, all as
 * Strings with plain getters and setters and no checks.
 */
package com.dalvilix.youshuo.model;

public class WdgxModel {
	private String contribution_id;
	private String contribution_info_id;
	private String create_time;
	private String itype;
	/**
	 * add_amount is text, so totals across records need each value parsed first, and a null or
	 * non-numeric entry makes Integer.parseInt throw NumberFormatException.
	 */
	private String add_amount;
	private String user_id;
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getAdd_amount() {
		return add_amount;
	}
	public void setAdd_amount(String add_amount) {
		this.add_amount = add_amount;
	}
	public String getContribution_id() {
		return contribution_id;
	}
	public void setContribution_id(String contribution_id) {
		this.contribution_id = contribution_id;
	}
	public String getContribution_info_id() {
		return contribution_info_id;
	}
	public void setContribution_info_id(String contribution_info_id) {
		this.contribution_info_id = contribution_info_id;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getItype() {
		return itype;
	}
	public void setItype(String itype) {
		this.itype = itype;
	}

	
	
}
