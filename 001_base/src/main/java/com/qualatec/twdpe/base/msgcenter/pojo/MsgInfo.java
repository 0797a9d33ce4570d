/*
 * Message record holding a title, content, message type, template id, notify type bit flags, send
 * type, frequency, sender, receiver list, time window and creation time, all as strings. SendInfo
 * and LogMsgInfo build themselves from a MsgInfo through copyOf, which takes every field except
 * createtime.
 */
package com.qualatec.twdpe.base.msgcenter.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 消息（DP_MSG_INFO）
 */
public class MsgInfo extends BasePOJO {

	private static final long serialVersionUID = 1L;

	private String msgid;
	private String title;
	private String content;
	private String msgtype;
	private String templateid;
	/**
	 * The bits combine: for example, 1 + 2 = 3 asks for both a site message and a mail. Each
	 * AbstractMsgSend subclass reports one of these bit values.
	 */
	private String notifytype; // 按位: 1站内消息, 2邮件, 4短信, 8飞信
	private String sendtype; // 0立即, 1定时, 2周期
	private String frequency; // 0一次, 1日, 2周, 3月, 4年
	private String sender;
	private String receiver; // 用户ID以逗号分隔, $后为用户组ID
	private String starttime;
	private String endtime;
	/**
	 * copyOf does not copy this field, and LogMsgInfo.update sets it explicitly.
	 */
	private String createtime;

	/**
	 * 取另一条消息的内容（不含创建时间）
	 */
	protected void copyOf(MsgInfo msgInfo) {
		// Reads through the public getters, so a subclass that overrides a getter changes what is
		// copied. createtime is left alone, so the caller decides whether the copy keeps the
		// source's creation time. Fields declared in subclasses, such as realreceiver and
		// sendtime, are not touched.
		this.msgid = msgInfo.getMsgid();
		this.title = msgInfo.getTitle();
		this.content = msgInfo.getContent();
		this.msgtype = msgInfo.getMsgtype();
		this.templateid = msgInfo.getTemplateid();
		this.notifytype = msgInfo.getNotifytype();
		this.sendtype = msgInfo.getSendtype();
		this.frequency = msgInfo.getFrequency();
		this.sender = msgInfo.getSender();
		this.receiver = msgInfo.getReceiver();
		this.starttime = msgInfo.getStarttime();
		this.endtime = msgInfo.getEndtime();
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getTemplateid() {
		return templateid;
	}

	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}

	public String getNotifytype() {
		return notifytype;
	}

	public void setNotifytype(String notifytype) {
		this.notifytype = notifytype;
	}

	public String getSendtype() {
		return sendtype;
	}

	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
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

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
