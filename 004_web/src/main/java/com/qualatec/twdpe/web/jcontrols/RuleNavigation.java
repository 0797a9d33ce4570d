/*
 * Configuration bean that tells a navigation control which source-record fields supply each item's
 * text, group, id, url, target and ico; each property holds a field name, not a value. It has no
 * logic, and every property starts null.
 */
package com.qualatec.twdpe.web.jcontrols;

/**
 * 
 * 功能：导航数据的转换规则
 * 说明：各属性为源数据中的字段名
 * 
 */
public class RuleNavigation {
	private String text;
	private String group;
	private String id;
	private String url;
	private String target;
	private String ico;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

}
