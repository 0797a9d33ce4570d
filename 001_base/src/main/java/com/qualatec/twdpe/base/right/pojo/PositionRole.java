/*
 * Role classified as Classify.Position, with extId set to the ID of the position it belongs to.
 */
package com.qualatec.twdpe.base.right.pojo;

/**
 * 岗位专用角色类
 * 
 * 每个岗位都具备一个这样的角色，被授权的人可以继承获得其权限
 * 
 *
 */
public class PositionRole extends Role {
	public PositionRole(Long positionId) {
		super();
		setClassify(Classify.Position.getValue());
		setExtId(positionId);
	}
}
