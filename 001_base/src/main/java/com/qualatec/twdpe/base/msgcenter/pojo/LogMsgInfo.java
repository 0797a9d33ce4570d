package com.qualatec.twdpe.base.msgcenter.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 消息发送日志（DP_MSG_LOG）
 */
public class LogMsgInfo extends BasePOJO {

	private static final long serialVersionUID = 1L;

	private String logid;
	private String pid; // 主日志ID, 主日志为0
	private String logtype; // 0主日志, 1子日志
	private String msgid;
	private String title;
	private String content;
	private String msgtype;
	private String templateid;
	private String notifytype; // 按位: 1站内消息, 2邮件, 4短信, 8飞信
	private String sendtype; // 0立即, 1定时, 2周期
	private String frequency; // 0一次, 1日, 2周, 3月, 4年
	private String sender;
	private String receiver; // 用户ID以逗号分隔, $后为用户组ID
	private String starttime;
	private String endtime;
	private String createtime;
	private String realreceiver;
	private String status;
	private String statusinfo;
	private String sendtime;
	private String finishtime;

	public LogMsgInfo() {
	}

	public LogMsgInfo(MsgInfo msgInfo) {
		update(msgInfo);
	}

	public LogMsgInfo(SendInfo sendInfo) {
		this.msgid = sendInfo.getMsgid();
		this.title = sendInfo.getTitle();
		this.content = sendInfo.getContent();
		this.msgtype = sendInfo.getMsgtype();
		this.templateid = sendInfo.getTemplateid();
		this.notifytype = sendInfo.getNotifytype();
		this.sendtype = sendInfo.getSendtype();
		this.frequency = sendInfo.getFrequency();
		this.sender = sendInfo.getSender();
		this.receiver = sendInfo.getReceiver();
		this.starttime = sendInfo.getStarttime();
		this.endtime = sendInfo.getEndtime();
		this.realreceiver = sendInfo.getRealreceiver();
	}

	/**
	 * 以消息内容更新日志
	 */
	public void update(MsgInfo msgInfo) {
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
		this.createtime = msgInfo.getCreatetime();
	}

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getLogtype() {
		return logtype;
	}

	public void setLogtype(String logtype) {
		this.logtype = logtype;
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

	public String getRealreceiver() {
		return realreceiver;
	}

	public void setRealreceiver(String realreceiver) {
		this.realreceiver = realreceiver;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusinfo() {
		return statusinfo;
	}

	public void setStatusinfo(String statusinfo) {
		this.statusinfo = statusinfo;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getFinishtime() {
		return finishtime;
	}

	public void setFinishtime(String finishtime) {
		this.finishtime = finishtime;
	}
}
