/*
 * Plain data object that links a permission ID to a rule ID, with only getters and setters.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

public class PermissionRule extends BasePOJO{

	private Long permissionId;
	private Long ruleId;
	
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
