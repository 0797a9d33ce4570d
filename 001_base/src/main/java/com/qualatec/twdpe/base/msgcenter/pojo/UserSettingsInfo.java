/*
 * Pairs a user id with a setting item id and that user's own value for it. The infoid matches
 * SettingsInfo.infoid.
 */
package com.qualatec.twdpe.base.msgcenter.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 用户的消息通知设置（DP_MSG_USERSETTINGS）
 */
public class UserSettingsInfo extends BasePOJO {

	private static final long serialVersionUID = 1L;

	private String userid;
	private String infoid;
	private String infovalue;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getInfovalue() {
		return infovalue;
	}

	public void setInfovalue(String infovalue) {
		this.infovalue = infovalue;
	}
}
