/*
 * Member whose object ID is a user ID; the one-argument constructor leaves the role ID null.
 */
package com.qualatec.twdpe.base.right.pojo;

/**
 * 用户成员类
 * 
 * 基中记录着用户的ID和其所授权的角色ID
 *
 */
public class UserMember extends Member {
	public UserMember(Long userId, Long roleId) {
		setRoleId(roleId);
		setObjectId(userId);
	}

	public UserMember(Long userId) {
		setRoleId(null);
		setObjectId(userId);
	}
}
