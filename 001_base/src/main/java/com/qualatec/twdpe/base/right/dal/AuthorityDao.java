/*
 * Reads and writes authorisation records, limited authorisation records and scope settings, each
 * through a right.* statement. The role-based finders send the role ids as one string under
 * "roleIds". The scope finders instead take a caller-built map whose keys are set by the
 * statements. The paged scope finder stores its rows into the Pagination it receives and returns
 * that same object. selectDataLimitList hands caller-supplied SQL text to a statement under the
 * key "sql".
 */
package com.qualatec.twdpe.base.right.dal;

import com.qualatec.twdpe.base.right.pojo.Authorization;
import com.qualatec.twdpe.base.right.pojo.Rule;
import com.qualatec.twdpe.base.right.pojo.Scope;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class AuthorityDao extends SessionDaoSupport {

	/* 管理权限限制 */

	/**
	 * 插入非对等授权记录
	 * 
	 * @param auth
	 */
	public void insertNormalAuth(Authorization auth) {
		getSession().insert("right.insertNormalAuth", auth);
	}

	/**
	 * 删除非对等授权记录
	 * 
	 * @param auth
	 */
	public void deleteNormalAuth(Authorization auth) {
		getSession().delete("right.deleteNormalAuth", auth);
	}

	/* 对等授权 */

	/* 插入对等授权记录，有限授权 */
	public void insertLimitAuth(Authorization auth) {
		getSession().insert("right.insertLimitAuth", auth);
	}

	/* 删除对等授权，有限授权 */
	public void deleteLimitAuth(Authorization auth) {
		getSession().delete("right.deleteLimitAuth", auth);
	}

	/* 插入一条记录 */
	public void insertScope(Scope scope) {
		getSession().insert("right.insertScope", scope);
	}

	/* 删除一个范围设置 */
	public void deleteScope(Scope scope) {
		getSession().delete("right.deleteScope", scope);
	}

	/**
	 * This is the unpaged form; the paged overload below runs the same statement id.
	 */
	public List findScopeByExapmle(Scope scope) {
		return getSession().selectList("right.findScopeByExapmle", scope);
	}

	/* 查询指定角色下的授权范围 */
	public List findScopesByRoles(Map map) {
		return getSession().selectList("right.findScopesByRoles", map);
	}

	/* 查询指定角色下未指定规则的授权范围 */
	public List findScopeNoRuleSetByRoles(Map map) {
		return getSession().selectList("right.findScopeNoRuleSetByRoles", map);
	}

	/* 查询指定角色下有关DATARULE的记录 */
	public List<Rule> findScopeRulesByRoles(Map map) {
		return getSession().selectList("right.findScopeRulesByRoles", map);
	}

	public List<Authorization> findAuthByExapmle(Authorization auth) {
		return getSession().selectList("right.findAuthByExapmle", auth);
	}

	public List<Authorization> findLimitAuthByExapmle(Authorization auth) {
		return getSession().selectList("right.findLimitAuthByExapmle", auth);
	}

	/*
	 * 查询一组角色的显示权限码,查询菜单菜单权限的时候使用
	 */
	public List<Authorization> findAuthViewByRoleIds(String roleIds) {
		// The role ids arrive as a single String rather than a collection, and any splitting is
		// left to the statement.
		Map map = new HashMap();
		map.put("roleIds", roleIds);
		return getSession().selectList("right.findAuthViewByRoleIds", map);
	}

	/*
	 * 查询指定角色的已拥有的权限
	 */
	public List<Authorization> findAuthByRoleIds(String roleIds) {
		Map map = new HashMap();
		map.put("roleIds", roleIds);
		return getSession().selectList("right.findAuthByRoleIds", map);
	}

	/*
	 * 查询指定角色的已拥有的限制权限
	 */
	public List<Authorization> findLimitAuthByRoleIds(String roleIds) {
		Map map = new HashMap();
		map.put("roleIds", roleIds);
		return getSession().selectList("right.findLimitAuthByRoleIds", map);
	}
	
	public Pagination findScopeByExapmle(Scope scope,Pagination pg){
		// pg must be non-null because setList is called on it. The object returned is the argument
		// itself, now holding the page rows.
		List result = getSession().selectList("right.findScopeByExapmle", scope,pg);
		pg.setList(result);
		return pg;
	}
	
	 public List selectDataLimitList(String sql){
			// A Hashtable rejects null values, so a null sql throws NullPointerException here
			// before any query runs.
			Map map=new Hashtable();
			map.put("sql", sql);
			return getSession().selectList("right.selectDataLimitList",map);
	  }

}
