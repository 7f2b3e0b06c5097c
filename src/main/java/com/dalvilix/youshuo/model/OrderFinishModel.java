/*
 * Holds one order as strings only, so amounts, totals, dates and status codes arrive unparsed, and
 * any arithmetic or comparison must convert them first. Each field has a getter and setter except
 * usernc and cname, which can only be set.
 */
package com.dalvilix.youshuo.model;

import java.io.Serializable;

/**
 * One order row of the order lists (all orders, a guide's orders, a tourist's orders); every field is the reply's string.
 */
public class OrderFinishModel implements Serializable {
	private String order_id;
	/**
	 * create_date and createDate are separate fields with separate accessors; filling one leaves
	 * the other null.
	 */
	private String create_date;
	/**
	 * order_status holds the raw code and status_name its display text; nothing here keeps the two
	 * in step.
	 */
	private String order_status;
	private String order_code;
	/**
	 * total and amount are both plain strings, and no code here relates one to the other.
	 */
	private String total;
	private String order_type;
	private String status_name;
	private String complain_status;
	private String goods_id;
	private String orderofme;
	private String createDate;
	/**
	 * numberordays is kept as received text and is not checked to be a number.
	 */
	private String numberordays;
	private String user_id;
	private String amount;
	private String city_name;
	private String userimg;
	/**
	 * usernc and cname have setters only, so values stored in them cannot be read back through
	 * this class.
	 */
	private String usernc;
	private String cname;
	private String evaluation_status;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getOrder_code() {
		return order_code;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getOrder_type() {
		return order_type;
	}

	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getComplain_status() {
		return complain_status;
	}

	public void setComplain_status(String complain_status) {
		this.complain_status = complain_status;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getOrderofme() {
		return orderofme;
	}

	public void setOrderofme(String orderofme) {
		this.orderofme = orderofme;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getNumberordays() {
		return numberordays;
	}

	public void setNumberordays(String numberordays) {
		this.numberordays = numberordays;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public void setUsernc(String usernc) {
		this.usernc = usernc;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getEvaluation_status() {
		return evaluation_status;
	}

	public void setEvaluation_status(String evaluation_status) {
		this.evaluation_status = evaluation_status;
	}
}
