/*
 * Describes a role: id, code, name, type, a classify string, an optional parent role, and app, org
 * and ext ids. The nested Classify enum maps each role category to the one-character code that the
 * classify field stores.
 */
package com.qualatec.twdpe.base.right.pojo;

/**
 * 角色
 */
public class Role extends DataPOJO {
	private static final long serialVersionUID = 1L;

	private Long roleId;
	private String roleCode;
	private String roleName;
	private String roleType;
	/**
	 * Any string is accepted, so nothing stops a value outside Classify's codes;
	 * Classify.Org.getValue(), for example, gives "2".
	 */
	private String classify;
	/**
	 * The parent role is linked by id; nothing here stops a role from naming itself or forming a
	 * loop.
	 */
	private Long parentRoleId;
	private Long appId;
	private Long orgId;
	private Long extId;

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public Long getParentRoleId() {
		return parentRoleId;
	}

	public void setParentRoleId(Long parentRoleId) {
		this.parentRoleId = parentRoleId;
	}

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public Long getOrgId() {
		return orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public Long getExtId() {
		return extId;
	}

	public void setExtId(Long extId) {
		this.extId = extId;
	}

	/**
	 * 角色分类：普通角色，或用户、组织、岗位的专用角色
	 */
	public enum Classify {
		/**
		 * To map a stored code back to a constant, compare it with getValue(): valueOf matches
		 * names such as "Org", not codes such as "2".
		 */
		Common("0"), User("1"), Org("2"), Position("3");

		private final String value;

		Classify(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
