/*
 * Send log record that extends SendInfo with a log id, a parent id, a log type, a status, status
 * text and a finish time. The constructors fill the inherited message fields either from a
 * MsgInfo, including its creation time, or from a SendInfo, including its real receiver.
 */
package com.qualatec.twdpe.base.msgcenter.pojo;

/**
 * 消息发送日志（DP_MSG_LOG）
 */
public class LogMsgInfo extends SendInfo {

	private static final long serialVersionUID = 1L;

	private String logid;
	private String pid; // 主日志ID, 主日志为0
	private String logtype; // 0主日志, 1子日志
	private String status;
	private String statusinfo;
	private String finishtime;

	public LogMsgInfo() {
	}

	/**
	 * Goes through update, so a log built from a message takes the same fields as a later update,
	 * creation time included.
	 */
	public LogMsgInfo(MsgInfo msgInfo) {
		update(msgInfo);
	}

	public LogMsgInfo(SendInfo sendInfo) {
		// copyOf does not touch realreceiver, sendtime or createtime. Only realreceiver is copied
		// here, so sendtime and createtime stay null.
		copyOf(sendInfo);
		setRealreceiver(sendInfo.getRealreceiver());
	}

	/**
	 * 以消息内容更新日志
	 */
	public void update(MsgInfo msgInfo) {
		// copyOf leaves creation time out, so it is set separately here. Each call overwrites
		// every copied field, including ones set earlier.
		copyOf(msgInfo);
		setCreatetime(msgInfo.getCreatetime());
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

	public String getFinishtime() {
		return finishtime;
	}

	public void setFinishtime(String finishtime) {
		this.finishtime = finishtime;
	}
}
