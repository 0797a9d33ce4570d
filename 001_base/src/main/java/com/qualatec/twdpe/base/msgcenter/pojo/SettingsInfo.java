/*
 * Data holder for one notification setting item: its id, name, value, parent item id and message
 * type, all strings. Items link to a parent through parentid, and UserSettingsInfo refers to an
 * item by the same infoid.
 */
package com.qualatec.twdpe.base.msgcenter.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 消息通知设置项（DP_MSG_SETTINGS）；按用户查询时取值为该用户的设置
 */
public class SettingsInfo extends BasePOJO {

	private static final long serialVersionUID = 1L;

	private String infoid;
	private String infoname;
	private String infovalue;
	private String parentid;
	private String msgtype;

	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getInfoname() {
		return infoname;
	}

	public void setInfoname(String infoname) {
		this.infoname = infoname;
	}

	public String getInfovalue() {
		return infovalue;
	}

	public void setInfovalue(String infovalue) {
		this.infovalue = infovalue;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}
}
