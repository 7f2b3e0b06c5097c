/*
 * Serializable bean describing one participant of an activity. It holds the user id, usernc,
 * picture, sex and phone, plus the participation id, count, status and name. All fields are
 * strings with plain accessors and no validation, so unset values stay null.
 */
package com.dalvilix.youshuo.model;

import java.io.Serializable;

public class CyrModel implements Serializable
{
	private String sex;
	/**
	 * Phone number kept as free text; no format check is applied.
	 */
	private String phone;
	private String usernc;
	/**
	 * Links this participant row back to its activity by id.
	 */
	private String activit_id;
	/**
	 * Count stored as a string; parse it before comparing or adding.
	 */
	private String participate_num;
	private String user_pic;
	private String user_id;
	private String participate_id;
	private String participate_status;
	private String participate_user_name;
	
	public String getParticipate_num()
	{
		return participate_num;
	}

	public void setParticipate_num(String participate_num)
	{
		this.participate_num = participate_num;
	}

	public String getUser_id()
	{
		return user_id;
	}

	public void setUser_id(String user_id)
	{
		this.user_id = user_id;
	}

	public String getParticipate_status()
	{
		return participate_status;
	}

	public void setParticipate_status(String participate_status)
	{
		this.participate_status = participate_status;
	}

	public String getParticipate_user_name()
	{
		return participate_user_name;
	}

	
	public void setParticipate_user_name(String participate_user_name)
	{
		this.participate_user_name = participate_user_name;
	}

	public String getActivit_id()
	{
		return activit_id;
	}

	public void setActivit_id(String activit_id)
	{
		this.activit_id = activit_id;
	}

	public String getPhone()
	{
		return phone;
	}

	public void setPhone(String phone)
	{
		this.phone = phone;
	}

	public String getParticipate_id()
	{
		return participate_id;
	}

	public void setParticipate_id(String participate_id)
	{
		this.participate_id = participate_id;
	}


	public String getUsernc()
	{
		return usernc;
	}

	public void setUsernc(String usernc)
	{
		this.usernc = usernc;
	}

	public String getUser_pic()
	{
		return user_pic;
	}

	public void setUser_pic(String user_pic)
	{
		this.user_pic = user_pic;
	}

	public String getSex()
	{
		return sex;
	}

	public void setSex(String sex)
	{
		this.sex = sex;
	}
	
}
