/*
 * Data holder for one IP control record: its id, the IP as a string and a control type string,
 * with plain getters and setters.
 */
package com.qualatec.twdpe.base.ipcontrol.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * IP控制信息
 */
public class IpControl extends BasePOJO {
	private static final long serialVersionUID = 1L;

	private String controlid;
	private String ip;
	/**
	 * Kept as free text. This class checks no allowed values.
	 */
	private String controltype;

	public String getControlid() {
		return controlid;
	}

	public void setControlid(String controlid) {
		this.controlid = controlid;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getControltype() {
		return controltype;
	}

	public void setControltype(String controltype) {
		this.controltype = controltype;
	}
}
