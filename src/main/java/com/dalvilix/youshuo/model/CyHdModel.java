/*
 * Serializable bean for an activity record: title, content, picture, type, address, city, cost,
 * participant total, creation, start and end dates, owner user id and status. It has the same
 * fourteen fields as FqHdModel. Every field is a String with plain accessors, so numbers and dates
 * go in and come out as text. Any parsing or checking falls to the caller, and unset fields stay
 * null.
 */
package com.dalvilix.youshuo.model;

import java.io.Serializable;

public class CyHdModel implements Serializable
{
	private String activit_content;
	/**
	 * Held as text rather than a number; parse it before any arithmetic, since "10" compares below
	 * "9" as a string.
	 */
	private String total;
	private String activit_title;
	/**
	 * Cost is kept as text, so no currency or decimal rules are enforced here.
	 */
	private String consumption;
	private String activit_id;
	private String activit_pic;
	private String activit_type;
	private String address;
	private String create_date;
	/**
	 * begin_date and end_date are independent strings; nothing checks that the start comes before
	 * the end.
	 */
	private String begin_date;
	private String end_date;
	private String user_id;
	private String city_name;
	private String activit_status;
	
	public String getActivit_status()
	{
		return activit_status;
	}

	public void setActivit_status(String activit_status)
	{
		this.activit_status = activit_status;
	}

	public String getCity_name()
	{
		return city_name;
	}

	public void setCity_name(String city_name)
	{
		this.city_name = city_name;
	}

	public String getTotal()
	{
		return total;
	}

	public void setTotal(String total)
	{
		this.total = total;
	}

	public String getActivit_title()
	{
		return activit_title;
	}

	public void setActivit_title(String activit_title)
	{
		this.activit_title = activit_title;
	}

	public String getEnd_date()
	{
		return end_date;
	}

	public void setEnd_date(String end_date)
	{
		this.end_date = end_date;
	}

	public String getCreate_date()
	{
		return create_date;
	}

	public void setCreate_date(String create_date)
	{
		this.create_date = create_date;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getConsumption()
	{
		return consumption;
	}

	public void setConsumption(String consumption)
	{
		this.consumption = consumption;
	}

	public String getActivit_pic()
	{
		return activit_pic;
	}

	public void setActivit_pic(String activit_pic)
	{
		this.activit_pic = activit_pic;
	}

	public String getActivit_type()
	{
		return activit_type;
	}

	public void setActivit_type(String activit_type)
	{
		this.activit_type = activit_type;
	}

	
	public String getBegin_date()
	{
		return begin_date;
	}

	public void setBegin_date(String begin_date)
	{
		this.begin_date = begin_date;
	}

	public String getUser_id()
	{
		return user_id;
	}

	public void setUser_id(String user_id)
	{
		this.user_id = user_id;
	}

	public String getActivit_id()
	{
		return activit_id;
	}

	public void setActivit_id(String activit_id)
	{
		this.activit_id = activit_id;
	}

	public String getActivit_content()
	{
		return activit_content;
	}

	public void setActivit_content(String activit_content)
	{
		this.activit_content = activit_content;
	}
	
	
}
