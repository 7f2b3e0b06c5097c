/*
 * Bean for one scene post. It holds the author usernc and picture, the spot and scene ids, content
 * text, address and time, praise and bad counts, two vote flags and an appraise type. It also
 * holds a list of CommentList entries and a fastjson JSONArray of pictures. Unlike most beans in
 * this package it is not Serializable. The comment list and the picture array are stored exactly
 * as passed to their setters.
 */
package com.dalvilix.youshuo.model;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class DtMianModel
{
	/**
	 * Set to null explicitly, which is also the default, so a post with no picture set returns
	 * null.
	 */
	private String user_pic=null;
	private String scene_id;
	private String spots_id;
	private String usernc;
	private String scene_content;
	/**
	 * isup and isdown are independent booleans, both false by default; nothing here stops both
	 * from being true at once.
	 */
	private boolean isup;
	private boolean isdown;
	private String appraise_type;
	/**
	 * Holds whatever list the setter receives, so edits made through the returned list show up in
	 * this object.
	 */
	private List<CommentList> conmentList;
    /**
     * Raw fastjson array whose elements are untyped, so callers must cast or convert each entry
     * themselves.
     */
    private JSONArray picMap;
    private String praise_num;
    private String time;
    private String address;
    private String bad_num;

public String getAddress() {
	return address;
}

public void setAddress(String address) {
	this.address = address;
}

	public String getAppraise_type() {
	return appraise_type;
}

public void setAppraise_type(String appraise_type) {
	this.appraise_type = appraise_type;
}

	public List<CommentList> getConmentList() {
		return conmentList;
	}

	public void setConmentList(List<CommentList> conmentList) {
		this.conmentList = conmentList;
	}

	/**
	 * The boolean getters follow the isX pattern, which yields the names isIsup and isIsdown.
	 */
	public boolean isIsup() {
		return isup;
	}

	public boolean isIsdown() {
		return isdown;
	}

	public void setIsdown(boolean isdown) {
		this.isdown = isdown;
	}

	public void setIsup(boolean isup) {
		this.isup = isup;
	}

	public String getScene_content() {
		return scene_content;
	}

	public void setScene_content(String scene_content) {
		this.scene_content = scene_content;
	}

	public String getUsernc() {
		return usernc;
	}

	public void setUsernc(String usernc) {
		this.usernc = usernc;
	}

	public String getSpots_id() {
		return spots_id;
	}

	public void setSpots_id(String spots_id) {
		this.spots_id = spots_id;
	}

	public String getScene_id() {
		return scene_id;
	}

	public void setScene_id(String scene_id) {
		this.scene_id = scene_id;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}

	public JSONArray getPicMap()
    {
        return picMap;
    }

    public void setPicMap(JSONArray picMap)
    {
        this.picMap = picMap;
    }
    
    public String getTime()
    {
    	return time;
    }
    
    public void setTime(String time)
    {
    	this.time = time;
    }

	public String getBad_num() {
		return bad_num;
	}

	public void setBad_num(String bad_num) {
		this.bad_num = bad_num;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}

	

}
