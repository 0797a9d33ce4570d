/*
 * Member whose object ID is a position inside an organisation; the single-argument constructor
 * leaves the role ID null.
 */
package com.qualatec.twdpe.base.right.pojo;

/**
 * 组织机构内的岗位成员类
 * 
 * 基中记录着岗位的ID和其所授权的角色ID
 *
 */
public class PositionMember extends Member {
	public PositionMember(Long positionId, Long roleId) {
		setRoleId(roleId);
		setObjectId(positionId);
	}
	
	public PositionMember(Long positionId) {
		setRoleId(null);
		setObjectId(positionId);
	}
}
