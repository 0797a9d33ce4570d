/*
 * Tree collection of Role elements keyed by role ID, with getParentRoleId naming each role's
 * parent in the hierarchy.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.core.collections.TreedCollectionBase;

/**
 * 角色集合类，继承自树形集合
 * 
 *
 */
public class RoleList extends TreedCollectionBase<Long, Role> {

	@Override
	protected Long getKeyForElement(Role element) {
		return element.getRoleId();
	}

	@Override
	protected Long getParentKeyForElement(Role element) {
		return element.getParentRoleId();
	}

}
