/*
 * Describes a data rule: a numeric id, a name, the business code it applies to, a data type, a
 * source type and a rule value, all strings except the id. No accessor interprets or validates
 * them.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 数据规则
 */
public class Rule extends BasePOJO {
	private static final long serialVersionUID = 1L;

	private Long ruleId;
	private String ruleName;
	/**
	 * Links to a DataBusiness by the same bizCode string, not by an object reference.
	 */
	private String bizCode;
	private String dataType;
	private String sourceType;
	/**
	 * Kept as raw text; this class never parses it against dataType or sourceType.
	 */
	private String ruleValue;

	public Long getRuleId() {
		return ruleId;
	}

	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public String getBizCode() {
		return bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getRuleValue() {
		return ruleValue;
	}

	public void setRuleValue(String ruleValue) {
		this.ruleValue = ruleValue;
	}
}
