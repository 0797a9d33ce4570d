/*
 * Data holder for one message dispatch deployment: its id and name, the msgid it schedules, start
 * and end time, frequency, creator, creation time and a stop flag. Every field, including the
 * times and the stop flag, is a plain string. Formats and allowed values are therefore set by the
 * code that reads and writes it.
 */
package com.qualatec.twdpe.base.msgcenter.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 消息调度部署（DP_MSG_DEPLOY）
 */
public class DeployInfo extends BasePOJO {

	private static final long serialVersionUID = 1L;

	private String deployid;
	private String deployname;
	/**
	 * Refers to a message by the same msgid that MsgInfo carries.
	 */
	private String msgid;
	private String starttime;
	private String endtime;
	private String frequency;
	private String creator;
	private String createtime;
	/**
	 * This is a string, not a boolean, and this class defines no values for it.
	 */
	private String isstop;

	public String getDeployid() {
		return deployid;
	}

	public void setDeployid(String deployid) {
		this.deployid = deployid;
	}

	public String getDeployname() {
		return deployname;
	}

	public void setDeployname(String deployname) {
		this.deployname = deployname;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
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

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getIsstop() {
		return isstop;
	}

	public void setIsstop(String isstop) {
		this.isstop = isstop;
	}
}
