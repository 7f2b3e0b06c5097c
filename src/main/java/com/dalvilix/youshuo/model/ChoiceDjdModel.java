/*
 * Mutable holder pairing a spot name and id with an int flag; there is no constructor or
 * validation, so unset strings stay null.
 */
package com.dalvilix.youshuo.model;

public class ChoiceDjdModel
{
	private String spots_name;
	private String spots_id;
	/**
	 * Int flag with no range check; it reads 0 until setIsChick is called.
	 */
	private int isChick;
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
	public int getIsChick()
	{
		return isChick;
	}
	public void setIsChick(int isChick)
	{
		this.isChick = isChick;
	}
	
	
	
}
