/*
 * Base record for a role grant to a member: it holds the member object's ID, the granted role ID
 * and an inherit flag. Subclasses use their constructors to fix which kind of object the ID names.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.data.BasePOJO;

/**
 * 成员类基类
 * 
 * 基中记录着成员ID（可以是用户，也可以是组织机构，不同成员是通过Authorization中的type属性进行区分的）和其授权的角色ID
 *
 */
public class Member extends BasePOJO{

	/**
	 * Kinds of object that a member's object ID can refer to.
	 */
	public enum MemberType{
		User,
		Org,
		Position,
		Group
	}
	
	private Long roleId;
	private Long objectId;
	/**
	 * Plain int, so it reads 0 until setInherit is called.
	 */
	private int inherit;
	/**
	 * 得到给成员授予的角色ID
	 * @return	角色ID
	 */
	public Long getRoleId() {
		return roleId;
	}
	
	/**
	 * 得到成员ID
	 * @return 成员ID（可以是用户ID，也可以是组织机构ID）
	 */
	public Long getObjectId() {
		return objectId;
	}
	/**
	 * 设置给成员授予的角色
	 * @param roleId	角色ID
	 */
	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}
	
	/**
	 * 设置成员ID
	 * @param objectId 用户ID或组织机构ID
	 */
	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	public int getInherit() {
		return inherit;
	}

	public void setInherit(int inherit) {
		this.inherit = inherit;
	}
	
	
	
	
}
