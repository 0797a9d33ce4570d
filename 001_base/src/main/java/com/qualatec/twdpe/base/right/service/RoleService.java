package com.qualatec.twdpe.base.right.service;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.common.exception.ExistChildrenException;
import com.qualatec.twdpe.base.right.pojo.Member;
import com.qualatec.twdpe.base.right.pojo.OrgMember;
import com.qualatec.twdpe.base.right.pojo.Role;
import com.qualatec.twdpe.base.right.pojo.RoleList;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * 用户角色服务接口
 * 
 * 获取角色明细，角色添加删除修改，查询角色间的关联关系，为角色添加成员，删除角色成员，查询角色成员
 * 
 */
public interface RoleService {
	/**
	 * 获取全部角色信息
	 * 
	 * @return 全部角色集合（包括私有角色）
	 */
	public List<Role> getRoles();

	/**
	 * 取得全部根角色结点
	 * 
	 * @return 角色结点集合
	 */
	public List<Role> getRootRoles();

	/**
	 * 取得处于某应用下的根结点
	 * 
	 * @param appId
	 *            使用该Role的应用ID（有可能跨多个应用）
	 * @return 角色结点集合
	 */
	public List<Role> getRootRolesOnApp(long appId);

	/**
	 * 获取角色所有可用的授权成员角色实体
	 * 
	 * @param roleId
	 *            角色ID
	 * @return 角色实体
	 */
	public Role getRole(long roleId);

	/**
	 * 根据角色代码获取角色实体
	 * 
	 * @param code
	 *            角色代码
	 * @return 角色实体
	 */
	public Role getRole(String code);

	/**
	 * 添加角色
	 * 
	 * @param role
	 *            要添加的角色
	 * @throws DataExistException
	 */
	public void addRole(Role role) throws DataExistException;

	/**
	 * 修改角色
	 * 
	 * @param role
	 *            修改后的角色
	 * @throws DataExistException
	 */
	public void modifyRole(Role role) throws DataExistException;

	/**
	 * 删除角色
	 * 
	 * @param roleId
	 *            角色ID
	 * @throws ExistChildrenException
	 */
	public void deleteRole(long roleId) throws ExistChildrenException;

	/**
	 * 删除多个角色
	 * 
	 * @param roleIds
	 *            要删除的角色ID列表
	 * @throws ExistChildrenException
	 */
	public void deleteRoles(List<Long> roleIds) throws ExistChildrenException;

	/**
	 * 获取某个角色的层次结构
	 * 
	 * @param roleId
	 *            角色ID
	 * @return 角色集合
	 */
	public RoleList getRoleTree(long roleId);

	/**
	 * 从上至下逐级获取角色信息
	 * 
	 * @param roleId
	 *            角色ID
	 * @return 角色列表
	 */
	public List<Role> getRolePaths(long roleId);

	/**
	 * 查询出所有的角色树结构的集合
	 * 
	 * @return 角色树集合
	 */
	public List<RoleList> getRoleTrees();

	/**
	 * 按id将成员添加到角色，添加完成后角色本身的权限对于成员的权限会自动更新
	 * 
	 * @param member
	 *            成员对象
	 */
	public void addRoleMember(Member member);

	/**
	 * 按ID批量添加角色成员
	 * 
	 * @param members
	 *            角色成员列表
	 */
	public void addRoleMembers(List<Member> members);

	/**
	 * 删除角色成员，其本身的权限也会对成员产生影响
	 * 
	 * @param member
	 *            角色成员对象
	 */
	public void deleteRoleMember(Member member);

	/**
	 * 删除多个角色成员
	 * 
	 * @param members
	 *            角色成员列表
	 */
	public void deleteRoleMembers(List<Member> members);

	/***
	 * 用于对组织机构，岗位进行角色授权
	 * 
	 * @param orgMember
	 */
	public void addOrgMember(OrgMember orgMember);

	/***
	 * 用于对组织机构，岗位进行角色授权
	 * 
	 * @param orgMembers
	 */
	public void addOrgMembers(List<OrgMember> orgMembers);

	/**
	 * 判断用户是否在某个角色中
	 * 
	 * @param userId
	 *            用户ID
	 * @param roleId
	 *            角色ID
	 * @return true-用户在角色中;false-用户不在角色中
	 */
	public boolean isInRole(long userId, long roleId, Member.MemberType memberType);

	/**
	 * 取得唯一的非逻辑删除状态的用户私有角色
	 * 
	 * @param objectId
	 *            组织机构ID或用户名
	 * @param memberType
	 *            成员类型
	 * @return 用户私有角色
	 */
	public Role getPrivateRole(long objectId, Member.MemberType memberType);

	/**
	 * 取得一个组织结构或用户的私有角色
	 * 
	 * @param objectId
	 *            组织机构ID或用户名
	 * @param memberType
	 *            成员类型
	 * @param isWholeRoles
	 *            是否获取从属于WholeRoles的角色（如果是用户，暂时没有）
	 * @return 角色
	 */
	public Role getPrivateRole(long objectId, Member.MemberType memberType,
			boolean isWholeRoles);

	/**
	 * 得到当前用户应该应用的全部授权角色列表（包括私有角色）
	 * 
	 * @param userId
	 *            用户ID
	 * @return 角色列表
	 */
	public List<Role> getAllUserRoles(long userId);

	/**
	 * 获取某个成员下的所有角色信息
	 * 
	 * @param objectId
	 *            组织机构ID或用户名
	 * @param memberType
	 *            成员类型
	 * @return 角色列表
	 */
	public List<Role> getMemberRoles(long objectId, Member.MemberType memberType);

	/**
	 * 获取某个成员下的所有角色信息
	 * 
	 * @param objectId
	 *            组织机构ID或用户名
	 * @param memberType
	 *            成员类型
	 * @param isWholeRoles
	 *            是否获取从属于WholeRoles的角色（如果是用户，暂时没有）
	 * @return 角色列表
	 */
	public List<Role> getMemberRoles(long objectId, Member.MemberType memberType,
			boolean isWholeRoles);

	/**
	 * 带有分页查询的角色查询接口
	 * 
	 * @param role
	 *            角色参数对象
	 * @param pagination
	 *            分页参数对象
	 * @return 分页信息和满足条件的角色列表
	 */
	public Pagination queryRoles(Role role, Pagination pagination);

	/**
	 * 普通角色查询接口，带有是否已授权查询等条件
	 * 
	 * @param role
	 *            角色查询对象
	 * @return 满足条件的角色列表
	 */
	public List<Role> queryRoles(Role role);

	/**
	 * 获取某成员没有的但可取用的角色信息
	 * 
	 * @param objectId
	 *            成员代码（用户名或组织机构ID）
	 * @param memberType
	 *            成员类型
	 * @param role
	 *            角色查询对象
	 * @param pagination
	 *            分页参数
	 * @return 包含分页信息和角色列表信息
	 */
	public Pagination queryMemberNoRoles(long objectId, Member.MemberType memberType,
			Role role, Pagination pagination);

	/**
	 * 获取某成员现持有但可取用的角色信息
	 * 
	 * @param objectId
	 *            成员代码（用户名或组织机构ID）
	 * @param memberType
	 *            成员类型
	 * @param role
	 *            角色查询对象
	 * @param pagination
	 *            分页参数
	 * @return 如果 权限为空，则查询全部
	 */
	public Pagination queryMemberRoles(long objectId, Member.MemberType memberType,
			Role role, Pagination pagination);

	/**
	 * 判断某个角色是否可以自由到另一个角色下
	 * 
	 * @param left
	 *            父角色ID
	 * @param right
	 *            左角色ID（要移动到的角色下）
	 * @return true-可以授权到那个角色下;false-不可以授权到那个角色下
	 */
	public boolean checkParentRole(Long left, Long right);
}
