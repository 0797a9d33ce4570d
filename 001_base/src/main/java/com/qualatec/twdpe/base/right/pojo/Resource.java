/*
 * Describes a resource by code, name and type within an application. It sits under a parent named
 * by parentCode, is ordered by orderby, and can carry a list of its access modes. The tree is
 * built from string codes, not numeric ids.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

import java.util.List;

/**
 * 资源
 */
public class Resource extends BasePOJO {
	private static final long serialVersionUID = 1L;

	private String resourceCode;
	private String resourceName;
	private String resourceType;
	/**
	 * A parent code that matches no resource is not detected here; null is accepted too.
	 */
	private String parentCode;
	private Long appId;
	private Integer orderby;
	/**
	 * The list is stored as passed, without a copy, so later changes to the caller's list show
	 * here.
	 */
	private List<AccessMode> modes;

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getParentCode() {
		return parentCode;
	}

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public Integer getOrderby() {
		return orderby;
	}

	public void setOrderby(Integer orderby) {
		this.orderby = orderby;
	}

	public void setModes(List<AccessMode> modes) {
		this.modes = modes;
	}
}
