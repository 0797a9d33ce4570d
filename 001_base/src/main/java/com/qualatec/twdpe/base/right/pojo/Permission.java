/*
 * Ties a resource code to an access mode id within an application under a numeric permissionId,
 * and can also carry the Resource and AccessMode objects themselves. equals and hashCode look only
 * at permissionId.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 权限：资源上的一种访问方式，按 permissionId 相等
 */
public class Permission extends BasePOJO {
	private static final long serialVersionUID = 1L;

	private Long permissionId;
	private String resourceCode;
	private String modeId;
	private Long appId;
	private Resource resource;
	private AccessMode mode;

	public Long getPermissionId() {
		return permissionId;
	}

	public void setPermissionId(Long permissionId) {
		this.permissionId = permissionId;
	}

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

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}

	public void setMode(AccessMode mode) {
		this.mode = mode;
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof accepts subclasses, so a subclass instance with the same id equals a plain
		// Permission.
		if (!(obj instanceof Permission)) {
			return false;
		}
		Long other = ((Permission) obj).getPermissionId();
		// Ids alone decide equality: two objects with different resources or modes are equal if
		// their ids match, and two objects with null ids are also equal, so they collapse into one
		// entry in a HashSet.
		return permissionId == null ? other == null : permissionId.equals(other);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0, which is consistent with equals treating two null ids as equal.
		return permissionId == null ? 0 : permissionId.hashCode();
	}
}
