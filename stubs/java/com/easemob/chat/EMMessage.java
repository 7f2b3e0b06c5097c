// Stand-in for the Easemob chat SDK's EMMessage: a chat message with its body. Stand-in messages
// carry no extra attributes, so asking for one throws EaseMobException.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

public class EMMessage {
	public Direct direct;
	private final Type type;
	private String from;
	private String to;
	private long msgTime;
	private MessageBody body;

	private EMMessage(Type type) {
		this.type = type;
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type);
		message.direct = Direct.SEND;
		message.from = EMChatManager.getInstance().getCurrentUser();
		message.msgTime = System.currentTimeMillis();
		return message;
	}

	public void setReceipt(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	/** The copy its receiver holds. */
	EMMessage received() {
		EMMessage message = new EMMessage(type);
		message.direct = Direct.RECEIVE;
		message.from = from;
		message.to = to;
		message.msgTime = msgTime;
		message.body = body;
		return message;
	}

	public String getStringAttribute(String name) throws EaseMobException {
		throw new EaseMobException("attribute " + name + " not found");
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Type {
		TXT
	}
}
