/*
 * Names one way a resource can be accessed: a string modeId, a display name, an integer type and
 * an application id.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 访问方式
 */
public class AccessMode extends BasePOJO {
	private static final long serialVersionUID = 1L;

	/**
	 * A string key, and Permission and GrantRow refer to a mode through this same modeId string.
	 */
	private String modeId;
	private String modeName;
	private Integer modeType;
	private Long appId;

	public String getModeId() {
		return modeId;
	}

	public void setModeId(String modeId) {
		this.modeId = modeId;
	}

	public String getModeName() {
		return modeName;
	}

	public void setModeName(String modeName) {
		this.modeName = modeName;
	}

	public Integer getModeType() {
		return modeType;
	}

	public void setModeType(Integer modeType) {
		this.modeType = modeType;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}
}
