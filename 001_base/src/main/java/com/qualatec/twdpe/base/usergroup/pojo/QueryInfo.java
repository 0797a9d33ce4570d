/*
 * Describes a saved smart user group: an int id, a name, the creator's id as a string, the
 * creation time and a description.
 */
package com.qualatec.twdpe.base.usergroup.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

import java.util.Date;

/**
 * 智能用户组信息pojo
 * 
 */
public class QueryInfo extends BasePOJO {

	private static final long serialVersionUID = -8857653280545123003L;

	/** 智能用户组id **/
	private int queryId;
	/** 智能用户组名称 **/
	private String queryName;
	/** 创建者id **/
	private String creatorId;
	/** 创建时间 **/
	private Date createTime;
	/** 智能用户组描述 **/
	private String queryDescription;

	/**
	 * A primitive int, so it reads 0 until set; by this field alone, an unsaved group looks the
	 * same as one whose id is 0.
	 */
	public int getQueryId() {
		return queryId;
	}

	public void setQueryId(int queryId) {
		this.queryId = queryId;
	}

	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * The Date is stored by reference, so changing it later through the caller's copy changes this
	 * object too.
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getQueryDescription() {
		return queryDescription;
	}

	public void setQueryDescription(String queryDescription) {
		this.queryDescription = queryDescription;
	}
}
