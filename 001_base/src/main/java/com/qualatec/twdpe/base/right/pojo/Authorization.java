/*
 * Pairs a role id with a permission id. The no-argument constructor leaves both null for the
 * setters, and the two-argument one fills both at once.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 授权：角色获得的权限
 */
public class Authorization extends BasePOJO {
	private static final long serialVersionUID = 1L;

	private Long roleId;
	private Long permissionId;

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

	public Authorization() {
	}

	/**
	 * NormalAuthorization calls this with a null permissionId.
	 */
	public Authorization(Long roleId, Long permissionId) {
		this.roleId = roleId;
		this.permissionId = permissionId;
	}
}
