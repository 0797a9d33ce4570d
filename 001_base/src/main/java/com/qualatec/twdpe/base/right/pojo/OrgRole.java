/*
 * Role with classify set to Classify.Org and extId holding the organisation ID it belongs to.
 */
package com.qualatec.twdpe.base.right.pojo;

/**
 * 组织机构专用角色类
 * 
 * 每个组织机构都具备一个这样的角色，被授权的人可以继承获得其权限
 * 
 *
 */
public class OrgRole extends Role {
	public OrgRole(long orgId) {
		super();
		setClassify(Classify.Org.getValue());
		setExtId(orgId);
	}

	
}
