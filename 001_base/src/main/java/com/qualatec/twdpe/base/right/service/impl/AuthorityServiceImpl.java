/*
 * Decides whether a user holds a permission and maintains the normal grants, limits and data
 * scopes behind that decision, through AuthorityDao and the role, permission and resource
 * services. A user's roles come from RoleService, and a limit on any of them for a permission
 * vetoes every normal grant of it. This holds both in the database-backed checks and in the
 * map-based helper the tree builders use. Scope rules for a user and permission go to
 * ExpressionParser, either to filter a list of objects in memory or to build an SQL where
 * fragment. The remaining methods assemble GrantRow tables and GrantNode trees of resources and
 * permissions, marking whether the target holds each permission and whether the current user may
 * change it.
 */
package com.qualatec.twdpe.base.right.service.impl;

import com.qualatec.twdpe.base.org.service.OrgService;
import com.qualatec.twdpe.base.right.constant.RightConstants;
import com.qualatec.twdpe.base.right.dal.AccessModeDao;
import com.qualatec.twdpe.base.right.dal.AuthorityDao;
import com.qualatec.twdpe.base.right.dal.DataRuleDao;
import com.qualatec.twdpe.base.right.dal.PermissionDao;
import com.qualatec.twdpe.base.right.expression.ExpressionParser;
import com.qualatec.twdpe.base.right.pojo.AccessMode;
import com.qualatec.twdpe.base.right.pojo.AccessModeList;
import com.qualatec.twdpe.base.right.pojo.App;
import com.qualatec.twdpe.base.right.pojo.Authorization;
import com.qualatec.twdpe.base.right.pojo.GrantNode;
import com.qualatec.twdpe.base.right.pojo.GrantNodeList;
import com.qualatec.twdpe.base.right.pojo.GrantRow;
import com.qualatec.twdpe.base.right.pojo.LimitAuthorization;
import com.qualatec.twdpe.base.right.pojo.Member.MemberType;
import com.qualatec.twdpe.base.right.pojo.NormalAuthorization;
import com.qualatec.twdpe.base.right.pojo.Permission;
import com.qualatec.twdpe.base.right.pojo.PermissionList;
import com.qualatec.twdpe.base.right.pojo.Resource;
import com.qualatec.twdpe.base.right.pojo.Role;
import com.qualatec.twdpe.base.right.pojo.Rule;
import com.qualatec.twdpe.base.right.pojo.RuleList;
import com.qualatec.twdpe.base.right.pojo.Scope;
import com.qualatec.twdpe.base.right.service.AppService;
import com.qualatec.twdpe.base.right.service.AuthorityService;
import com.qualatec.twdpe.base.right.service.PermissionService;
import com.qualatec.twdpe.base.right.service.ResourceService;
import com.qualatec.twdpe.base.right.service.RoleService;
import com.qualatec.twdpe.base.right.util.AuthorityUtils;
import com.qualatec.twdpe.base.right.util.RoleUtils;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.core.util.bean.BeanUtil;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 权限服务类实现
 */
public class AuthorityServiceImpl implements AuthorityService {
    /**
     * 日志对象
     */
	public static final Logger logger = LoggerFactory.getLogger(AuthorityService.class);
    
    /**
	 * 权限Dao
	 */
	@Autowired
	private AuthorityDao authorityDao;
	/**
	 * 角色服务
	 */
	@Autowired
	private RoleService roleService;
	
	/**
	 * 资源服务
	 */
	@Autowired
	private ResourceService resourceService;
	
	/**
	 * 权限服务
	 */
	@Autowired
	private PermissionService permissionService;
	
	/**
	 * Used only by getUserGrantAuthTreeView, which adds a top-level tree node for each app it
	 * returns.
	 */
	@Autowired
	private AppService appService;
	
	/**
	 * Used only by getPrivilegedSqlWhere, to expand a current org id into its child orgs for the
	 * rule context.
	 */
	@Autowired
	private OrgService orgService;
	
	/**
	 * Supplies the full AccessModeList that the resource filter and the tree and view builders
	 * load to turn a permission's mode id into a mode name and mode type.
	 */
	@Autowired
	private AccessModeDao accessModeDao; 
	
	/**
	 * 权限Dao
	 */
	@Autowired
	private PermissionDao permissionDao;
	
	/**
	 * 数据规则Dao
	 */
	@Autowired
	private DataRuleDao dataRuleDao;
	
	/**
	 *  判断用户对某个权限有无权限
	 * @param userId 用户ID
	 * @param permissionId 权限ID
	 * @return 是否具有权限
	 */
	@Override
	public boolean hasPrivilege(long userId, long permissionId) {
		// The limit check runs before the grant check, so a limit on any one of the user's roles
		// denies the permission even when another role grants it. Example: roles 1 and 2, a grant
		// on role 1 and a limit on role 2, gives false.
		List<Role> roles = roleService.getMemberRoles(userId, MemberType.User, true);		
		// The example sets just the permission id; the DAO results are then matched against the
		// user's role ids here in memory.
		Authorization ex = new Authorization();
		ex.setPermissionId(permissionId);		
		
		List<Authorization> limitAuths = authorityDao.findLimitAuthByExapmle(ex);
		for(Role r:roles){
			for(Authorization a:limitAuths){
				if(r.getRoleId().equals(a.getRoleId())){
					return false;
				}
			}
		}
		// Reached only when none of the user's roles is limited; a normal grant on any single role
		// is enough for true, and no match at all falls through to false.
		List<Authorization> auths = authorityDao.findAuthByExapmle(ex);
		for(Role r:roles){
			for(Authorization a:auths){
				if(r.getRoleId().equals(a.getRoleId())){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
     * 判断用户对某个权限有无权限
     * @param userId 用户ID
     * @param resourceCode 资源代码
     * @param mode 模式号
     * @return 是否具有权限
     */
	@Override
	public boolean hasPrivilege(long userId, String resourceCode, String mode){
		// Loads the whole permission list on every call and narrows it to the resource; a resource
		// with no permission list is denied at once.
		PermissionList permissions = permissionDao.selectAll();
		List<Permission> lists = permissions.getByResource(resourceCode);
		if(lists == null)
			return false;
		
		Long permissionId = null;
		// Takes the first permission whose mode id equals the given mode; with no match the id
		// stays null and the answer is false without any grant lookup.
		for(Permission p:lists){
			if(p.getModeId().equals(mode)){
				permissionId = p.getPermissionId();
				break;
			}
		}
		if(permissionId == null){
			return false;
		}
		
	    // Delegates to the id-based check, so limits still override grants for this form too.
	    return hasPrivilege(userId, permissionId);
	}
	
    /**
     * 授予权限
     * @param auth 权限对象
     */
    @Override
    public void privilege(Authorization auth) {
    	// Validate throws IllegalArgumentException when the object, its role id or its permission
    	// id is null, before any DAO call.
    	Validate.notNull(auth);
    	Validate.notNull(auth.getRoleId(),"role id is required");
        Validate.notNull(auth.getPermissionId(),"permission id is required"); 
        
		// The branch uses exact class-name equality, not instanceof, so a subclass of either
		// authorization type reaches the final else and is rejected.
		if(auth.getClass().getName().equals(NormalAuthorization.class.getName())){
			// An insert happens only when the finder returns nothing, so repeating the same grant
			// does not insert a second record.
			List<Authorization> existAuths = authorityDao.findAuthByExapmle(auth);
			if(existAuths.isEmpty()){
				authorityDao.insertNormalAuth(auth);
			}
		}else if(auth.getClass().getName().equals(LimitAuthorization.class.getName())){
			// Limit records get the same insert-if-absent treatment through their own finder and
			// insert method.
			List<Authorization> existAuths = authorityDao.findLimitAuthByExapmle(auth);
			if(existAuths.isEmpty()){
				authorityDao.insertLimitAuth(auth);
			}
			//当授予该权限时，删除之前添加的范围
            Scope param = new Scope();
            // The scope example carries the limited role and permission, and the delete runs even
            // when the limit record already existed.
            param.setPermissionId(auth.getPermissionId());
            param.setRoleId(auth.getRoleId());
            authorityDao.deleteScope(param);
		}else{
			throw new IllegalArgumentException("Authorization class must be NormalAuthorization or LimitAuthorization");
		}
    }	
    
	/**
	 * Replaces grants per role: each role named in the list first loses its existing records of
	 * the same kind, then every item in the list is granted.
	 */
	@Override
	public <T extends Authorization> void privilege(List<T> auths) {
		
		// All deletions finish before any insert; interleaving them would let a later item of the
		// same role and kind erase an item just inserted. Example: normal grants for role 7 on
		// permissions 1 and 2 first clear role 7's normal grants, then both are added.
		for(Authorization a:auths){
			// 先删除这些角色下同类型的已有授权，再重新添加
			Authorization delete = null;
			// instanceof is used here, unlike the class-name checks elsewhere. An authorization of
			// neither kind leaves delete null and skips deletion, then makes privilege throw
			// IllegalArgumentException in the second loop.
			if(a instanceof NormalAuthorization){
				delete = new NormalAuthorization(a.getRoleId());
			}else if(a instanceof LimitAuthorization){
				delete = new LimitAuthorization(a.getRoleId(),null);
			}
			if(delete != null){
				deletePrivilege(delete);
			}
		}
		
		// Each item then goes through privilege, which validates ids, skips existing records and
		// clears scopes for limits.
		for(Authorization a:auths){
        	privilege(a);
        }
		
	}
	
	@Override
	public void deleteScope(Scope scope){
		// At least one of permission, role or rule id must be set, otherwise
		// IllegalArgumentException with no message is thrown before the DAO is reached.
		if(scope.getPermissionId() == null && scope.getRoleId() == null && scope.getRuleId() == null){
			throw new IllegalArgumentException();
		}
		authorityDao.deleteScope(scope);
	}
	

    @Override
	public void insertScope(Scope scope) {
    	// Same guard as deleteScope: a Scope with none of the three ids is refused before the
    	// insert.
    	if(scope.getPermissionId() == null && scope.getRoleId() == null && scope.getRuleId() == null){
			throw new IllegalArgumentException();
		}
        authorityDao.insertScope(scope);
    }

    @Override
    public void deletePrivilege(List<Authorization> auths){
    	// Deletes in list order through the single-item method; an item that throws stops the
    	// remaining deletions.
    	for(Authorization a:auths){
    		deletePrivilege(a);
    	}
    }
    
    @Override
    public void deletePrivilege(Authorization auth){
    	// Requires a permission id or a role id, so the example passed to the finders below always
    	// has at least one of them set.
    	if(auth.getPermissionId() == null && auth.getRoleId() == null){
    		throw new IllegalArgumentException();
    	}
    	if(auth.getClass().getName().equals(NormalAuthorization.class.getName())){
    		// Each matching normal grant is deleted together with the data scopes of its role and
    		// permission pair.
    		List<Authorization> auths = authorityDao.findAuthByExapmle(auth);
    		for(Authorization a:auths){
    			authorityDao.deleteNormalAuth(a);  
        	    Scope scope = new Scope();
        	    scope.setPermissionId(a.getPermissionId());
        	    scope.setRoleId(a.getRoleId());
        	    authorityDao.deleteScope(scope);
    		}
    		
    	}else if(auth.getClass().getName().equals(LimitAuthorization.class.getName())){
    		// Limit records carry no scope cleanup here; privilege already deletes the pair's
    		// scopes when a limit is granted.
    		List<Authorization> auths = authorityDao.findLimitAuthByExapmle(auth);
    		for(Authorization a:auths){
    			authorityDao.deleteLimitAuth(a);
    		}
    	}else{
    		//其他类型：同时删除普通授权和限制授权
    		List<Authorization> normalAuths = authorityDao.findAuthByExapmle(auth);
    		for(Authorization a:normalAuths){
    			authorityDao.deleteNormalAuth(a);  
        	    Scope scope = new Scope();
        	    scope.setPermissionId(a.getPermissionId());
        	    scope.setRoleId(a.getRoleId());
        	    authorityDao.deleteScope(scope);
    		}
    		List<Authorization> limitAuths = authorityDao.findLimitAuthByExapmle(auth);
    		for(Authorization a:limitAuths){
    			authorityDao.deleteLimitAuth(a);
    		}
    	}
    }

    @Override
    public List<Scope> getRoleScopes(long roleId, long permissionId) {
        // Scopes cover every role in the path RoleService returns for this role, joined into one
        // SQL id list by RoleUtils; a null id list gives an immutable empty list without a query.
        List<Role> rolePath = roleService.getRolePaths(roleId);
        String roleIdsSql = RoleUtils.sqlRoleIds(rolePath);
        if (roleIdsSql == null) {
            return Collections.EMPTY_LIST;
        }
        
        
        Map param = new HashMap();
        param.put("roleIds", roleIdsSql);
        param.put("permissionId", permissionId);
        // The map passes the id list and permission id to the DAO; AuthorityUtils then strips
        // duplicate rule sets from the result list in place.
        List<Scope> scopes = authorityDao.findScopesByRoles(param);
        AuthorityUtils.removeDuplicateScopeRuleSets(scopes);
        return scopes;
    }

    @Override
    public List<Scope> getUserRoleScopes(long userId, long permissionId) {
    	// Unlike getPrivilegeScopes, this gathers the role path of each role the user belongs to,
    	// so path roles contribute scopes as well; a role found in several paths is added to
    	// allRole more than once.
    	List<Role> allRole = new ArrayList<Role>();
    	List<Role> userRoles =  roleService.getMemberRoles(userId, MemberType.User, true);
    	for(Role role:userRoles){
    	    List<Role> rolePath = roleService.getRolePaths(role.getRoleId());
    	    allRole.addAll(rolePath);
    	}
        
        // With no roles at all the id list is null and an immutable empty list is returned.
        String roleIdsSql = RoleUtils.sqlRoleIds(allRole);
        if (roleIdsSql == null) {
            return Collections.EMPTY_LIST;
        }
        Map param = new HashMap();
        param.put("roleIds", roleIdsSql);
        param.put("permissionId", permissionId);
        List<Scope> scopes = authorityDao.findScopesByRoles(param);
        AuthorityUtils.removeDuplicateScopeRuleSets(scopes);
        
        return scopes;
    }

    @Override
    public List<Scope> getPrivilegeScopes(long userId, long permissionId) {
        // Only the user's member roles are used here, without expanding each role's path as
        // getUserRoleScopes does.
        List<Role> roles = roleService.getMemberRoles(userId, MemberType.User,
                true);
        String roleIdsSql = RoleUtils.sqlRoleIds(roles);
        if (roleIdsSql == null) {
            return Collections.EMPTY_LIST;
        }
        Map param = new HashMap();
        param.put("roleIds", roleIdsSql);
        param.put("permissionId", permissionId);
        List<Scope> scopes = authorityDao.findScopesByRoles(param);
        AuthorityUtils.removeDuplicateScopeRuleSets(scopes);
        return scopes;
    }
    
    @Override
    public List<Rule> getScopeRules(long userId, long permissionId) {
        // Same role set as getPrivilegeScopes, but returns the rules behind the scopes as the DAO
        // gives them, with no duplicate removal. filterDatas and getPrivilegedSqlWhere feed this
        // list to ExpressionParser.
        List<Role> roles = roleService.getMemberRoles(userId, MemberType.User,
                true);
        String roleIdsSql = RoleUtils.sqlRoleIds(roles);
        if (roleIdsSql == null) {
            return Collections.EMPTY_LIST;
        }
        Map param = new HashMap();
        param.put("roleIds", roleIdsSql);
        param.put("permissionId", permissionId);
        List<Rule> rules = authorityDao.findScopeRulesByRoles(param);
        return rules;
    }
    
    @Override
    public List<Scope> getPrivilegeScopes(long userId, String resourceCode,String modeId){
    	// Resolves the resource code and mode to a permission first; an unknown pair yields an
    	// immutable empty list instead of a query.
    	Permission p = permissionService.getPermission(resourceCode, modeId);
    	if(p == null){
    		return Collections.EMPTY_LIST;
    	}
    	return getPrivilegeScopes(userId,p.getPermissionId());
    }
    
    @Override
	public List filterDatas(long userId, long permissionId, List list,
			Map context){
    	// An empty name mapping makes every rule's biz code be used unchanged as the field name to
    	// read.
    	return filterDatas(userId, permissionId, list, context,
				new HashMap(0));
    }
	
	@Override
    public List filterDatas(long userId, long permissionId, List list,
			Map context, Map<String, String> nameMapping) {
		// Objects that fail their rules are collected first and removed after the loop, so the
		// index-based loop never sees the list shift under it.
		List removes = new ArrayList();
        // Without the permission an immutable empty list is returned and the caller's list is left
        // as it was; otherwise the caller's own list is changed and returned.
        if (!hasPrivilege(userId, permissionId)) {
            return Collections.EMPTY_LIST;
        }
        List<Rule> rules = getScopeRules(userId, permissionId);
        
        List<String> dataListKey = new ArrayList<String>();
        
        // Builds the field names to read from each object: a rule's biz code, or its mapped name
        // when nameMapping holds a non-blank entry. Example: code ORG mapped to deptId reads field
        // deptId and stores it under deptId.
        for (int i = 0; i < rules.size(); i++) {
			String ruleCode = rules.get(i).getBizCode();
			String targetName = nameMapping.get(ruleCode);
			dataListKey.add(StringUtils.isBlank(targetName) ? ruleCode
					: targetName);
		}
        
        for (int i = 0; i < list.size(); i++) {
            Object obj = list.get(i);
            // A fresh context per object holds the user id, the permission id and the listed field
            // values, so values never carry over from one object to the next.
            Map pojoContext = new HashMap();
            pojoContext.put("CURRENTUSERID", userId);
            pojoContext.put("PERMISSIONID", permissionId);
            for (String key : dataListKey) {
				try {
					Object data = BeanUtil.getFieldValueByName(obj, key);
					pojoContext.put(key, data);
				} catch (Exception e) {
					logger.error("", e);
				}
			}
            ExpressionParser parser = new ExpressionParser(rules, pojoContext);
            try {
                // Objects whose rules evaluate to false are removed; an exception while parsing or
                // evaluating also removes the object, so an error denies rather than admits it.
                boolean havePrivilege = parser.getBooleanValue();
                if(!havePrivilege){
                    removes.add(obj);
                }
            } catch (Exception e) {
                logger.error("", e);
                removes.add(obj);
            }            
        }
        
        // List.remove(Object) removes the first element equal to each collected object.
        for(Object obj:removes){
            list.remove(obj);
        }
        return list;
    }

    @Override
    public String getPrivilegedSqlWhere(long userId, long permissionId,
            Map<String, Object> context) {
    	// Delegates with an empty name mapping.
    	return getPrivilegedSqlWhere(userId, permissionId,context,
				new HashMap());
    }
	
    @Override
    public String getPrivilegedSqlWhere(long userId, long permissionId,
            Map<String, Object> context, Map<String, String> nameMapping) {
        // Returns null rather than a where fragment when the user lacks the permission.
        if (!hasPrivilege(userId, permissionId)) {
            return null;
        }
        List<Rule> rules = getScopeRules(userId, permissionId);
        // The caller's context map is modified: it gains the user id, the permission id and, when
        // __CurrentOrgId is set, the child orgs of that org under __CurrentOrgIdRecursion. The
        // __CurrentOrgId value must be a Long or null, or the cast fails.
        context.put("CURRENTUSERID", userId);
        
        Long currentOrgId = (Long)context.get("__CurrentOrgId");
        if(currentOrgId != null){
        	context.put("__CurrentOrgIdRecursion", orgService.getChildOrgsOfId(currentOrgId, true, true));
        }
        
        context.put("PERMISSIONID", permissionId);
        // Unlike filterDatas, the parser gets the name mapping itself and yields SQL text instead
        // of evaluating per object.
        ExpressionParser parser = new ExpressionParser(rules, context, nameMapping);
        return parser.getSqlValue();
    }
    
    @Override
    public List getDataLimitList(long userId, long permissionId,
                Map<String, Object> context, Map<String, String> nameMapping) {
        // Passes the where fragment straight to the DAO, including null when the user lacks the
        // permission.
        String sql = getPrivilegedSqlWhere(userId, permissionId,context,nameMapping);
        return authorityDao.selectDataLimitList(sql);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.qualatec.twdpe.base.right.service.AuthorityService#filterResources(long,
     * java.util.List, java.lang.String)
     */
    @Override
    public List<Resource> filterResources(long userId,
            List<Resource> resources, String mode) {
        // All access modes and permissions are loaded once, together with the grants and limits of
        // the user's roles, so every check below works on in-memory maps.
        List<Resource> rt = new ArrayList<Resource>();
        AccessModeList  accessModeList = accessModeDao.selectAll();
        PermissionList permissionList = permissionDao.selectAll();
        List<Role> roles = roleService.getMemberRoles(userId, MemberType.User,
                true);
        String roleIds = RoleUtils.sqlRoleIds(roles);
        List<Authorization> limitAuths = new ArrayList<Authorization>(0);
        List<Authorization> auths = new ArrayList<Authorization>(0);
        // With no roles the id list is blank, both lists stay empty and every check below returns
        // false.
        if (StringUtils.isNotBlank(roleIds)) {
            auths = authorityDao.findAuthByRoleIds(roleIds);
            limitAuths = authorityDao.findLimitAuthByRoleIds(roleIds);
        }

        // The map-based hasPrivilege looks these maps up by the permission id converted to text.
        Map<String, Authorization> hashLimitAuths = AuthorityUtils
                .hashAuthorization(limitAuths);
        Map<String, Authorization> hashAuths = AuthorityUtils
                .hashAuthorization(auths);

        // With no mode, every resource is returned, each given the list of modes the user holds on
        // it, which may be empty; the caller's Resource objects are changed in place.
        if (mode == null) {
            for (Resource resource : resources) {
                List<Permission> permissions = permissionList.getByResource(resource
                		.getResourceCode());
                List<AccessMode> acs = new ArrayList<AccessMode>();
                for (Permission p : permissions) {
                    AccessMode ac = accessModeList.get(p.getModeId());
                    if (hasPrivilege(p.getPermissionId(), hashLimitAuths,
                            hashAuths)) {
                        acs.add(ac);
                    }
                }
                resource.setModes(acs);
                rt.add(resource);
            }
            return rt;
        }
        // With a mode, only resources that define that mode and that the user holds are returned,
        // each with that single mode as its mode list.
        AccessMode ac = accessModeList.get(mode);
        for (Resource resource : resources) {
			Permission permission = permissionList.get(resource.getResourceCode(),
					mode);
			if (permission != null) {
                    Long permissionId = permission.getPermissionId();
				if (hasPrivilege(permissionId, hashLimitAuths, hashAuths)) {
                        List<AccessMode> acs = new ArrayList<AccessMode>();
                        acs.add(ac);
                        resource.setModes(acs);
                        rt.add(resource);
                } 
                            }
                           }

        return rt;
    }
    
    @Override
    public List<GrantRow> getGrantAuthView(long objectId, MemberType memberType) {
        
    	// Builds one row per effective permission of the object's roles, naming the roles that
    	// grant it and the rules that scope it.
    	List<GrantRow> rows = new ArrayList<GrantRow>();
        AccessModeList  accessModeList = accessModeDao.selectAll();
    	
        List<Role> roles = null;
        // A null member type treats objectId as a role id and uses its role path; otherwise
        // objectId is a member of that type and its member roles are used.
        if(memberType == null){
            roles = roleService.getRolePaths(objectId);
        }else{
            roles = roleService.getMemberRoles(objectId, memberType,true);
        }

        if(roles.size() > 0){
            String roleIds = RoleUtils.sqlRoleIds(roles);
            // The true-flag list, minus the false-flag list removed just after, is the effective
            // permission set; removeAll matches by Permission's equality.
            List<Permission> rolePermissions = permissionService.getRolePermissions(roleIds, true);
           //去除被限制的权限
            List<Permission> privateRolePermissions = permissionService.getRolePermissions(roleIds, false);
            rolePermissions.removeAll(privateRolePermissions);
            
            if(rolePermissions.size() > 0){
                // Builds a map from permission id to a comma-joined list of granting role names,
                // fetching each role only once through roleMap. Example: permission 9 granted to
                // roles Admin then Audit gives Admin,Audit.
                List<Authorization> auths = authorityDao.findAuthViewByRoleIds(roleIds);
                
                Map<Long,String> authMap = new HashMap<Long,String>();
                Map<Long,Role> roleMap = new HashMap<Long,Role>();
                for(Authorization auth :auths){
                    Role role = roleMap.get(auth.getRoleId());
                    String roleName = authMap.get(auth.getPermissionId());

                    if(role == null){
                        role = roleService.getRole(auth.getRoleId());
                        roleMap.put(role.getRoleId(),role);
                    }
                    if(roleName == null){
                        roleName = "";
                    }else{
                        roleName += ",";
                    }
                    roleName += role.getRoleName();
                    authMap.put(auth.getPermissionId(), roleName);
                }
                // Maps each permission to the names of the rules its scopes reference,
                // comma-joined when several rules share the id; a later scope for the same
                // permission replaces an earlier one's entry.
                List<Rule> rules = dataRuleDao.selectAll();
                Map<String,String> dataMap = new HashMap<String,String>();
                dataMap.put("roleIds",roleIds);
                List<Scope> scopes = authorityDao.findScopesByRoles(dataMap);
                Map<Long,String> ruleMap = new HashMap<Long,String>();
                for(Scope scope :scopes){
                    String ruleName = "";
                    boolean flag = false;
                    for(Rule rule:rules){
                        if(scope.getRuleId().longValue() == rule.getRuleId().longValue()){
                            if(flag){
                                ruleName += ",";
                            }
                            ruleName += rule.getRuleName();
                            flag = true;
                        }
                    }
                    ruleMap.put(scope.getPermissionId(),ruleName);
                }
                
                // A permission with no granting role or no scope leaves the role or rule name
                // null; rows equal to one already added are skipped.
                for(Permission permission:rolePermissions){
                    GrantRow row = new GrantRow();
                    row.setResourceCode(permission.getResourceCode());
                    	AccessMode mode = accessModeList.get(permission.getModeId());
                    row.setModeName(mode.getModeName());
                    row.setModeId(permission.getModeId());
                    row.setRoleName(authMap.get(permission.getPermissionId()));
                    row.setRuleName(ruleMap.get(permission.getPermissionId()));
                    if(!rows.contains(row)){
                        rows.add(row);
                    }
                }
            }
            
            
            
            
          
        }
        return rows;
    }

    @Override
    public List<GrantRow> getGrantAuthView(long appId,Long objectId,String resourceCode, MemberType memberType) {
        // Same role resolution and role and rule name maps as the two-argument getGrantAuthView;
        // this form differs only in how permissions are picked for rows.
        List<GrantRow> rows = new ArrayList<GrantRow>();
        AccessModeList  accessModeList = accessModeDao.selectAll();
        PermissionList  permissionList = permissionDao.selectAll();
        List<Role> roles = null;
        if(memberType == null){
            roles = roleService.getRolePaths(objectId);
        }else{
            roles = roleService.getMemberRoles(objectId, memberType,true);
        }

        if(roles.size() > 0){
            String roleIds = RoleUtils.sqlRoleIds(roles);
            List<Permission> rolePermissions = permissionService.getRolePermissions(roleIds, true);
           //去除被限制的权限
            List<Permission> privateRolePermissions = permissionService.getRolePermissions(roleIds, false);
            rolePermissions.removeAll(privateRolePermissions);
           
            if(rolePermissions.size() > 0){
                List<Authorization> auths = authorityDao.findAuthViewByRoleIds(roleIds);
                
                Map<Long,String> authMap = new HashMap<Long,String>();
                Map<Long,Role> roleMap = new HashMap<Long,Role>();
                for(Authorization auth :auths){
                    Role role = roleMap.get(auth.getRoleId());
                    String roleName = authMap.get(auth.getPermissionId());

                    if(role == null){
                        role = roleService.getRole(auth.getRoleId());
                        roleMap.put(role.getRoleId(),role);
                    }
                    if(roleName == null){
                        roleName = "";
                    }else{
                        roleName += ",";
                    }
                    roleName += role.getRoleName();
                    authMap.put(auth.getPermissionId(), roleName);
                }
                List<Rule> rules = dataRuleDao.selectAll();
                Map<String,String> dataMap = new HashMap<String,String>();
                dataMap.put("roleIds",roleIds);
                List<Scope> scopes = authorityDao.findScopesByRoles(dataMap);
                Map<Long,String> ruleMap = new HashMap<Long,String>();
                for(Scope scope :scopes){
                    String ruleName = "";
                    boolean flag = false;
                    for(Rule rule:rules){
                        if(scope.getRuleId().longValue() == rule.getRuleId().longValue()){
                            if(flag){
                                ruleName += ",";
                            }
                            ruleName += rule.getRuleName();
                            flag = true;
                        }
                    }
                    ruleMap.put(scope.getPermissionId(),ruleName);
                }
                // With no resource code, rows cover every effective permission whose resource
                // belongs to appId, and rows are not checked for duplicates.
                if(StringUtil.isEmpty(resourceCode)){
                	//查询应用下所有资源
                	Resource resource = new Resource();
                	resource.setAppId(appId);
                	List<Resource> resources = resourceService.queryResources(resource);
                	List<String> resourceCodes = new ArrayList<String>();
                	for(Resource res:resources){
                		resourceCodes.add(res.getResourceCode());
                	}
                	for(Permission permission:rolePermissions){
                    if(resourceCodes.contains(permission.getResourceCode())){
                    GrantRow row = new GrantRow();
                    row.setResourceCode(permission.getResourceCode());
	                	 AccessMode mode = accessModeList.get(permission.getModeId());
	                row.setModeName(mode.getModeName());
	                    row.setModeId(permission.getModeId());
	                    row.setRoleName(authMap.get(permission.getPermissionId()));
	                    row.setRuleName(ruleMap.get(permission.getPermissionId()));
	                    rows.add(row);
                }
                	}
                }else{
                	// With a resource code, rows cover that resource's permissions that are in the
                	// effective set, in permission-list order.
                	List<Permission> ps = permissionList.getByResource(resourceCode);
                	for(Permission permission:ps){
                    if(rolePermissions.contains(permission)){
                        GrantRow row = new GrantRow();
                        row.setResourceCode(permission.getResourceCode());
                        	AccessMode mode = accessModeList.get(permission.getModeId());
                        row.setModeName(mode.getModeName());
                        row.setModeId(permission.getModeId());
                        row.setRoleName(authMap.get(permission.getPermissionId()));
                        row.setRuleName(ruleMap.get(permission.getPermissionId()));
                        rows.add(row);
                    }
                }
            }
          
        }
    }
        return rows;
    }
    
    @Override
    public GrantNodeList getGrantAuthTrees(long objectId, MemberType memberType) {
        // Builds a flat list of resource nodes, one per distinct resource code among the object's
        // effective permissions, with no permission nodes.
        GrantNodeList nodes = new GrantNodeList();
    
        List<Role> userRoles = null;
        if(memberType == null ){
            userRoles = roleService.getRolePaths(objectId);
        }else{
            userRoles = roleService.getMemberRoles(objectId, memberType,true);
        }
        
        if(userRoles.size()>0){
            String userRoleIds = RoleUtils.sqlRoleIds(userRoles);
            List<Permission> rolePermissions = permissionService.getRolePermissions(userRoleIds,true);
            List<Permission> privateLimitedRolePermissions = permissionService.getRolePermissions(userRoleIds,false);
            rolePermissions.removeAll(privateLimitedRolePermissions);
            List<String> resourceCodes = new ArrayList();
            for (Permission permission : rolePermissions) {
            	Resource r = null;
                // resourceCodes keeps a resource from being added twice when several permissions
                // share it; parent and app id come from the stored resource.
                if(!resourceCodes.contains(permission.getResourceCode())){
					r = resourceService.getResource(permission
							.getResourceCode());
                    GrantNode grantNode = new GrantNode();
                    grantNode.setId(r.getResourceCode());
                    grantNode.setName(r.getResourceName());
                    grantNode.setParent(r.getParentCode());
                    grantNode.setAppId(r.getAppId());
                    nodes.add(grantNode);
                    resourceCodes.add(permission.getResourceCode());
                }
            }
        return nodes;  
        }else{
            return nodes;
        }
    }
    
	private String getResourceCode(String resourceCode) {
		// Prefixes resource codes with res so resource node ids differ from permission node ids,
		// which are plain numbers; the root parent -1 is kept as is. Example: code 12 becomes
		// res12.
		if("-1".equals(resourceCode)){
			return resourceCode;
		}
		return "res"+resourceCode;
	}

    /**
     * Builds the tree for granting to a user (isRole false) or a role (isRole true): resources as
     * R nodes, their transfer, grant, general and view permissions as P nodes. Status 3 marks a
     * permission the target already holds and 1 one it lacks; read-only marks what the current
     * user may not change.
     */
    @Override
    public GrantNodeList getGrantAuthTrees(long currentUserId,long objectId,boolean isRole) {
    	//查询待授权树
    	GrantNodeList nodes = new GrantNodeList();
        AccessModeList  accessModeList = accessModeDao.selectAll();
        PermissionList  permissionList = permissionDao.selectAll();
        // Grants and limits of the current user's roles decide which nodes are editable; the
        // target's permissions only decide status and ptype.
        List<Role> roles =roleService.getMemberRoles(currentUserId, MemberType.User,true);
        String roleIds = RoleUtils.sqlRoleIds(roles);
        Long userRoleId = null;
        List<Permission> rolePermissions = null;
        boolean pass = false;
        List<Long> privateRolePIds = new ArrayList<Long>();
        // For a user target, effective permissions are role grants minus limits, and ids from the
        // user's private role and from the limits are gathered so those nodes get ptype P.
        if(!isRole){
        	List<Role> userRoles =roleService.getMemberRoles(objectId, MemberType.User,true);
        	Role userRole = roleService.getPrivateRole(objectId,MemberType.User);
        	userRoleId = userRole.getRoleId();
        	String userRoleIds = RoleUtils.sqlRoleIds(userRoles);
        	rolePermissions = permissionService.getRolePermissions(userRoleIds,true);
        	List<Permission> privateRolePermissions = permissionService.getRolePermissions(userRoleId,true);
        	List<Permission> privateLimitedRolePermissions = permissionService.getRolePermissions(userRoleIds,false);
            //去除被限制的权限
        	rolePermissions.removeAll(privateLimitedRolePermissions);
        	for(Permission p:privateRolePermissions){
        		privateRolePIds.add(p.getPermissionId());
        	}
        	for(Permission p:privateLimitedRolePermissions){
        		privateRolePIds.add(p.getPermissionId());
        	}
        	// pass is set when the target, not the current user, has a SYSADMIN role, and it makes
        	// every node editable.
        	for(Role role:userRoles){
            	if("SYSADMIN".equals(role.getRoleCode())){
            		pass = true;
            		break;
            	}
            }
        }else{
            // For a role target the role's own grants are used without removing limits, and
            // privateRolePIds stays empty, so every node gets ptype R.
            userRoleId = objectId;  
            Role role = roleService.getRole(objectId);
            if("SYSADMIN".equals(role.getRoleCode())){
        		pass = true;
        	}
            rolePermissions = permissionService.getRolePermissions(objectId,true);
        }
        Resource param = new Resource();
        
    	// The Resource example has no field set, so no app filter is applied to the query.
    	List<Resource> res = resourceService.queryResources(param);
        
        // Target permissions indexed by id for the status lookups below.
        Map<Long,Permission> rolePmap = new HashMap<Long,Permission>();
        for(Permission p:rolePermissions){
        	Long key = p.getPermissionId();
        	rolePmap.put(key, p);
        }
        
        List<Authorization> limitAuths = new ArrayList<Authorization>(0);
        List<Authorization> auths = new ArrayList<Authorization>(0);
		if (StringUtils.isNotBlank(roleIds)) {
            auths = authorityDao.findAuthByRoleIds(roleIds);
        	limitAuths = authorityDao.findLimitAuthByRoleIds(roleIds);
        }

        Map<String, Authorization> hashLimitAuths = AuthorityUtils
            .hashAuthorization(limitAuths);
        Map<String, Authorization> hashAuths = AuthorityUtils
            .hashAuthorization(auths);
        
        for(Resource r:res){
        	boolean isReadOnly = true;
        	GrantNode resNode = new GrantNode();
        	resNode.setId(getResourceCode(r.getResourceCode()));
        	resNode.setName(r.getResourceName());
        	resNode.setParent(getResourceCode(r.getParentCode()));
        	resNode.setType("R");
            resNode.setAppId(r.getAppId());
 
  
        	List<Permission> ps = permissionList.getByResource(r.getResourceCode());
        	
        	// The fixed mode ids transfer and grant pick the two special permissions of the
        	// resource; either may be absent.
        	Permission transerP = permissionList.get(r.getResourceCode(),"transfer");
        	Permission grantP = permissionList.get(r.getResourceCode(),"grant");
            //转让权限资源
            if(transerP!= null){
            	AccessMode transferMode = accessModeList.get(transerP.getModeId());
            	GrantNode transferNode = new GrantNode();
            	transferNode.setId(String.valueOf(transerP.getPermissionId()));
            	transferNode.setName(transferMode.getModeName());
            	transferNode.setModeId(transerP.getModeId());
            	transferNode.setType("P");
            	transferNode.setParent(getResourceCode(r.getResourceCode()));
            	Permission p = rolePmap.get(transerP.getPermissionId());
            	if(privateRolePIds.contains(transerP.getPermissionId())){
            		transferNode.setPtype("P");
            	}else{
            		transferNode.setPtype("R");
            	}
            	if(p == null){
            		transferNode.setStatus(1);
            	}else{
            		transferNode.setStatus(3);
            	}
            	           
                AccessMode grantMode = accessModeList.get(grantP.getModeId());
                GrantNode grantNode = new GrantNode();
                grantNode.setId(String.valueOf(grantP.getPermissionId()));
                grantNode.setName(grantMode.getModeName());
                grantNode.setType("P");
                grantNode.setParent(getResourceCode(r.getResourceCode()));
                grantNode.setModeId(grantP.getModeId());
                if(privateRolePIds.contains(grantP.getPermissionId())){
                	grantNode.setPtype("P");
            	}else{
            		grantNode.setPtype("R");
            	}
                p = rolePmap.get(grantP.getPermissionId());
            	if(p == null){
            		grantNode.setStatus(1);
            	}else{
            		grantNode.setStatus(3);
            	}
            	// Transfer and grant nodes become editable together only when pass is set or the
            	// current user holds transfer on the resource; an editable pair clears the
            	// resource's read-only flag.
            	if(!pass && !hasPrivilege(transerP.getPermissionId(), hashLimitAuths,hashAuths)){
            		transferNode.setReadOnly(true);
                	grantNode.setReadOnly(true);
            	}else{
            		isReadOnly = false;
            	}
            	// containsKey keeps the first node added with a given id.
            	if(!nodes.containsKey(transferNode.getId()))
            	nodes.add(transferNode);
            	if(!nodes.containsKey(grantNode.getId()))
            	nodes.add(grantNode);
            	
           
        }
            //普通权限资源
        if(grantP!= null){
        	// Editing an ordinary permission needs grant on the resource plus the permission
        	// itself, unless pass is set. Example: holding grant and view but not edit leaves view
        	// editable and edit read-only.
        	boolean hasGrantP = (pass)?true:hasPrivilege(grantP.getPermissionId(), hashLimitAuths,hashAuths);
            for(Permission p:ps){
            	AccessMode mode = accessModeList.get(p.getModeId());
            	// Only modes of the general type, plus view, become nodes; other modes are
            	// skipped.
            	if(!RightConstants.MODE_TYPE_GENERAL.equals(mode.getModeType()) && !"view".equals(mode.getModeId())){
            		continue;
            	}
            	GrantNode node = new GrantNode();
            	node.setId(String.valueOf(p.getPermissionId()));
            	node.setName(mode.getModeName());
            	node.setType("P");
            	node.setParent(getResourceCode(r.getResourceCode()));
            	node.setModeId(p.getModeId());
            	Permission per = rolePmap.get(p.getPermissionId());
            	if(privateRolePIds.contains(p.getPermissionId())){
            		node.setPtype("P");
            	}else{
            		node.setPtype("R");
            	}
            	if(per == null){
            		node.setStatus(1);
            	}else{
            		node.setStatus(3);
            	}
            	if(hasGrantP && (pass || hasPrivilege(p.getPermissionId(), hashLimitAuths,hashAuths))){
            		isReadOnly = false;
            	}else{
            		//权限只读
            		node.setReadOnly(true);
            	}
            	if(!nodes.containsKey(node.getId()))
            	nodes.add(node);
            }
        
            }
            // A resource stays read-only only if none of its permission nodes was editable.
            resNode.setReadOnly(isReadOnly);
            if(!nodes.containsKey(getResourceCode(resNode.getId()))){
            nodes.add(resNode);
        	}
        }
        
     
       
        // The AuthorityUtils passes run after every node exists, since they work on the whole
        // list; this builder alone also runs removeGrantAuthNode.
        AuthorityUtils.removeGrantAuthNode( nodes);
        AuthorityUtils.removeGrantAuthNullNode(nodes);
        AuthorityUtils.judgeGrantTreeCheck(nodes);
        return nodes;
    }
    
	/**
	 * User form of the grant tree with unprefixed resource ids, no ptype and no duplicate checks,
	 * where each permission node also carries data rules. isNormal is passed to getRolePermissions
	 * as its flag, and pass comes from the target user's roles.
	 */
	@Override
	public List<GrantNode> getUserGrantAuthTrees(long currentUserId,long userId, boolean isNormal) {
		// 查询待授权树
		GrantNodeList nodes = new GrantNodeList();
		AccessModeList accessModeList = accessModeDao.selectAll();
		PermissionList permissionList = permissionDao.selectAll();
		RuleList dataRuleList = dataRuleDao.selectAll();
		List<Role> roles = roleService.getMemberRoles(currentUserId,MemberType.User, true);
		List<Role> userRoles = roleService.getMemberRoles(userId,MemberType.User, true);
		List<Permission> rolePermissions = permissionService.getRolePermissions(RoleUtils.sqlRoleIds(userRoles),isNormal);

		String roleIds = RoleUtils.sqlRoleIds(roles);
		List<Authorization> limitAuths = new ArrayList<Authorization>(0);
		List<Authorization> auths = new ArrayList<Authorization>(0);
		if (StringUtils.isNotBlank(roleIds)) {
			auths = authorityDao.findAuthByRoleIds(roleIds);
			limitAuths = authorityDao.findLimitAuthByRoleIds(roleIds);
		}

		Map<String, Authorization> hashLimitAuths = AuthorityUtils
				.hashAuthorization(limitAuths);
		Map<String, Authorization> hashAuths = AuthorityUtils
				.hashAuthorization(auths);
		List<Scope> allRoleScopes = new ArrayList<Scope>();

        // Scopes of every target role are gathered and hashed with the rule list; hashRules is
        // then read with keys of the form roleId#permissionId.
        for (Role role : userRoles) {
            Scope scope = new Scope();
			scope.setRoleId(role.getRoleId());
            List<Scope> roleScopes = authorityDao.findScopeByExapmle(scope);
            allRoleScopes.addAll(roleScopes);
        }

		Map<String, List<Rule>> hashRules = AuthorityUtils.hashAuthScopes(
				allRoleScopes, dataRuleList);

		boolean pass = false;
		for (Role role : userRoles) {
			if ("SYSADMIN".equals(role.getRoleCode())) {
				pass = true;
				break;
			}
		}
		Resource param = new Resource();

		List<Resource> res = resourceService.queryResources(param);

		Map<Long, Permission> pmap = new HashMap<Long, Permission>();
		for (Permission p : rolePermissions) {
			Long key = p.getPermissionId();
			pmap.put(key, p);
		}
		boolean isReadOnly = true;

		for (Resource r : res) {
			isReadOnly = true;
			GrantNode resNode = new GrantNode();
			resNode.setId(r.getResourceCode());
			resNode.setName(r.getResourceName());
			resNode.setParent(r.getParentCode());
			resNode.setType("R");
			List<Permission> ps = permissionList.getByResource(r
					.getResourceCode());

			Permission transerP = permissionList.get(r.getResourceCode(),
					"transfer");
			Permission grantP = permissionList
					.get(r.getResourceCode(), "grant");
			// 转让权限资源
			if (transerP != null) {
				AccessMode transferMode = accessModeList.get(transerP
						.getModeId());
				GrantNode transferNode = new GrantNode();
				transferNode.setId(String.valueOf(transerP.getPermissionId()));
				transferNode.setName(transferMode.getModeName());

				transferNode.setType("P");
				transferNode.setParent(r.getResourceCode());
				Permission p = pmap.get(transerP.getPermissionId());
				if (p == null) {
					transferNode.setStatus(1);
				} else {
					transferNode.setStatus(3);
				}

				AccessMode grantMode = accessModeList.get(grantP.getModeId());
				GrantNode grantNode = new GrantNode();
				grantNode.setId(String.valueOf(grantP.getPermissionId()));
				grantNode.setName(grantMode.getModeName());
				grantNode.setType("P");
				grantNode.setParent(r.getResourceCode());
				p = pmap.get(grantP.getPermissionId());
				if (p == null) {
					grantNode.setStatus(1);
				} else {
					grantNode.setStatus(3);
				}
				if (!pass && !hasPrivilege(transerP.getPermissionId(), hashLimitAuths,
						hashAuths)) {
					transferNode.setReadOnly(true);
					grantNode.setReadOnly(true);
				} else {
					isReadOnly = false;
				}
				nodes.add(transferNode);
				nodes.add(grantNode);
			}
			// 普通权限资源
			if (grantP != null) {
				// Same edit rule as getGrantAuthTrees: grant on the resource plus the permission
				// itself, unless pass is set.
				boolean hasGrantP = (pass) ? true : hasPrivilege(
						grantP.getPermissionId(), hashLimitAuths, hashAuths);
				for (Permission p : ps) {
					AccessMode mode = accessModeList.get(p.getModeId());
					if (!RightConstants.MODE_TYPE_GENERAL.equals(mode
							.getModeType()) && !"view".equals(mode.getModeId())) {
						continue;
					}
					GrantNode node = new GrantNode();
					node.setId(String.valueOf(p.getPermissionId()));
					node.setName(mode.getModeName());
					node.setType("P");
                    node.setParent(r.getResourceCode());

                    // Rules come from the first target role, in userRoles order, that has a
                    // non-empty rule list for this permission; later roles are ignored. Example:
                    // roles 3 and 8 both with rules on permission 50 give only the rules under
                    // 3#50.
                    List<Rule> allRule = new ArrayList<Rule>();
                    for (Role role : userRoles) {
						String setKey = new StringBuilder().append(role.getRoleId()).append('#').append(p.getPermissionId()).toString();
                        List<Rule> ruleList = hashRules.get(setKey);
                        if (ruleList != null && ruleList.size() > 0) {
                            allRule.addAll(ruleList);
                            break;
                        }
                    }

                     node.setRules(allRule);
					Permission per = pmap.get(p.getPermissionId());

					if (per == null) {
						node.setStatus(1);
					} else {
						node.setStatus(3);
					}
					if (hasGrantP && (pass || hasPrivilege(p.getPermissionId(),
							hashLimitAuths, hashAuths))) {
						isReadOnly = false;
					} else {
						// 权限只读
						node.setReadOnly(true);
					}
					nodes.add(node);
				}

			}
			resNode.setReadOnly(isReadOnly);
			nodes.add(resNode);
		}



		// Only the null-node and check passes run here, once all resource and permission nodes are
		// added.
		AuthorityUtils.removeGrantAuthNullNode(nodes);
		AuthorityUtils.judgeGrantTreeCheck(nodes);
		return nodes;
	}

	/**
	 * Role form of the grant tree: status comes from the role's own permissions for the isNormal
	 * flag, rules from the role's scopes, and resources are narrowed to the role's app id.
	 */
	@Override
	public List<GrantNode> getRoleGrantAuthTrees(long currentUserId,long roleId, boolean isNormal) {
		// 查询待授权树
		GrantNodeList nodes = new GrantNodeList();
		AccessModeList accessModeList = accessModeDao.selectAll();
		PermissionList permissionList = permissionDao.selectAll();
		RuleList dataRuleList = dataRuleDao.selectAll();
		// Editability still comes from the current user's roles, while pass comes from the target
		// role's code.
		List<Role> roles = roleService.getMemberRoles(currentUserId,MemberType.User, true);
		List<Permission> rolePermissions = permissionService.getRolePermissions(roleId,isNormal);

		String roleIds = RoleUtils.sqlRoleIds(roles);
		List<Authorization> limitAuths = new ArrayList<Authorization>(0);
		List<Authorization> auths = new ArrayList<Authorization>(0);
		if (StringUtils.isNotBlank(roleIds)) {
			auths = authorityDao.findAuthByRoleIds(roleIds);
			limitAuths = authorityDao.findLimitAuthByRoleIds(roleIds);
		}

		Map<String, Authorization> hashLimitAuths = AuthorityUtils
				.hashAuthorization(limitAuths);
		Map<String, Authorization> hashAuths = AuthorityUtils
				.hashAuthorization(auths);
		List<Scope> allRoleScopes = new ArrayList<Scope>();

        Scope scope = new Scope();
        scope.setRoleId(roleId);
		List<Scope> roleScopes = authorityDao.findScopeByExapmle(scope);
        allRoleScopes.addAll(roleScopes);

		Map<String, List<Rule>> hashRules = AuthorityUtils.hashAuthScopes(
				allRoleScopes, dataRuleList);

		boolean pass = false;
		Role role = roleService.getRole(roleId);

        if ("SYSADMIN".equals(role.getRoleCode())) {
            pass = true;
        }

		Resource param = new Resource();
		param.setAppId(role.getAppId());

		List<Resource> res = resourceService.queryResources(param);

		Map<Long, Permission> pmap = new HashMap<Long, Permission>();
		for (Permission p : rolePermissions) {
			Long key = p.getPermissionId();
			pmap.put(key, p);
		}
		boolean isReadOnly = true;

		for (Resource r : res) {
			isReadOnly = true;
			GrantNode resNode = new GrantNode();
			resNode.setId(r.getResourceCode());
			resNode.setName(r.getResourceName());
			resNode.setParent(r.getParentCode());
			resNode.setType("R");
			List<Permission> ps = permissionList.getByResource(r
					.getResourceCode());

			Permission transerP = permissionList.get(r.getResourceCode(),
					"transfer");
			Permission grantP = permissionList
					.get(r.getResourceCode(), "grant");
			// 转让权限资源
			if (transerP != null) {
				AccessMode transferMode = accessModeList.get(transerP
						.getModeId());
				GrantNode transferNode = new GrantNode();
				transferNode.setId(String.valueOf(transerP.getPermissionId()));
				transferNode.setName(transferMode.getModeName());

				transferNode.setType("P");
				transferNode.setParent(r.getResourceCode());
				Permission p = pmap.get(transerP.getPermissionId());
				if (p == null) {
					transferNode.setStatus(1);
				} else {
					transferNode.setStatus(3);
				}

				AccessMode grantMode = accessModeList.get(grantP.getModeId());
				GrantNode grantNode = new GrantNode();
				grantNode.setId(String.valueOf(grantP.getPermissionId()));
				grantNode.setName(grantMode.getModeName());
				grantNode.setType("P");
				grantNode.setParent(r.getResourceCode());

				p = pmap.get(grantP.getPermissionId());
				if (p == null) {
					grantNode.setStatus(1);
				} else {
					grantNode.setStatus(3);
				}
				if (!pass && !hasPrivilege(transerP.getPermissionId(), hashLimitAuths,
						hashAuths)) {
					transferNode.setReadOnly(true);
					grantNode.setReadOnly(true);
				} else {
					isReadOnly = false;
				}
				nodes.add(transferNode);
				nodes.add(grantNode);
			}
			// 普通权限资源
			if (grantP != null) {
				boolean hasGrantP = (pass) ? true : hasPrivilege(
						grantP.getPermissionId(), hashLimitAuths, hashAuths);
				for (Permission p : ps) {
					AccessMode mode = accessModeList.get(p.getModeId());
					if (!RightConstants.MODE_TYPE_GENERAL.equals(mode
							.getModeType()) && !"view".equals(mode.getModeId())) {
						continue;
					}
					GrantNode node = new GrantNode();
					node.setId(String.valueOf(p.getPermissionId()));
					node.setName(mode.getModeName());
					node.setType("P");
					node.setParent(r.getResourceCode());

					// Only this role's key is looked up, so a permission without scopes gets null
					// rules rather than an empty list.
					String setKey = new StringBuilder().append(roleId).append('#').append(p.getPermissionId()).toString();
					List<Rule> roleRules = hashRules.get(setKey);
					node.setRules(roleRules);

					Permission per = pmap.get(p.getPermissionId());

					if (per == null) {
						node.setStatus(1);
					} else {
						node.setStatus(3);
					}
					if (hasGrantP && (pass || hasPrivilege(p.getPermissionId(),
							hashLimitAuths, hashAuths))) {
						isReadOnly = false;
					} else {
						// 权限只读
						node.setReadOnly(true);
					}
					nodes.add(node);
				}

			}
			resNode.setReadOnly(isReadOnly);
			nodes.add(resNode);
		}

		AuthorityUtils.removeGrantAuthNullNode(nodes);
		AuthorityUtils.judgeGrantTreeCheck(nodes);
		return nodes;
	}
	
	/**
	 *  判断用户对某个权限有无权限
	 * @param permissionId 权限ID
	 * @param limitAuths 不可使用权限的角色或用户
	 * @param auths 可以使用权限的角色或用户
	 * @return 是否具有权限
	 */
	private boolean hasPrivilege(long permissionId, Map<String,Authorization> limitAuths,Map<String,Authorization> auths){
		// Limit beats grant: a permission id present in limitAuths is denied even when auths also
		// holds it; otherwise presence in auths decides. Example: key 42 in both maps gives false.
		String key = String.valueOf(permissionId);
		 //用户不能拥有某个权限的限制权限
        if(limitAuths.containsKey(key)){
            return false;
        }
        
        if(auths.containsKey(key)){
            return true;
        }else{
            return false;
        }
	}
	
	/**
	 *  判断用户对某个权限有无权限
	 * @param roles 用户的所有角色
	 * @param permissionId 权限ID
	 * @return 是否具有权限
	 */
	private boolean hasPrivilege(long permissionId, List<Role> roles){
		// Database-backed check for a given role list, with the same limit-first order as the
		// public check; it runs two DAO queries per call.
		Authorization ex = new Authorization();
		ex.setPermissionId(permissionId);		
		
		List<Authorization> limitAuths = authorityDao.findLimitAuthByExapmle(ex);
		for(Role r:roles){
			for(Authorization a:limitAuths){
				if(r.getRoleId().equals(a.getRoleId())){
					return false;
				}
			}
		}
		List<Authorization> auths = authorityDao.findAuthByExapmle(ex);
		for(Role r:roles){
			for(Authorization a:auths){
				if(r.getRoleId().equals(a.getRoleId())){
					return true;
				}
			}
		}
		return false;
	}
	

    @Override
    public Pagination queryScopes(Scope scope, Pagination page) {
        // Paged and unpaged queries both go straight to the DAO with the example scope.
        return authorityDao.findScopeByExapmle(scope, page);
    }

    @Override
    public List<Scope> queryScopes(Scope scope) {
        return authorityDao.findScopeByExapmle(scope);
    }

	@Override
	public List<String> getPrivilegeResourceModes(long userId, String resourceCode) {
		// Collects the mode ids of the resource's permissions that the user holds, in permission
		// order; each permission costs two DAO queries through the role-list check.
		List<String> modes = new ArrayList<String>();
		List<Role> roles = roleService.getMemberRoles(userId, MemberType.User, true);
		List<Permission> permissions = permissionService.getPermissionsOnResource(resourceCode);
		for(Permission p:permissions){
			if(hasPrivilege(p.getPermissionId(), roles)){
				modes.add(p.getModeId());
			}
		}
		return modes;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.qualatec.twdpe.base.right.service.AuthorityService#getRoleGrantAuthTreeView(long)
	 */
	@Override
	public List<GrantNode> getRoleGrantAuthTreeView(long roleId) {
		GrantNodeList nodes = new GrantNodeList();

		AccessModeList accessModeList = accessModeDao.selectAll();
		PermissionList permissionList = permissionDao.selectAll();
		// Limits come through an example holding the role id, grants through the role id as a
		// one-item id list; no role path is included.
		List<Authorization> limitAuths = authorityDao.findLimitAuthByExapmle(new LimitAuthorization(roleId));
		List<Authorization> auths = authorityDao.findAuthByRoleIds(String.valueOf(roleId));

		Map<String, Authorization> hashLimitAuths = AuthorityUtils
				.hashAuthorization(limitAuths);
		Map<String, Authorization> hashAuths = AuthorityUtils
				.hashAuthorization(auths);
		
		Role role = roleService.getRole(roleId);

		Resource param = new Resource();
		param.setAppId(role.getAppId());

		AccessMode paramMode = new AccessMode();
		paramMode.setAppId(role.getAppId());

		List<Resource> res = resourceService.queryResources(param);
		for (Resource r : res) {
			List<Permission> ps = permissionList.getByResource(r
					.getResourceCode());
			boolean exist = false;
			// A resource node is added only when at least one permission node under it was added.
			if (ps != null && ps.size() > 0) {
				for (Permission p : ps) {
					GrantNode node = new GrantNode();
					AccessMode mode = accessModeList.get(p.getModeId());
					node.setId(String.valueOf(p.getPermissionId()));
					node.setName(mode.getModeName());
					node.setParent(r.getResourceCode());
					node.setType("P");

					if (hasPrivilege(p.getPermissionId(), hashLimitAuths,
							hashAuths)) {
						node.setStatus(3);
						nodes.add(node);
						exist = true;
					}
				}
			}

			if (exist) {
				GrantNode resNode = new GrantNode();
				resNode.setId(r.getResourceCode());
				resNode.setName(r.getResourceName());
				resNode.setParent(r.getParentCode());
				resNode.setType("R");
				nodes.add(resNode);
			}

		}

		AuthorityUtils.removeGrantAuthNullNode(nodes);
		AuthorityUtils.judgeGrantTreeCheck(nodes);

		return nodes;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.qualatec.twdpe.base.right.service.AuthorityService#getUserGrantAuthTreeView(long)
	 */
	@Override
	public List<GrantNode> getUserGrantAuthTreeView(long userId) {
		GrantNodeList nodes = new GrantNodeList();

		AccessModeList accessModeList = accessModeDao.selectAll();
		PermissionList permissionList = permissionDao.selectAll();
		List<Role> rolePath = roleService
				.getMemberRoles(userId, MemberType.User, true);
		// A blank id list leaves both lists empty, so no permission counts as held and only app
		// nodes are built.
		String roleIds = RoleUtils.sqlRoleIds(rolePath);

		List<Authorization> limitAuths = new ArrayList<Authorization>(0);
		List<Authorization> auths = new ArrayList<Authorization>(0);
		if (StringUtils.isNotBlank(roleIds)) {
			auths = authorityDao.findAuthByRoleIds(roleIds);
			limitAuths = authorityDao.findLimitAuthByRoleIds(roleIds);
		}

		Map<String, Authorization> hashLimitAuths = AuthorityUtils
				.hashAuthorization(limitAuths);
		Map<String, Authorization> hashAuths = AuthorityUtils
				.hashAuthorization(auths);
     
        
        // App node ids are A plus the app id; every app gets a node, even one with no held
        // permission.
        List<App> apps = appService.queryApps(new App());
        for(App app : apps){
        	GrantNode appNode = new GrantNode();
        	appNode.setParent("-1");
        	appNode.setId("A" + app.getAppId());
        	appNode.setName(app.getAppName());
        	appNode.setType("A");
        	appNode.setStatus(1);
        	if(!nodes.containsKey(appNode.getId()))
        		nodes.add(appNode);
        }

		Resource paramResource = new Resource();
        
		List<Resource> res = resourceService.queryResources(paramResource);

		for (Resource r : res) {

			boolean exist = false;
			List<Permission> ps = permissionList.getByResource(r
					.getResourceCode());
			if (ps != null) {
				for (Permission p : ps) {
					GrantNode node = new GrantNode();
					AccessMode mode = accessModeList.get(p.getModeId());
					node.setId(String.valueOf(p.getPermissionId()));
					node.setName(mode.getModeName());
					node.setParent(r.getResourceCode());
					node.setType("P");

					if (hasPrivilege(p.getPermissionId(), hashLimitAuths,
							hashAuths)) {
						node.setStatus(3);
						if(!nodes.containsKey(node.getId()))
							nodes.add(node);
						exist = true;
					}
				}
			}

			if (exist) {
				GrantNode resNode = new GrantNode();
				resNode.setId(r.getResourceCode());
				resNode.setName(r.getResourceName());
				resNode.setParent(r.getParentCode());

				resNode.setType("R");
                
                // Top-level resources, whose parent is -1, are hung under their app's node.
                // Example: a root resource of app 5 gets parent A5.
                if("-1".equals(r.getParentCode()))
                	resNode.setParent("A" + r.getAppId());
				if(!nodes.containsKey(resNode.getId()))
					nodes.add(resNode);
			}

		}

		// The post-processing runs once all app, resource and permission nodes are in the list.
		AuthorityUtils.removeGrantAuthNullNode(nodes);
		AuthorityUtils.judgeGrantTreeCheck(nodes);

		return nodes;
	}
	
	public AuthorityDao getAuthorityDao() {
		return authorityDao;
	}

	public void setAuthorityDao(AuthorityDao authorityDao) {
		this.authorityDao = authorityDao;
	}

	public RoleService getRoleService() {
		return roleService;
	}

	public void setRoleService(RoleService roleService) {
		this.roleService = roleService;
	}

}
