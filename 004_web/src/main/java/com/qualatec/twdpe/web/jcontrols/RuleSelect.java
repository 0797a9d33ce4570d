/*
 * Bean naming the source fields read as each option's label and value; both start null.
 */
package com.qualatec.twdpe.web.jcontrols;

/**
 * 
 * 功能：下拉框数据的转换规则
 * 说明：text、value为源数据中的字段名
 * 
 */
public class RuleSelect {
	private String text;
	private String value;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
