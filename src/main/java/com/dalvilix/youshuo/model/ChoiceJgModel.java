package com.dalvilix.youshuo.model;

import java.io.Serializable;

/**
 * A hometown row: pname is the name shown, param_all_id the id handed back.
 */
public class ChoiceJgModel implements Serializable {
	private String pname;
	private String param_all_id;

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getParam_all_id() {
		return param_all_id;
	}

	public void setParam_all_id(String param_all_id) {
		this.param_all_id = param_all_id;
	}
}
