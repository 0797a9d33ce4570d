/*
 * Role classified as Classify.User whose extId holds the user ID.
 */
package com.qualatec.twdpe.base.right.pojo;

/**
 * 用户专用角色类
 * 
 * 每个用户都具备一个这样的角色，被授权的人可以继承获得其权限
 * 
 *
 */
public class UserRole extends Role {
	public UserRole(Long userId){
		super();
		setClassify(Classify.User.getValue());
		setExtId(userId);
	}
}
