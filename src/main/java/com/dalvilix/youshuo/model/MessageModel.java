package com.dalvilix.youshuo.model;

/**
 * Id and type of one order row on the home page; the row's view id indexes the list that holds it.
 */
public class MessageModel {
	private String message_id;
	private String message_type;

	public String getMessage_id() {
		return message_id;
	}
	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}
	public String getMessage_type() {
		return message_type;
	}
	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}
}
