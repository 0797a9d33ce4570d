/*
 * Authorization subtype for inherited grants that adds no state; its one-argument constructor
 * passes a null permission ID.
 */
package com.qualatec.twdpe.base.right.pojo;

/**
 * @title: 用于继承授权的授权类
 *
 */
public class LimitAuthorization extends Authorization {

	public LimitAuthorization(Long roleId, Long permissionId) {
		super(roleId, permissionId);
	}
	
	public LimitAuthorization(Long roleId) {
		super(roleId,null);
	}
	
	

}
