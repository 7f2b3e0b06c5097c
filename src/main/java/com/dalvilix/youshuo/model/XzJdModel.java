/*
 * Holds one list item: picture path, sharenum and wangnum, jdname, address, ids and status as
 * Strings, plus the int flags isvisible and isclick, each with a plain getter and setter.
 */
package com.dalvilix.youshuo.model;

public class XzJdModel {
private String picpath;
/**
 * sharenum and wangnum are text counts, so parse them before doing any arithmetic on them.
 */
private String sharenum;
private String wangnum;
private String jdname;
private String address;
private String jdid;
private String userid;
/**
 * isvisible is an int that starts at 0; nothing here limits it or isclick to particular values, so
 * callers set and interpret both.
 */
private int isvisible;
private int isclick;//是否可点击
private String status;

	public String getJdid() {
		return jdid;
	}

	public void setJdid(String jdid) {
		this.jdid = jdid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getJdname() {
	return jdname;
}

	public void setJdname(String jdname) {
		this.jdname = jdname;
	}

	public String getAddress() {
	return address;
}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPicpath() {
	return picpath;
}

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}

	public String getSharenum() {
	return sharenum;
}

	public void setSharenum(String sharenum) {
		this.sharenum = sharenum;
	}

	public String getWangnum() {
	return wangnum;
}

	public void setWangnum(String wangnum) {
		this.wangnum = wangnum;
	}

	public int getIsclick() {
	return isclick;
}

	public void setIsclick(int isclick) {
		this.isclick = isclick;
	}

	public int getIsvisible() {
	return isvisible;
}

	public void setIsvisible(int isvisible) {
		this.isvisible = isvisible;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
