package com.dalvilix.youshuo.model;

import java.io.Serializable;

/**
 * A language of the guide form: key is the id sent, value the name shown.
 */
public class LanguageModel implements Serializable {
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
