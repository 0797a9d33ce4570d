/*
 * Persists permissions through right.permission statements and draws new ids from the
 * SEQ_PERMISSION sequence. Besides plain CRUD, two role queries send a map with the role ids
 * string under "roleId" and a Permission filter under "p". selectByRole and selectByRoleLimit
 * differ only in the statement id they run. The paged selectList stores its rows into the given
 * Pagination and returns it, while the unpaged one returns the list.
 */
package com.qualatec.twdpe.base.right.dal;

import com.qualatec.twdpe.base.right.constant.RightConstants;
import com.qualatec.twdpe.base.right.pojo.Permission;
import com.qualatec.twdpe.base.right.pojo.PermissionList;
import com.qualatec.twdpe.dal.batis.SqlMapUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionDao extends SessionDaoSupport {

	public Long getPermissionId() {
		// The id is fetched separately from insert, and nothing here assigns it to a Permission.
		return SqlMapUtil.nextValue(getSession(),
				RightConstants.SEQ_PERMISSION);
	}

	/**
	 * 新增
	 * 
	 * @param permission
	 */
	public void insert(Permission permission) {
		this.getSession().insert("right.permission.insert", permission);
	}

	/**
	 * 删除
	 * 
	 * @param permissionId
	 */
	public void delete(Long permissionId) {
		this.getSession().delete("right.permission.delete", permissionId);
	}

	/**
	 * 全部加载
	 * 
	 * @return
	 */
	public PermissionList selectAll() {
		return (PermissionList) this.getSession().selectList(
				"right.permission.selectAll", null, PermissionList.class);
	}

	/**
	 * 按permissionId加载
	 * 
	 * @param permissionId
	 * @return
	 */
	public Permission selectOne(Long permissionId) {
		return (Permission) this.getSession().selectOne(
				"right.permission.selectOne", permissionId);
	}

	/**
	 * 根据实体对象数据查询
	 * 
	 * @param permission
	 * @return
	 */
	public List selectList(Permission permission) {
		return this.getSession().selectList("right.permission.selectList",
				permission);
	}

	/**
	 * 根据实体对象查询+分页参数进行查询
	 * 
	 * @param permission
	 * @param pg
	 * @return
	 */
	public Pagination selectList(Permission permission, Pagination pg) {
		List result = this.getSession().selectList(
				"right.permission.selectList", permission, pg);
		// pg is filled in place and returned, so a null pg throws NullPointerException at setList.
		pg.setList(result);
		return pg;
	}

	/**
	 * 查询指定角色允许的权限
	 * 
	 * @param roleIDs
	 * @param permission
	 * @return
	 */
	public List selectByRole(String roleIDs, Permission permission) {
		Map map = new HashMap();
		// The key is "roleId" even though the parameter is roleIDs, while AuthorityDao uses
		// "roleIds" for its role string.
		map.put("roleId", roleIDs);
		map.put("p", permission);
		return this.getSession().selectList("right.permission.selectByRole",
				map);
	}
	
	/**
	 * 查询指定角色编码-权限编码定义的权限
	 * @param roleIDs
	 * @param permission
	 * @return
	 */
	public List selectByRoleLimit(String roleIDs, Permission permission) {
		Map map = new HashMap();
		map.put("roleId", roleIDs);
		map.put("p", permission);
		return this.getSession().selectList("right.permission.selectByRoleLimit",
				map);
	}

}
