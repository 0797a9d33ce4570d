/*
 * Adds, removes and lists links between roles and users, organisations or positions, each kind
 * through its own mapped statement in the right.roleMember namespace. Every method passes the
 * given Member unchanged as the statement parameter. Which Member fields are used is therefore
 * decided by each statement.
 */
package com.qualatec.twdpe.base.right.dal;

import com.qualatec.twdpe.base.right.pojo.Member;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;

import java.util.List;

/**
 * 角色成员dao
 */
public class RoleMemberDao extends SessionDaoSupport {
	
	public void insertUserMember(Member member){
		getSession().insert("right.roleMember.insertUserMember", member);
	}
	
	public void insertOrgMember(Member member){
		getSession().insert("right.roleMember.insertOrgMember", member);
	}
	
	public void insertPositionMember(Member member){
		getSession().insert("right.roleMember.insertPositionMember", member);
	}
	/**
	 * Deletion takes a whole Member, not an id, so the fields set on it form the statement's only
	 * input for choosing what to remove.
	 */
	public void deleteUserMember(Member member){
		getSession().delete("right.roleMember.deleteUserMember", member);
	}
	
	public void deleteOrgMember(Member member){
		getSession().delete("right.roleMember.deleteOrgMember", member);
	}
	
	public void deletePositionMember(Member member){
		getSession().delete("right.roleMember.deletePositionMember", member);
	}
	
	/**
	 * 查询用户的角色关联
	 * 
	 * @param userMember
	 * @return
	 */
	public List selectUserMembers(Member userMember) {
		// The Member works as the query parameter, and the rows come back as an untyped List.
		return getSession().selectList("right.roleMember.selectUserMembers",
				userMember);
	}

	/**
	 * 查询组织下的角色关联
	 * 
	 * @param orgMember
	 * @return
	 */
	public List selectOrgMembers(Member orgMember) {
		return getSession().selectList("right.roleMember.selectOrgMembers",
				orgMember);
	}
	
	/**
	 * 查询岗位下的角色关联
	 * @param positionMember
	 * @return
	 */
	public List selectPositionMembers(Member positionMember){
		return getSession().selectList("right.roleMember.selectPositionMembers",
				positionMember);
	}
}
