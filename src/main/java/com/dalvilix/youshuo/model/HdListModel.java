/*
 * Serializable bean for one row of an activity list. Besides the fields shared with the other
 * activity beans, it carries totalnum, activitofme and entry_deadline. This lets a row show both a
 * participant count and a capacity, the current user's participation and a signup cutoff. All
 * seventeen fields are strings with plain accessors and no checks, so unset values stay null.
 */
package com.dalvilix.youshuo.model;

import java.io.Serializable;

public class HdListModel implements Serializable
{
	private String activit_content;//活动内容
	/**
	 * total and totalnum are both text; as strings "10" compares below "9", so parse both before
	 * comparing participants with capacity.
	 */
	private String total;//活动参与人数
	private String totalnum;//活动人数
	private String activit_title;//活动名称
	private String consumption;//费用
	private String activit_id;//活动id
	private String activit_pic;//活动图片
	private String activit_type;//活动类型
	private String address;//活动地址
	private String create_date;//申请日期
	private String begin_date;//活动日期
	private String end_date;//结束时间
	private String user_id;//活动发起人id
	private String city_name;//活动地区
	private String activit_status;//活动状态
	/**
	 * A string flag, not a boolean; the class does not define which values mean the user has
	 * joined.
	 */
	private String activitofme; //是否参加
	/**
	 * The deadline is stored as text; nothing checks it against begin_date or the current time.
	 */
	private String entry_deadline; //截止时间

	public String getEntry_deadline() {
		return entry_deadline;
	}

	public void setEntry_deadline(String entry_deadline) {
		this.entry_deadline = entry_deadline;
	}

	public String getActivitofme() {
		return activitofme;
	}

	public void setActivitofme(String activitofme) {
		this.activitofme = activitofme;
	}

	public String getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(String totalnum) {
		this.totalnum = totalnum;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getActivit_title() {
		return activit_title;
	}

	public void setActivit_title(String activit_title) {
		this.activit_title = activit_title;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getConsumption() {
		return consumption;
	}

	public void setConsumption(String consumption) {
		this.consumption = consumption;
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

	public String getBegin_date() {
		return begin_date;
	}

	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getActivit_id() {
		return activit_id;
	}

	public void setActivit_id(String activit_id) {
		this.activit_id = activit_id;
	}

	public String getActivit_content() {
		return activit_content;
	}

	public void setActivit_content(String activit_content) {
		this.activit_content = activit_content;
	}

	public String getActivit_status() {
		return activit_status;
	}

	public void setActivit_status(String activit_status) {
		this.activit_status = activit_status;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	
}
