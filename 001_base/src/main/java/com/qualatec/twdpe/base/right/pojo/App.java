/*
 * Describes an application by numeric id, code and name, with Integer flags for whether it is open
 * and whether it is deleted.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 应用
 */
public class App extends BasePOJO {
	private static final long serialVersionUID = 1L;

	private Long appId;
	private String appCode;
	private String appName;
	/**
	 * Integer flags, so null is a third state; nothing here turns them into booleans.
	 */
	private Integer isOpen;
	private Integer isDelete;

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public Integer getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(Integer isOpen) {
		this.isOpen = isOpen;
	}

	public Integer getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(Integer isDelete) {
		this.isDelete = isDelete;
	}
}
