/*
 * Serializable holder for one received in-site message: ids, type, sender, receiver, subject, time
 * and body, all as strings except the raw body bytes.
 */
package com.qualatec.twdpe.base.webmsg.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 接收的站内消息，内容在库中存为 BLOB
 */
public class RcvMsgInfo extends BasePOJO {

	private static final long serialVersionUID = 1L;

	private String receiveid;
	private String msgtype;
	private String sender;
	private String receiver;
	private String subject;
	private String content;
	/**
	 * Kept as text; no parsing or format is applied here.
	 */
	private String receivetime;
	/**
	 * Raw bytes of the CONTENT column; content holds a string form, and nothing here keeps the two
	 * in step.
	 */
	private byte[] blob; // CONTENT 列

	public String getReceiveid() {
		return receiveid;
	}

	public void setReceiveid(String receiveid) {
		this.receiveid = receiveid;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReceivetime() {
		return receivetime;
	}

	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}

	/**
	 * Returns the array itself, so changes made by the caller show up in this object.
	 */
	public byte[] getBlob() {
		return blob;
	}

	public void setBlob(byte[] blob) {
		this.blob = blob;
	}
}
