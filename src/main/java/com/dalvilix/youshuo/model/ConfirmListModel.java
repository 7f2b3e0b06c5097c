/*
 * Serializable bean holding six string fields for one complaint entry linked to an order code.
 * Each field is set and read on its own through plain getters and setters, and none is validated.
 */
package com.dalvilix.youshuo.model;

import java.io.Serializable;

public class ConfirmListModel implements Serializable
{
	private String complain_id;
	private String complain_code;
	private String complain_content;
	private String order_code;
	/**
	 * Kept as a raw string; nothing here parses or checks the date format.
	 */
	private String create_date;
	/**
	 * Status is an opaque string; the class assigns no meaning to any of its values.
	 */
	private String complain_status;
	
	
	public String getComplain_content()
	{
		return complain_content;
	}
	public void setComplain_content(String complain_content)
	{
		this.complain_content = complain_content;
	}
	public String getComplain_id()
	{
		return complain_id;
	}
	public void setComplain_id(String complain_id)
	{
		this.complain_id = complain_id;
	}
	public String getComplain_code()
	{
		return complain_code;
	}
	public void setComplain_code(String complain_code)
	{
		this.complain_code = complain_code;
	}
	public String getOrder_code()
	{
		return order_code;
	}
	public void setOrder_code(String order_code)
	{
		this.order_code = order_code;
	}
	public String getCreate_date()
	{
		return create_date;
	}
	public void setCreate_date(String create_date)
	{
		this.create_date = create_date;
	}
	public String getComplain_status()
	{
		return complain_status;
	}
	public void setComplain_status(String complain_status)
	{
		this.complain_status = complain_status;
	}
	
	
}
