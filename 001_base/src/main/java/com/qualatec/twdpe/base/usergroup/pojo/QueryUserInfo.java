/*
 * Serializable holder for one person found by a user-group query, carrying both the person id and
 * the operator id as strings.
 */
package com.qualatec.twdpe.base.usergroup.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 智能用户组查询出的人员信息pojo
 * 
 */
public class QueryUserInfo extends BasePOJO {

	/**
	 * Explicit version id; changing it breaks reading instances serialized before.
	 */
	private static final long serialVersionUID = -8857653280545123007L;

	/** 人员id **/
	private String userid;
	/** 操作员（人员）id **/
	private String operatorid;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getOperatorid() {
		return operatorid;
	}

	public void setOperatorid(String operatorid) {
		this.operatorid = operatorid;
	}
}
