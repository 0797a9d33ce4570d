/*
 * Manages roles, the parent-role tree they form, and the membership of users, orgs and positions
 * in them, on top of RoleDao and RoleMemberDao. Tree walks (checkParentRole, getRolePaths,
 * getRoleTree) load every role with roleDao.selectAll() and move through the returned RoleList in
 * memory, so each call re-reads the whole role set. Adding and modifying a role first reject a
 * role code held by another role, then copy the parent's app id onto the role. Deleting a role
 * removes its member links, authorizations and data scopes before the role row. Query methods may
 * first ask AuthorityService for a data-permission SQL fragment, which they store on the Role they
 * were given before calling the DAO.
 */
package com.qualatec.twdpe.base.right.service.impl;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.common.exception.ExistChildrenException;
import com.qualatec.twdpe.base.org.pojo.User;
import com.qualatec.twdpe.base.org.service.OrgService;
import com.qualatec.twdpe.base.org.service.UserService;
import com.qualatec.twdpe.base.right.constant.RightConstants;
import com.qualatec.twdpe.base.right.dal.RoleDao;
import com.qualatec.twdpe.base.right.dal.RoleMemberDao;
import com.qualatec.twdpe.base.right.pojo.Authorization;
import com.qualatec.twdpe.base.right.pojo.Member;
import com.qualatec.twdpe.base.right.pojo.Member.MemberType;
import com.qualatec.twdpe.base.right.pojo.OrgMember;
import com.qualatec.twdpe.base.right.pojo.OrgRole;
import com.qualatec.twdpe.base.right.pojo.PositionMember;
import com.qualatec.twdpe.base.right.pojo.PositionRole;
import com.qualatec.twdpe.base.right.pojo.Role;
import com.qualatec.twdpe.base.right.pojo.RoleList;
import com.qualatec.twdpe.base.right.pojo.Scope;
import com.qualatec.twdpe.base.right.pojo.UserMember;
import com.qualatec.twdpe.base.right.pojo.UserRole;
import com.qualatec.twdpe.base.right.service.AuthorityService;
import com.qualatec.twdpe.base.right.service.RoleService;
import com.qualatec.twdpe.base.right.util.ParamterUtils;
import com.qualatec.twdpe.base.right.util.RoleUtils;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Dependencies come from Spring field injection; only roleDao also has a setter.
 */
public class RoleServiceImpl implements RoleService {

	@Autowired
	private RoleDao roleDao;
	@Autowired
	private RoleMemberDao roleMemberDao;
	@Autowired
	private OrgService orgService;
	@Autowired
	private UserService userService;
	@Autowired
	private AuthorityService authorityService;

	
	/**
	 * Walks upward from parentId and returns false if it reaches roleId, meaning that parent would
	 * close a loop; e.g. with A above B above C, roleId=A and parentId=C visits C, B, A and
	 * returns false. The check uses ==, so it depends on get and getParent handing back instances
	 * from the same selectAll load. An unknown parentId skips the loop and gives true.
	 */
	public boolean checkParentRole(Long roleId,Long parentId) {

		//加载全部角色，在内存中进行此联表检查
		RoleList roles = roleDao.selectAll();		
		Role resource = roles.get(roleId);
		Role parentRole = roles.get(parentId);
		while (parentRole != null) {
			if (resource == parentRole){
				//false means has dead-loop
				return false;
			}
			// The loop ends only when getParent yields null, so the stored tree must not already
			// contain a loop.
			parentRole = roles.getParent(parentRole);
		}
		//true means no dead-loop
		return true;
	}

	public RoleServiceImpl() {
		
	}

	/**
	 * A code used by any existing role is rejected before an id is allocated, so a rejected add
	 * takes no id.
	 */
	public void addRole(Role role) throws DataExistException {
		//check roleCode
		Role param = new Role();
		param.setRoleCode(role.getRoleCode());
		List<Role> exists = roleDao.selectList(param);
		if (!exists.isEmpty())
			throw new DataExistException("角色编码“" + role.getRoleCode() + "”已被另一个角色使用。");
		
		// Any role id the caller set is overwritten with a fresh one.
		role.setRoleId(roleDao.newId());
		if(role.getClassify() == null){
			role.setClassify(Role.Classify.Common.getValue());
		}
		
		//如果父角色不为空,则将父角色的关联应用属性设置到本角色
		if(role.getParentRoleId() != null){
			Role parent = roleDao.selectOne(role.getParentRoleId());
			// If the parent id points to no stored role, the caller's own appId is kept.
			if(parent != null){
				role.setAppId(parent.getAppId());
			}
		}
		roleDao.insert(role);
	}

	//角色不存在子角色才可以被删除
	public void deleteRole(long roleId) throws ExistChildrenException {
		
		//判断是否存在子角色
		RoleList list = roleDao.selectAll();
		Role role = list.get(roleId);
		List<Role> childRoles = list.getChildren(role);
		// Only a role without children can be removed, so a tree must be deleted from the leaves
		// up.
		if(!(childRoles==null || childRoles.size() <= 0)){
			throw new ExistChildrenException("角色“" + role.getRoleName() + "”存在子角色。");
		}
		
		//删除用户组织职位成员信息
		UserMember userMember = new UserMember(null,roleId);
		OrgMember orgMember = new OrgMember(null,roleId);
		PositionMember positionMember = new PositionMember(null,roleId);
		// Rows that refer to the role by id are removed first; the role row itself goes last.
		roleMemberDao.deleteUserMember(userMember);
		roleMemberDao.deleteOrgMember(orgMember);
		roleMemberDao.deletePositionMember(positionMember);
		
		//删除授权信息
		Authorization auth = new Authorization();
		auth.setRoleId(roleId);
		authorityService.deletePrivilege(auth);
		//删除数据权限信息
		Scope scope = new Scope();
		scope.setRoleId(roleId);
		authorityService.deleteScope(scope);
		//删除角色定义信息
		roleDao.deleteRole(roleId);
	}

	public void addRoleMember(Member member) {
		// Dispatches on the runtime subtype; a plain Member or null falls through to the
		// exception.
		if (member instanceof UserMember) {
			roleMemberDao.insertUserMember(member);
		} else if (member instanceof OrgMember) {
			roleMemberDao.insertOrgMember(member);
		} else if (member instanceof PositionMember) {
			roleMemberDao.insertPositionMember(member);
		} else {
			throw new IllegalArgumentException("Member must be UserMember,OrgMember,PositionMember");
		}
	}
	
	public void addOrgMember(OrgMember member){
		roleMemberDao.insertOrgMember(member);
}

	/**
	 * A null list is a no-op here, whereas addRoleMembers would throw on a null list.
	 */
	public void addOrgMembers(List<OrgMember> members) {
		if (members != null) {
			for (OrgMember member : members) {
				roleMemberDao.insertOrgMember(member);
			}
		}
	}

	/**
	 * Members are added one by one; when one throws, earlier ones have already been inserted.
	 */
	public void addRoleMembers(List<Member> members) {
		for (Member member : members) {
			addRoleMember(member);
		}
	}

	public void deleteRoleMember(Member member) {
		if (member instanceof UserMember) {
			roleMemberDao.deleteUserMember(member);
		} else if (member instanceof OrgMember) {
			roleMemberDao.deleteOrgMember(member);
		} else if (member instanceof PositionMember) {
			roleMemberDao.deletePositionMember(member);
		} else {
			throw new IllegalArgumentException("Member must be UserMember,OrgMember,PositionMember");
		}
	}

	/**
	 * As with adding, deletions before a failing member have already run.
	 */
	public void deleteRoleMembers(List<Member> members) {
		for (Member member : members) {
			deleteRoleMember(member);
		}
	}

	/**
	 * Stops at the first role that has children, after deleting the roles before it, so children
	 * should be listed before their parents.
	 */
	public void deleteRoles(List<Long> roleIds) throws ExistChildrenException {
		for (long roleId : roleIds) {
			deleteRole(roleId);
		}
	}
	
	/**
	 * Takes the roles linked to the user through findUserRoles with the org path of the user's
	 * org, then adds each role's chain of ancestors. No deduplication happens, so two roles under
	 * the same parent put that parent in the result twice.
	 */
	public List<Role> getAllUserRoles(long userId){
		
		List<Role> allRoles = new ArrayList<Role>();
		
		//使用用户所在组织的路径
		User user = userService.getUser(userId);		
		List<Role> relateRoles = roleDao.findUserRoles(userId,
				orgService.getOrgPathOfId(user.getOrgId(), true));

		for(Role role : relateRoles){
			List<Role> parentRoles = getRolePaths(role.getRoleId());
			allRoles.addAll(parentRoles);
		}		
		return allRoles;
	}

	/**
	 * A private role is found by querying with a UserRole, OrgRole or PositionRole built from the
	 * object id; it is returned only when exactly one row matches, so zero or several matches give
	 * null.
	 */
	public Role getPrivateRole(long objectId, MemberType type) {
		Role role = null;

		if (type.equals(MemberType.User)) {
			role = new UserRole(objectId);
		} else if (type.equals(MemberType.Org)) {
			role = new OrgRole(objectId);
		} else if (type.equals(MemberType.Position)) {
			role = new PositionRole(objectId);
		} else {
			throw new IllegalArgumentException("");
		}
		List<Role> privateRoles = roleDao.selectList(role);
		if (privateRoles.size() != 1)
			return null;
		return privateRoles.get(0);
	}

	/**
	 * When no single private role exists and create is true, a new one is inserted with fixed
	 * values and the object is made its member. Several existing matches also read as null, so
	 * another one is created in that case.
	 */
	public Role getPrivateRole(long objectId, MemberType type, boolean create) {
		
		Role role = getPrivateRole(objectId, type);
		if (role == null && create) {
			if (type.equals(MemberType.User)) {
				role = new UserRole(objectId);
			} else if (type.equals(MemberType.Org)) {
				role = new OrgRole(objectId);
			} else if (type.equals(MemberType.Position)) {
				role = new PositionRole(objectId);
			} else {
				throw new IllegalArgumentException("");
			}

			long roleId = roleDao.newId();
			
			role.setAppId(1L);
			role.setOrgId(RightConstants.DEFAULT_ORG_ID);
			// The code is derived from the new id, e.g. id 57 gives "R57".
			role.setRoleCode("R" + roleId);
			role.setRoleType("1");
			role.setRoleId(roleId);
			role.setRoleName("私有角色");
			role.setParentRoleId(RightConstants.ROOT_TREE_VAL);
			roleDao.insert(role);
			
			// The member type matches the role type, so the object belongs to its own private
			// role.
			if (type.equals(MemberType.User)) {
				Member member = new UserMember(objectId, roleId);
				addRoleMember(member);
			} else if (type.equals(MemberType.Org)) {
				Member member = new OrgMember(objectId, roleId);
				addRoleMember(member);
			} else if (type.equals(MemberType.Position)) {
				Member member = new PositionMember(objectId, roleId);
				addRoleMember(member);
			}

		}

		return role;
	}

	public Role getRole(long roleId) {
		Role role = roleDao.selectOne(roleId);
		return role;
	}

	/**
	 * addRole and modifyRole keep codes unique, so the first match stands for the code; no match
	 * gives null.
	 */
	public Role getRole(String roleCode) {
		Role role = new Role();
		role.setRoleCode(roleCode);
		List list = roleDao.selectList(role);
		if(!list.isEmpty()){
			return (Role) list.get(0);
		}else{
			return null;
		}
	}

	/**
	 * Returns the role's subtree as a flat RoleList copied into a new list.
	 */
	public RoleList getRoleTree(long roleId) {
		RoleList roles = roleDao.selectAll();
		RoleList tree = new RoleList();
		tree.addAll(roles.getSubTree(roles.get(roleId)));
		return tree;
	}

	/**
	 * Each root role triggers its own full load of roles through getRoleTree.
	 */
	public List<RoleList> getRoleTrees() {
		List<RoleList> rootTrees = new ArrayList<RoleList>();

		List<Role> rootRoles = getRootRoles();
		for (Role role : rootRoles) {
			RoleList rootTree = getRoleTree(role.getRoleId());
			rootTrees.add(rootTree);
		}
		return rootTrees;
	}

	/**
	 * Roots are roles whose parent is ROOT_TREE_VAL and whose classify is Common.
	 */
	public List<Role> getRootRoles() {
		Role role = new Role();
		role.setParentRoleId(RightConstants.ROOT_TREE_VAL);
		role.setClassify(Role.Classify.Common.getValue());
		return roleDao.selectList(role);
	}

	public List<Role> getRootRolesOnApp(long appId) {
		Role role = new Role();
		role.setParentRoleId(RightConstants.ROOT_TREE_VAL);
		role.setClassify(Role.Classify.Common.getValue());
		role.setAppId(appId);
		return roleDao.selectList(role);
	}

	/**
	 * Checks direct membership only; org paths and parent roles are not consulted.
	 */
	public boolean isInRole(long objectId, long roleId, MemberType type) {
		if (type.equals(MemberType.User)) {
			Member member = new UserMember(objectId, roleId);
			List userMembers = roleMemberDao.selectUserMembers(member);
			return !userMembers.isEmpty();
		} else if (type.equals(MemberType.Org)) {
			Member member = new OrgMember(objectId, roleId);
			List orgMembers = roleMemberDao.selectOrgMembers(member);
			return !orgMembers.isEmpty();
		} else if (type.equals(MemberType.Position)) {
			Member member = new PositionMember(objectId, roleId);
			List positionMembers = roleMemberDao.selectPositionMembers(member);
			return !positionMembers.isEmpty();
		}
		throw new IllegalArgumentException("");
	}

	/**
	 * A code clash is allowed only when the first match is this role: role 5 keeping code "A"
	 * passes, role 6 taking "A" from role 5 throws. The parent is not checked for loops here;
	 * checkParentRole is separate.
	 */
	public void modifyRole(Role role) throws DataExistException {
		//check roleCode
		Role param = new Role();
		param.setRoleCode(role.getRoleCode());
		List<Role> exists = roleDao.selectList(param);
		if (!(exists.isEmpty() || exists.get(0).getRoleId().equals(role.getRoleId())))
			throw new DataExistException("角色编码“" + role.getRoleCode() + "”已被另一个角色使用。");
		
		//如果父角色不为空,则将父角色的关联应用属性设置到本角色
		if(role.getParentRoleId() != null){
			Role parent = roleDao.selectOne(role.getParentRoleId());
			if(parent != null){
				role.setAppId(parent.getAppId());
			}
		}
		roleDao.update(role);//更新角色
	}
	
	public List<Role> getMemberRoles(long objectId,MemberType type){
		return getMemberRoles(objectId,type,false);
	}
	
	/**
	 * Users get roles through findUserRoles with their org path; orgs get the roles of their
	 * ancestor orgs plus their own; positions get findPositionRoles.
	 */
	public List<Role> getMemberRoles(long objectId,MemberType type,boolean inherit){
		
		List<Role> roles ;
		Role role = new Role();
		if (type.equals(MemberType.User)) {
			//使用用户所在组织的路径
			User user = userService.getUser(objectId);
			roles = roleDao.findUserRoles(objectId,
					orgService.getOrgPathOfId(user.getOrgId(), true));
		} else if (type.equals(MemberType.Org)) {	
			//查找上级组织的角色集合	
			roles = roleDao.findOrgRoles(orgService.getOrgPathOfId(objectId, false), role);
			//查找当前组织的角色集合
			List<Role> selfRoles = roleDao.selectByOrg(objectId, role);
			// Own roles are appended to the ancestor list, or used alone when that list is null.
			if(roles != null){
				roles.addAll(selfRoles);
			}else{
				roles = selfRoles;
			}
		} else if (type.equals(MemberType.Position)) {
			roles = roleDao.findPositionRoles(objectId, role);
		} else {
			throw new IllegalArgumentException("");
		}
		// Duplicates are removed before inheritance, so parent chains added below can bring
		// duplicates back.
		RoleUtils.cleanDuplicateRoles(roles);
		
		if(roles != null && inherit){
			List<Role> rt = new ArrayList<Role>();
			for(Role r : roles){
				// With inherit, each role is replaced by itself followed by its ancestors, each
				// found by a full reload.
				List<Role> parent = getRolePaths(r.getRoleId());
				if( ! parent.isEmpty()){
					rt.addAll(parent);
				}
			}
			return rt;
		}
		
		return roles;
	}

	public Pagination queryMemberRoles(long objectId, MemberType type,
			Role role,Pagination page) {

		// The caller's Role is changed in place: null strings cleaned and classify forced to
		// Common.
		ParamterUtils.cleanRoleNullString(role);
		role.setClassify(Role.Classify.Common.getValue());
		if (type.equals(MemberType.User)) {
			return roleDao.selectByUser(objectId, role,page);
		} else if (type.equals(MemberType.Org)) {
			return roleDao.selectByOrg(objectId, role, page);
		} else if (type.equals(MemberType.Position)) {
			return roleDao.selectByPosition(objectId, role, page);
		}
		throw new IllegalArgumentException("");
	}

	public Pagination queryMemberNoRoles(long objectId, MemberType type, Role role,Pagination page) {
		ParamterUtils.cleanRoleNullString(role);
		role.setClassify(Role.Classify.Common.getValue());
		
		/**
		 * 数据权限管控，添加对应权限sql
		 * */
		Map context = role.getContext();
		Map namespace = new HashMap();
		namespace.put("orgid", "t.orgid");
		String sql = authorityService.getPrivilegedSqlWhere(
				role.getCurrentUserId(), role.getPermissionId(), context, namespace);
		// An empty fragment leaves any dataSql already on the role untouched.
		if(StringUtils.isNotEmpty(sql)){
			role.setDataSql(sql);
		}
		
		// Unlike queryRoles, the permission fragment is requested here even when filtering() is
		// false.
		if (type.equals(MemberType.User)) {
			return roleDao.selectByNoUser(objectId, role,page);
		} else if (type.equals(MemberType.Org)) {
			return roleDao.selectByNoOrg(objectId, role,page);
		} else if (type.equals(MemberType.Position)) {
			return roleDao.selectByNoPosition(objectId, role,page);
		}
		throw new IllegalArgumentException("");
	}

	public Pagination queryRoles(Role role,Pagination page) {
		ParamterUtils.cleanRoleNullString(role);
		/*需要过滤时进行数据权限管控*/
		if(role.filtering()){
			Map context = role.getContext();
			Map namespace = new HashMap();
			namespace.put("orgid", "t.orgid");
			String sql = authorityService.getPrivilegedSqlWhere(role.getCurrentUserId(),
					role.getPermissionId(), context, namespace);
			if(StringUtils.isNotEmpty(sql)){
				role.setDataSql(sql);
			}
		}
		role.setClassify(Role.Classify.Common.getValue());
		List list = roleDao.selectList(role,page);
		// The same page object is filled with the list and returned.
		page.setList(list);
		return page;
	}
	/**
	 * Same filtering as the paged form, but returns the plain list.
	 */
	public List<Role> queryRoles(Role role) {
		ParamterUtils.cleanRoleNullString(role);
		/*需要过滤时进行数据权限管控*/
		if(role.filtering()){
			Map context = role.getContext();
			Map namespace = new HashMap();
			namespace.put("orgid", "t.orgid");
			String sql = authorityService.getPrivilegedSqlWhere(role.getCurrentUserId(),
					role.getPermissionId(), context, namespace);
			if(StringUtils.isNotEmpty(sql)){
				role.setDataSql(sql);
			}
		}
		role.setClassify(Role.Classify.Common.getValue());
		List list = roleDao.selectList(role);
		return list;
	}

	public List<Role> getRoles() {
		// No classify is set, unlike queryRoles, which always forces Common.
		Role role = new Role();
		List list = roleDao.selectList(role);
		return list;
	}

	public RoleDao getRoleDao() {
		return roleDao;
	}

	public void setRoleDao(RoleDao roleDao) {
		this.roleDao = roleDao;
	}

	/**
	 * Returns the role followed by each ancestor up to the top, e.g. C under B under A gives [C,
	 * B, A]; an unknown id gives an empty list.
	 */
	public List<Role> getRolePaths(long roleId) {
		RoleList roles = roleDao.selectAll();
		Role role = roles.get(roleId);
		List<Role> rolePath = new ArrayList<Role>();
		while(role != null){
			rolePath.add(role);
			role = roles.getParent(role);
		}
		return rolePath;
	}
}
