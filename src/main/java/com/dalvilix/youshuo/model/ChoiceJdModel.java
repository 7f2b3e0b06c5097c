/*
 * Serializable holder for a spot name and id, with plain getters and setters and no validation;
 * both fields start null.
 */
package com.dalvilix.youshuo.model;

import java.io.Serializable;

public class ChoiceJdModel implements Serializable
{
	private String spots_name;
	private String spots_id;
	public String getSpots_name()
	{
		return spots_name;
	}
	public void setSpots_name(String spots_name)
	{
		this.spots_name = spots_name;
	}
	public String getSpots_id()
	{
		return spots_id;
	}
	public void setSpots_id(String spots_id)
	{
		this.spots_id = spots_id;
	}
	
	
}
