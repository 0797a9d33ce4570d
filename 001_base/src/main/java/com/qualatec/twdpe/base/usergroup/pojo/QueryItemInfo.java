/*
 * Holds one condition of a smart user group: the group it belongs to, its own id, the field it
 * tests, the operator, the raw value string and the display text. QueryManager.getQueryUsers reads
 * fieldId, operatorId and itemValue to build one " and ..." clause per item. For operator 1 the
 * value must hold two bounds separated by a comma.
 */
package com.qualatec.twdpe.base.usergroup.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 智能用户组条目信息pojo
 * 
 */
public class QueryItemInfo extends BasePOJO {

	private static final long serialVersionUID = -8857653280545123004L;

	/** 智能用户组id **/
	private int queryId;

	/** 条目id **/
	private int itemId;

	/** 智能用户组字段id **/
	private int fieldId;

	/** 操作符id **/
	private int operatorId;

	/** 条目值 **/
	private String itemValue;

	/** 条目显示值 **/
	private String itemText;

	public int getQueryId() {
		return queryId;
	}

	public void setQueryId(int queryId) {
		this.queryId = queryId;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public int getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
	}

	public String getItemValue() {
		return itemValue;
	}

	/**
	 * Stores the given string in itemValue despite the parameter's name.
	 */
	public void setItemValue(String getItemValue) {
		this.itemValue = getItemValue;
	}

	public String getItemText() {
		return itemText;
	}

	public void setItemText(String itemText) {
		this.itemText = itemText;
	}

}
