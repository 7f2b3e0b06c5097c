/*
 * Carries one order's fields as Strings, keyed by order_id, with a getter and setter for each and
 * no validation; unset fields read as null. It is Serializable, and since every field is a String,
 * Java serialization of an instance works as is.
 */
package com.dalvilix.youshuo.model;

import java.io.Serializable;

public class OrdersModel implements Serializable {
	private String city_name;
	private String order_id;
	/**
	 * grab_status is declared and accessed ahead of the other fields, but where a field sits in
	 * the source does not change how its getter and setter behave.
	 */
	private String grab_status;
	public String getGrab_status() {
		return grab_status;
	}

	public void setGrab_status(String grab_status) {
		this.grab_status = grab_status;
	}

	private String user_pic;
	private String user_nc;
	private String first_time;
	private String numberordays;
	private String person;
	/**
	 * numberordays, person and total are stored as text, so treat them as numbers only after
	 * parsing, and guard against null when a setter was never called.
	 */
	private String total;
	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}

	public String getUser_nc() {
		return user_nc;
	}

	public void setUser_nc(String user_nc) {
		this.user_nc = user_nc;
	}

	public String getFirst_time() {
		return first_time;
	}

	public void setFirst_time(String first_time) {
		this.first_time = first_time;
	}

	public String getNumberordays() {
		return numberordays;
	}

	public void setNumberordays(String numberordays) {
		this.numberordays = numberordays;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}



	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

}
