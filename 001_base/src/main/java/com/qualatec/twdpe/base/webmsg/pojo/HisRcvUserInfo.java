package com.qualatec.twdpe.base.webmsg.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 历史站内消息接收人
 */
public class HisRcvUserInfo extends BasePOJO {

	private static final long serialVersionUID = 1L;

	private String id;
	private String receiveid;
	private String receiver;
	private String isread;
	private String receivetime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReceiveid() {
		return receiveid;
	}

	public void setReceiveid(String receiveid) {
		this.receiveid = receiveid;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public String getReceivetime() {
		return receivetime;
	}

	public void setReceivetime(String receivetime) {
		this.receivetime = receivetime;
	}
}
