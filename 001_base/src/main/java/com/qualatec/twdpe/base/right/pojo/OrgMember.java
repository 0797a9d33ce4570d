/*
 * Member whose object ID is an organisation ID; the one-argument constructor leaves the role ID
 * null.
 */
package com.qualatec.twdpe.base.right.pojo;

/**
 * 组织机构成员类
 * 
 * 基中记录着组织机构的ID和其所授权的角色ID
 *
 */
public class OrgMember extends Member {
	
	public OrgMember(){
	}
	public OrgMember(Long orgId, Long roleId) {
		setRoleId(roleId);
		setObjectId(orgId);
	}
	
	public OrgMember(Long orgId) {
		setRoleId(null);
		setObjectId(orgId);
	}
}
