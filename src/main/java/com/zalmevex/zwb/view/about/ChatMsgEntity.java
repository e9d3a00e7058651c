package com.zalmevex.zwb.view.about;

/**
 * One message of the feedback chat. msgType true marks a message received (admin), false one sent.
 */
public class ChatMsgEntity {
	private String name;
	private String date;
	private String message;
	private boolean msgType;

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}
}
