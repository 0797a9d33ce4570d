package com.qualatec.twdpe.base.webmsg.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 历史已发送站内消息，内容在库中存为 BLOB
 */
public class HisSendMsgInfo extends BasePOJO {

	private static final long serialVersionUID = 1L;

	private String sendid;
	private String sender;
	private String receiver;
	private String subject;
	private String content;
	private String sendtime;
	private byte[] blob; // CONTENT 列

	public String getSendid() {
		return sendid;
	}

	public void setSendid(String sendid) {
		this.sendid = sendid;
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

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public byte[] getBlob() {
		return blob;
	}

	public void setBlob(byte[] blob) {
		this.blob = blob;
	}
}
