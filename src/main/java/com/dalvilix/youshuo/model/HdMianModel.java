/*
 * Serializable bean for an activity shown in a main listing. It holds the id, title, content,
 * address, picture, distance, cost, spot id and user id. All nine fields are strings with plain
 * accessors and no validation, so anything never set stays null.
 */
package com.dalvilix.youshuo.model;

import java.io.Serializable;

public class HdMianModel implements Serializable {
    private String activit_id;
    private String activit_title;
    private String activit_content;
    private String address;
    private String activit_pic;
    /**
     * Distance arrives as text with no unit fixed here; parse it before sorting by nearness.
     */
    private String distance;//距离
    private String consumption;//费用
    /**
     * spots_id ties the activity to a spot and user_id ties it to a user; neither value is
     * checked.
     */
    private String spots_id;
    private String user_id;
    public String getActivit_id() {
		return activit_id;
	}

	public void setActivit_id(String activit_id) {
		this.activit_id = activit_id;
	}

	

	public String getActivit_title() {
		return activit_title;
	}

	public void setActivit_title(String activit_title) {
		this.activit_title = activit_title;
	}

	public String getActivit_content() {
        return activit_content;
    }

    public void setActivit_content(String activit_content) {
        this.activit_content = activit_content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getActivit_pic() {
        return activit_pic;
    }

    public void setActivit_pic(String activit_pic) {
        this.activit_pic = activit_pic;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSpots_id() {
        return spots_id;
    }

    public void setSpots_id(String spots_id) {
        this.spots_id = spots_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

	public String getConsumption() {
		return consumption;
	}

	public void setConsumption(String consumption) {
		this.consumption = consumption;
	}


}
