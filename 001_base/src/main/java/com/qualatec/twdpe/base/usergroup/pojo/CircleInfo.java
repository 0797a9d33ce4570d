/*
 * Carries one circle record: its id, level id, name, creator, creation time, description and
 * delete flag, each with a plain getter and setter and no checks. The FIELD_ constants give
 * upper-case string keys for the same attributes, for example CIRCLEDESC for the description.
 * CircleManagerService passes these objects straight to ICircleManager for adding and modifying
 * circles, and getCircle returns one.
 */
package com.qualatec.twdpe.base.usergroup.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

import java.util.Date;

/**
 * 圈子信息pojo
 * 
 */
public class CircleInfo extends BasePOJO {

	/**
	 * Fixed serial version, so the serialized form keeps this identity while the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = -8857653280545123001L;

	/** 圈子id **/
	private int circleId;
	/** 圈子层级id **/
	private int levelId;
	/** 圈子名称 **/
	private String circleName;
	/** 创建者id **/
	private String creatorId;
	/** 创建时间 **/
	private Date createTime;
	/** 圈子描述 **/
	private String circleDescription;
	/** 是否删除 **/
	private int isDelete;

	/**
	 * Key names in capitals; note that the description key is CIRCLEDESC, not a capitalised form
	 * of the field name.
	 */
	public static final String FIELD_CIRCLEID = "CIRCLEID";
	public static final String FIELD_LEVELID = "LEVELID";
	public static final String FIELD_CIRCLENAME = "CIRCLENAME";
	public static final String FIELD_CREATORID = "CREATORID";
	public static final String FIELD_CREATETIME = "CREATETIME";
	public static final String FIELD_CIRCLEDESC = "CIRCLEDESC";
	public static final String FIELD_ISDELETE = "ISDELETE";

	public int getCircleId() {
		return circleId;
	}

	public void setCircleId(int circleId) {
		this.circleId = circleId;
	}

	public int getLevelId() {
		return levelId;
	}

	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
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

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getCircleDescription() {
		return circleDescription;
	}

	public void setCircleDescription(String circleDescription) {
		this.circleDescription = circleDescription;
	}

	public int getIsDelete() {
		return isDelete;
	}

	public void setIsDelete(int isDelete) {
		this.isDelete = isDelete;
	}
}
