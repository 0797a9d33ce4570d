package com.qualatec.twdpe.base.right.service;

import com.qualatec.twdpe.base.right.pojo.Permission;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * 权限服务接口
 * 
 * 获得权限信息，按某些关键性信息对权限进行查询，并且为选中的权限进行授权，取消对选中权限的授权
 * 
 *
 */
public interface PermissionService {
	/**
	 * 得到所有允许的权限信息（不包括空悬信息）
	 * @return 权限列表
	 */
	public List<Permission> getPermissions();
	
	/**
	 * 得到某个权限信息
	 * @param permissionId	权限ID
	 * @return 权限
	 */
	public Permission getPermission(long permissionId);
	
	/**
	 * 得到某种权限信息（指涉及某种资源+协议进行的操作就为权限）
	 * @param resourceCode	资源代码
	 * @param modeId	协议代码
	 * @return 权限
	 */
	public Permission getPermission(String resourceCode,String modeId);
	
	/**
	 * 根据特定条件查询权限信息
	 * @param permission 特定条件
	 * @return 满足条件的权限信息
	 */
	public List<Permission> queryPermissions(Permission permission);
	
	/**
	 * 特定条件查询权限（同时分页）
	 * @param permission	特定条件
	 * @param pagination 分页参数
	 * @return 分页信息、满足条件的权限信息
	 */
	public Pagination queryPermissions(Permission permission, Pagination pagination);
	
	/**
	 * 获得某个角色下的权限
	 * @param roleId	角色ID
	 * @param withInherit 是否包含继承自父角色的权限
	 * @return 权限列表
	 */
	public List<Permission> getRolePermissions(long roleId, boolean withInherit);
	
	/**
	 * 获得某个角色下的权限
	 * @param roleCode	角色代码
	 * @param withInherit 是否包含继承自父角色的权限
	 * @return 权限列表
	 */
	public List<Permission> getRolePermissions(String roleCode, boolean withInherit);

	/**
	 * 获取某协议相关的权限
	 * @param modeId 协议ID
	 * @return 权限列表
	 */
	public List<Permission> getPermissionsOnAccessMode(String modeId);
	
	/**
	 * 获取某资源相关的权限
	 * @param resourceCode 资源代码
	 * @return 权限列表
	 */
	public List<Permission> getPermissionsOnResource(String resourceCode);
	
	/**
	 * 获得应用的权限列表
	 * @param appId 应用id
	 * @return	权限列表
	 */
	public List<Permission> getPermissionsOnApp(long appId);
	
	/**
	 * 增加权限
	 * @param permission 要添加的权限信息，包括资源+协议
	 */
	public void addPermission(Permission permission);
	
	/**
	 * 增加权限集合
	 * @param permissions 权限列表，详见{@link Permission}
	 */
	public void addPermissions(List<Permission> permissions);
	
	/**
	 * 删除权限，只会影响到其表中的信息，对于相关权限导致的空悬信息不会做出直接语义理解上的清理
	 * @param permissionId 权限ID
	 */
	public void deletePermission(long permissionId);
	
	/**
	 * 删除权限集合，只会影响到其表中的信息，对于相关权限导致的空悬信息不会做出直接语义理解上的清理
	 * @param permissionIds 权限ID集合
	 */
	public void deletePermissions(List<Long> permissionIds);
}
