/*
 * Holds one version entry's id, version text and creation time as plain Strings, each set and read
 * through its setter and getter with no checks or conversion.
 */
package com.dalvilix.youshuo.model;

/**
 * 版本说明
 */
public class XtNoiceModel {
	/**
	 * All three fields stay null until their setters are called.
	 */
	private String version_id;
	private String version;
	private String create_time;

	public String getVersion_id() {
		return version_id;
	}

	public void setVersion_id(String version_id) {
		this.version_id = version_id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
