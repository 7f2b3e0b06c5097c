package com.dalvilix.youshuo.model;

import java.io.Serializable;

/**
 * A language choice of a filter popup: key is the id sent, value the text shown.
 */
public class YuYanModel implements Serializable {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
