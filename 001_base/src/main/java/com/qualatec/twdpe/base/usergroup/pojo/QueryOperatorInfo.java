/*
 * Serializable holder pairing a numeric operator id with its display name, read and written only
 * through plain getters and setters.
 */
package com.qualatec.twdpe.base.usergroup.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 智能用户组操作符信息pojo
 * 
 */
public class QueryOperatorInfo extends BasePOJO {

	/**
	 * Explicit version id keeps serialized forms readable as long as the field layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = -8857653280545123006L;

	/** 操作符id **/
	private int operatorId;
	/** 操作符名称 **/
	private String operatorName;

	public int getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}
}
