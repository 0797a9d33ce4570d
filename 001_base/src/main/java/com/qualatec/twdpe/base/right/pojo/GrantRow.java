/*
 * Flattens one line of a grant view into display strings: resource code, mode id and name, role
 * name and rule name. It holds no ids of, or links to, the underlying objects.
 */
package com.qualatec.twdpe.base.right.pojo;

/**
 * 授权视图的一行
 */
public class GrantRow {
	private String resourceCode;
	private String modeId;
	private String modeName;
	/**
	 * Role and rule appear by name only, so two rows with equal names cannot be told apart from
	 * this object alone.
	 */
	private String roleName;
	private String ruleName;

	public String getResourceCode() {
		return resourceCode;
	}

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	public String getModeId() {
		return modeId;
	}

	public void setModeId(String modeId) {
		this.modeId = modeId;
	}

	public String getModeName() {
		return modeName;
	}

	public void setModeName(String modeName) {
		this.modeName = modeName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}
}
