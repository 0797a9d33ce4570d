/*
 * Runs role storage and lookups through named mapped statements in the right.role namespace, on
 * the session supplied by SessionDaoSupport. Writes pass a Role straight through as the statement
 * parameter. Lookups by user, organisation or position put the id under the key objectId and the
 * filter Role under role in a map, so those key names must match what the statements read. Paged
 * variants give a Pagination to selectList, store the returned rows in it with setList and return
 * that same object, so the caller's Pagination is changed in place.
 */
package com.qualatec.twdpe.base.right.dal;

import com.qualatec.twdpe.base.right.pojo.Role;
import com.qualatec.twdpe.base.right.pojo.RoleList;
import com.qualatec.twdpe.dal.batis.SqlMapUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 角色操作Dao
 */
public class RoleDao extends SessionDaoSupport {
	/**
	 * Each call takes a fresh value of SEQ_ROLE through SqlMapUtil; the id is only returned, not
	 * put on any Role, so the caller has to set it before insert.
	 */
	public Long newId() {
		return SqlMapUtil.nextValue(getSession(), "SEQ_ROLE");
	}

	/**
	 * 插入角色
	 * 
	 * @param role
	 */
	public void insert(Role role) {
		getSession().insert("right.role.insert", role);
	}

	/**
	 * 根据角色id删除角色
	 * 
	 * @param roleId
	 */
	public void deleteRole(long roleId) {
		getSession().delete("right.role.delete", roleId);
	}

	/**
	 * 更新角色
	 * 
	 * @param role
	 */
	public void update(Role role) {
		getSession().update("right.role.update", role);
	}

	/**
	 * 查询所有角色
	 * 
	 * @return
	 */
	public RoleList selectAll() {
		// Passes null as the statement parameter and asks for a RoleList result type; the cast
		// holds only if the session really builds that type.
		return (RoleList) getSession().selectList("right.role.selectAll", null,
				RoleList.class);
	}

	/**
	 * 查询单个角色
	 * 
	 * @param roleId
	 * @return
	 */
	public Role selectOne(Long roleId) {
		return (Role) getSession().selectOne("right.role.selectOne", roleId);
	}

	/**
	 * 查询角色列表
	 * 
	 * @param role
	 * @return
	 */
	public List selectList(Role role) {
		// Shares the statement right.role.selectList with the paged overload below, so changing
		// that statement changes both.
		return getSession().selectList("right.role.selectList", role);
	}

	/**
	 * 查询角色列表
	 * 
	 * @param role
	 * @param pagin
	 * @return
	 */
	public List selectList(Role role, Pagination pagin) {
		return getSession().selectList("right.role.selectList", role, pagin);
	}

	/**
	 * 查询对应用户下的角色
	 * 
	 * @param userId
	 * @return
	 */
	public Pagination selectByUser(long userId, Role role, Pagination page) {
		// The same objectId and role map shape is used by every single-id lookup below, so one
		// statement convention serves users, organisations and positions.
		Map param = new HashMap();
		param.put("objectId", userId);
		param.put("role", role);
		List list = getSession()
				.selectList("right.role.selectByUser", param, page);
		// setList replaces whatever list the page held, and the same instance is returned, so a
		// reused Pagination loses its previous rows.
		page.setList(list);
		return page;
	}

	/**
	 * 查询指定用户下没有的角色
	 * 
	 * @param userId
	 * @param page
	 * @return
	 */
	public Pagination selectByNoUser(long userId, Role role, Pagination page) {
		Map param = new HashMap();
		param.put("objectId", userId);
		param.put("role", role);
		List list = getSession().selectList("right.role.selectByNoUser", param,
				page);
		page.setList(list);
		return page;
	}

	/**
	 * 查询指定组织下的角色
	 * 
	 * @param orgId
	 * @return
	 */
	public Pagination selectByOrg(long orgId, Role role, Pagination page) {
		Map param = new HashMap();
		param.put("objectId", orgId);
		param.put("role", role);
		List list = getSession()
				.selectList("right.role.selectByOrg", param, page);
		page.setList(list);
		return page;
	}

	/**
	 * 查询指定组织下的所有角色
	 * 
	 * @param orgId
	 * @return List
	 */
	public List selectByOrg(long orgId, Role role) {
		// Unpaged twin of the paged selectByOrg: same statement and same keys, but the rows are
		// returned directly and no Pagination is touched.
		Map param = new HashMap();
		param.put("objectId", orgId);
		param.put("role", role);
		List list = getSession()
				.selectList("right.role.selectByOrg", param);
		return list;
	}

	/**
	 * 查询指定组织下没有的角色
	 * 
	 * @param objectId
	 * @param page
	 * @return
	 */
	public Pagination selectByNoOrg(long objectId, Role role, Pagination page) {
		Map param = new HashMap();
		param.put("objectId", objectId);
		param.put("role", role);
		List list = getSession().selectList("right.role.selectByNoOrg", param,
				page);
		page.setList(list);
		return page;
	}

	/**
	 * 查询指定岗位角色
	 * 
	 * @param objectId
	 * @param page
	 * @return
	 */
	public Pagination selectByPosition(long objectId, Role role, Pagination page) {
		Map param = new HashMap();
		param.put("objectId", objectId);
		param.put("role", role);
		List list = getSession().selectList("right.role.selectByPosition",
				param, page);
		page.setList(list);
		return page;
	}

	/**
	 * 查询指定岗位没有的角色
	 * 
	 * @param objectId
	 * @param page
	 * @return
	 */
	public Pagination selectByNoPosition(long objectId, Role role,
			Pagination page) {
		Map param = new HashMap();
		param.put("objectId", objectId);
		param.put("role", role);
		List list = getSession().selectList("right.role.selectByNoPosition",
				param, page);
		page.setList(list);
		return page;
	}

	/**
	 * 查询指定机构下的角色
	 */
	public List<Role> findOrgRoles(List<Long> orgIds, Role role) {
		// Unlike the single-id lookups, this puts a list of ids under orgIds, so several
		// organisations are covered by one statement.
		Map map = new HashMap();
		map.put("orgIds", orgIds);
		map.put("role", role);
		return getSession().selectList("right.role.findOrgRoles", map);
	}

	/**
	 * Puts the position id under objectId, as the paged position lookups do, but returns every
	 * matching row without a Pagination.
	 */
	public List<Role> findPositionRoles(long positionId,Role role){
		Map map = new HashMap();
		map.put("objectId", positionId);
		map.put("role", role);
		return getSession().selectList("right.role.findPositionRoles",map);
	}
	/**
	 * 查询用户及其所在组织的角色
	 * 
	 */
	public List<Role> findUserRoles(Long userId, List<Long> orgIds) {
		// Takes no Role filter; the user id goes under userId and the organisation ids under
		// orgIds.
		Map map = new HashMap();
		map.put("userId", userId);
		map.put("orgIds", orgIds);
		return getSession().selectList("right.role.findUserRoles", map);

	}

}
