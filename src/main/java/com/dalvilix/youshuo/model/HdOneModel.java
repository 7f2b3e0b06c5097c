/*
 * Serializable group of activities: a type code, its name, a total string and the list of
 * HdTwoModel rows that belong to that group.
 */
package com.dalvilix.youshuo.model;

import java.io.Serializable;
import java.util.List;

public class HdOneModel implements Serializable
{
	private String activit_type;
	private String typename;
	/**
	 * totle is text, and nothing keeps it equal to the size of rows.
	 */
	private String totle;
	/**
	 * The list is stored as passed and may be null if never set, so check it before iterating.
	 */
	private List<HdTwoModel> rows;
	
	public String getTotle()
	{
		return totle;
	}
	public void setTotle(String totle)
	{
		this.totle = totle;
	}
	public String getTypename()
	{
		return typename;
	}
	public void setTypename(String typename)
	{
		this.typename = typename;
	}
	public String getActivit_type()
	{
		return activit_type;
	}
	public void setActivit_type(String activit_type)
	{
		this.activit_type = activit_type;
	}
	public List<HdTwoModel> getRows()
	{
		return rows;
	}
	public void setRows(List<HdTwoModel> rows)
	{
		this.rows = rows;
	}
	
	
}
