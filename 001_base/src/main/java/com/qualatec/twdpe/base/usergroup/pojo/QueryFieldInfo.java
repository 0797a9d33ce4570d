/*
 * Describes one field that a smart user group query can filter on: an int id, a display name, the
 * user-table column it maps to, an int type code and an optional SQL string that supplies its
 * choice list.
 */
package com.qualatec.twdpe.base.usergroup.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 智能用户组字段信息pojo
 * 
 */
public class QueryFieldInfo extends BasePOJO {

	private static final long serialVersionUID = -8857653280545123005L;

	/** 字段id **/
	private int fieldId;
	/** 字段名称 **/
	private String fieldName;
	/** 字段代码（用户表的列名） **/
	private String fieldCode;
	/** 字段类型：1 数字，2 字符，3 日期 **/
	private int fieldType;
	/** 数据源（列表或树的选择项）的查询语句 **/
	private String relationSql;

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldCode() {
		return fieldCode;
	}

	public void setFieldCode(String fieldCode) {
		this.fieldCode = fieldCode;
	}

	/**
	 * Reads 0 when never set, and 0 is none of the type codes 1, 2 or 3.
	 */
	public int getFieldType() {
		return fieldType;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	/**
	 * May be null for fields with no choice list; this class never runs or checks the SQL.
	 */
	public String getRelationSql() {
		return relationSql;
	}

	public void setRelationSql(String relationSql) {
		this.relationSql = relationSql;
	}
}
