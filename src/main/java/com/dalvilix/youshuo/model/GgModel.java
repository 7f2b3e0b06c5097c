/*
 * Holds one system notice as strings: its id, title and creation date, with plain getters and
 * setters and no parsing or checks.
 */
package com.dalvilix.youshuo.model;

/**
 * 系统公告
 */
public class GgModel {
	private String notice_id;
	private String notice_title;
	private String create_date;

	public String getNotice_id() {
		return notice_id;
	}

	public void setNotice_id(String notice_id) {
		this.notice_id = notice_id;
	}

	public String getNotice_title() {
		return notice_title;
	}

	public void setNotice_title(String notice_title) {
		this.notice_title = notice_title;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
}
