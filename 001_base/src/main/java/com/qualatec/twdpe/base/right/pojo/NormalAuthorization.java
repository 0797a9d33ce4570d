/*
 * Authorization built from a role id alone, with permissionId left null.
 */
package com.qualatec.twdpe.base.right.pojo;

/**
 * 普通授权（相对于继承限制的 LimitAuthorization）
 */
public class NormalAuthorization extends Authorization {

	public NormalAuthorization(Long roleId) {
		super(roleId, null);
	}

}
