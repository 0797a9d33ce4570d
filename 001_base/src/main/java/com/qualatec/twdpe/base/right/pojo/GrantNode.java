/*
 * Represents one node of a grant tree, linked to its parent by a string id. It carries its own
 * type and its parent's type, an optional mode id and app id, status, a read-only flag, attached
 * rules and a free-form string map. It extends no base class.
 */
package com.qualatec.twdpe.base.right.pojo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 授权树的结点（R－资源，P－权限，A－应用）
 */
public class GrantNode {
	/**
	 * id and parent are strings, so resource, permission and application nodes can share one id
	 * space.
	 */
	private String id;
	private String name;
	private String parent;
	/**
	 * type and ptype are plain strings; nothing here limits them to the node kinds.
	 */
	private String type;
	private String ptype;
	private String modeId;
	private Long appId;
	private Integer status;
	/**
	 * Primitive boolean, so it reads false until setReadOnly(true) is called.
	 */
	private boolean readOnly;
	private List<Rule> rules;
	/**
	 * Created empty for every node, so getMap never returns null and callers can add entries to
	 * the same instance directly.
	 */
	private Map<String, String> map = new HashMap<String, String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public String getModeId() {
		return modeId;
	}

	public void setModeId(String modeId) {
		this.modeId = modeId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void setRules(List<Rule> rules) {
		this.rules = rules;
	}

	public Map<String, String> getMap() {
		return map;
	}
}
