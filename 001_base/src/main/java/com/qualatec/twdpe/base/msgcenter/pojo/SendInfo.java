/*
 * Message waiting to be sent: a MsgInfo plus the actual receiver and the time of a successful
 * send. Building it from a MsgInfo uses copyOf, which leaves createtime, realreceiver and sendtime
 * null.
 */
package com.qualatec.twdpe.base.msgcenter.pojo;

/**
 * 待发送消息（DP_MSG_SEND），由消息生成；发送时间、结束时间为空的是待发送的
 */
public class SendInfo extends MsgInfo {

	private static final long serialVersionUID = 1L;

	private String realreceiver;
	private String sendtime; // 发送成功的时间

	public SendInfo() {
	}

	public SendInfo(MsgInfo msgInfo) {
		copyOf(msgInfo);
	}

	public String getRealreceiver() {
		return realreceiver;
	}

	public void setRealreceiver(String realreceiver) {
		this.realreceiver = realreceiver;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
}
