/*
 * Binds a data rule to one of a role's permissions through three ids: roleId and permissionId form
 * the same pair as an Authorization, and ruleId names the Rule.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 权限范围：角色在某权限上绑定的数据规则
 */
public class Scope extends BasePOJO {
	private static final long serialVersionUID = 1L;

	private Long roleId;
	private Long permissionId;
	private Long ruleId;

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public Long getPermissionId() {
		return permissionId;
	}

	public void setPermissionId(Long permissionId) {
		this.permissionId = permissionId;
	}

	public Long getRuleId() {
		return ruleId;
	}

	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}
}
