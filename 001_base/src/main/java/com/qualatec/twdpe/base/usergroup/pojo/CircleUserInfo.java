/*
 * Links a person, by string id, to a circle, by int id.
 */
package com.qualatec.twdpe.base.usergroup.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 圈子人员信息pojo
 * 
 */
public class CircleUserInfo extends BasePOJO {

	private static final long serialVersionUID = -8857653280545123002L;

	/** 圈子id **/
	private int circleId;
	/** 人员id **/
	private String userId;

	/**
	 * circleId is a primitive int, so an unset value reads 0 rather than null.
	 */
	public int getCircleId() {
		return circleId;
	}

	public void setCircleId(int circleId) {
		this.circleId = circleId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
