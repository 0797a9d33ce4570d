/*
 * Manages permissions through PermissionDao; each permission pairs a resource code with an access
 * mode id. ResourceService and AccessModeService fill in missing or related data. Adding a
 * permission fills a missing application id from its resource and assigns a DAO-generated id.
 * Deleting runs in a fixed order: rule links through DataRuleService, then privileges through
 * AuthorityService, then the permission row; AccessModeServiceImpl.deleteMode relies on this for
 * each permission on a mode. The queryPermissions methods attach the full Resource and AccessMode
 * to each returned permission.
 */
package com.qualatec.twdpe.base.right.service.impl;

import com.qualatec.twdpe.base.right.dal.PermissionDao;
import com.qualatec.twdpe.base.right.pojo.AccessMode;
import com.qualatec.twdpe.base.right.pojo.Authorization;
import com.qualatec.twdpe.base.right.pojo.Permission;
import com.qualatec.twdpe.base.right.pojo.PermissionRule;
import com.qualatec.twdpe.base.right.pojo.Resource;
import com.qualatec.twdpe.base.right.service.AccessModeService;
import com.qualatec.twdpe.base.right.service.AuthorityService;
import com.qualatec.twdpe.base.right.service.DataRuleService;
import com.qualatec.twdpe.base.right.service.PermissionService;
import com.qualatec.twdpe.base.right.service.ResourceService;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

import org.apache.commons.lang.Validate;
import org.springframework.beans.factory.annotation.Autowired;

public class PermissionServiceImpl implements PermissionService {
    @Autowired
	private PermissionDao permissionDao;

    @Autowired
	private ResourceService resourceService;
    @Autowired
    private AccessModeService accessModeService;
    @Autowired
    private DataRuleService dataRuleService;
    @Autowired
    private AuthorityService authorityService;

	@Override
	public Permission getPermission(long permissionId) {
		return permissionDao.selectOne(permissionId);
	}

	@Override
	public Permission getPermission(String resource, String mode) {
		// Validate.notEmpty throws IllegalArgumentException with these messages when either
		// argument is null or empty.
		Validate.notEmpty(resource, "Paramter resource can not empty");
		Validate.notEmpty(mode, "Paramter mode can not empty");
		Permission permission = new Permission();
		permission.setResourceCode(resource);
		permission.setModeId(mode);
		List<Permission> perms = permissionDao.selectList(permission);
		// Exactly one match is required; both no match and several matches return null.
		if (perms.size() == 1) {
			return perms.get(0);
		} else {
			return null;
		}
	}

	@Override
	public void addPermission(Permission permission) {
		// An explicit application id is kept. Otherwise the resource is loaded by its code and its
		// application id is copied over.
		if (permission.getAppId() == null) {
            Resource resource = resourceService.getResource(permission.getResourceCode());
            permission.setAppId(resource.getAppId());
        }
		permission.setPermissionId(permissionDao.getPermissionId());
		permissionDao.insert(permission);
	}

	@Override
	public void addPermissions(List<Permission> permissions) {
		for (Permission permission : permissions)
			addPermission(permission);
	}

	@Override
	public void deletePermission(long permissionId) {
		// Only the permission id is set, so the unbind is keyed on this permission alone and
		// passes the both-null check in DataRuleServiceImpl.unbindPermission.
		PermissionRule prule = new PermissionRule();
		prule.setPermissionId(permissionId);
		dataRuleService.unbindPermission(prule );
		Authorization auth = new Authorization();
		auth.setPermissionId(permissionId);
		authorityService.deletePrivilege(auth);
		// The row itself is deleted last, after the rule links and privileges that refer to it.
		permissionDao.delete(permissionId);
	}

	@Override
	public void deletePermissions(List<Long> permissionIds) {
		for (Long permissionId : permissionIds)
			deletePermission(permissionId);
	}

	@Override
	public List<Permission> getPermissionsOnAccessMode(String modeId) {
		Permission param = new Permission();
		param.setModeId(modeId);
		return permissionDao.selectList(param);
	}

	@Override
	public List<Permission> getPermissionsOnResource(String resourceCode) {
		Permission param = new Permission();
		param.setResourceCode(resourceCode);
		return permissionDao.selectList(param);
	}

	@Override
	public List<Permission> getPermissionsOnApp(long appId) {
		Permission param = new Permission();
		param.setAppId(appId);
		return permissionDao.selectList(param);
	}

	public PermissionDao getPermissionDao() {
		return permissionDao;
	}

	public void setPermissionDao(PermissionDao permissionDao) {
		this.permissionDao = permissionDao;
	}
	
	@Override
	public List<Permission> getRolePermissions(long roleId, boolean isNormal) {
		Permission permission = new Permission();
		if (isNormal) {
			// isNormal chooses between selectByRole and selectByRoleLimit. The role id is passed
			// as text, so this overload and the next one share the same DAO calls.
			return permissionDao.selectByRole(Long.toString(roleId), permission);
		} else {
			return permissionDao.selectByRoleLimit(Long.toString(roleId), permission);
		}
	}

	@Override
	public List<Permission> getRolePermissions(String roleIds, boolean isNormal) {
		Permission permission = new Permission();
		if (isNormal) {
			return permissionDao.selectByRole(roleIds, permission);
		} else {
			return permissionDao.selectByRoleLimit(roleIds, permission);
		}
	}

	@Override
	public Pagination queryPermissions(Permission permission, Pagination page) {
		page = permissionDao.selectList(permission, page);
		// The page returned by the DAO is enriched in place. Each row triggers one resource lookup
		// and one mode lookup, so a page of 20 rows costs 40 extra service calls.
		for (int i = 0; i < page.getList().size(); i++) {
			Permission p = (Permission) page.getList().get(i);
			Resource resource = resourceService.getResource(p.getResourceCode());
			AccessMode mode = accessModeService.getMode(p.getModeId());
			p.setResource(resource);
			p.setMode(mode);
		}
		return page;
	}
	
	@Override
	public List<Permission> queryPermissions(Permission permission) {
		List<Permission> permissions = permissionDao.selectList(permission);
		// The same enrichment as the paged version, applied to every row of the unpaged list.
		for (int i = 0; i < permissions.size(); i++) {
			Permission p = permissions.get(i);
			Resource resource = resourceService.getResource(p.getResourceCode());
			AccessMode mode = accessModeService.getMode(p.getModeId());
			p.setResource(resource);
			p.setMode(mode);
		}
		return permissions;
	}
	
    @Override
	public List<Permission> getPermissions() {
    	// An empty Permission serves as a filter with no criteria. Unlike queryPermissions, no
    	// resource or mode is attached to the results.
    	Permission permission = new Permission();
		return permissionDao.selectList(permission);
	}
}
