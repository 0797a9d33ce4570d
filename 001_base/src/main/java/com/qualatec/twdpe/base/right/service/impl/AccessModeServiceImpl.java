/*
 * Manages access modes on top of AccessModeDao, and uses PermissionService to remove a mode's
 * permissions before the mode itself is deleted. Adding checks the mode id against the full list
 * from selectAll and stores the mode as the general type. Paged queries are also limited to the
 * general type, while the plain list query is not. Each paged query fills the caller's Pagination
 * with the result list and returns that same object. Both collaborators are injected by Spring,
 * and the setters allow wiring them by hand.
 */
package com.qualatec.twdpe.base.right.service.impl;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.right.constant.RightConstants;
import com.qualatec.twdpe.base.right.dal.AccessModeDao;
import com.qualatec.twdpe.base.right.pojo.AccessMode;
import com.qualatec.twdpe.base.right.pojo.AccessModeList;
import com.qualatec.twdpe.base.right.pojo.Permission;
import com.qualatec.twdpe.base.right.service.AccessModeService;
import com.qualatec.twdpe.base.right.service.PermissionService;
import com.qualatec.twdpe.base.right.util.ParamterUtils;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class AccessModeServiceImpl implements AccessModeService {
    @Autowired
	private AccessModeDao accessModeDao;
    @Autowired
	private PermissionService permissionService;

    @Override
    public void addMode(AccessMode am) throws DataExistException {
    	// If looking up the mode id in the complete list gives a non-null result, the code is
    	// already taken, so the insert is refused with DataExistException.
    	AccessMode ram = accessModeDao.selectAll().get(am.getModeId());
        if (ram != null)
            throw new DataExistException("访问方式代码“" + am.getModeId() + "”已被另一个访问方式使用。");
        // The caller's mode type is overwritten, so every mode added here is stored as general.
        am.setModeType(RightConstants.MODE_TYPE_GENERAL);
        accessModeDao.insert(am);
    }

    @Override
    public void deleteMode(String modeId) {
        // The mode's permissions are deleted first, each through deletePermission, which also
        // unbinds its data rules and privileges. This way no permission is left referring to the
        // removed mode.
        List<Permission> permissions = permissionService.getPermissionsOnAccessMode(modeId);
        for (Permission permission : permissions)
            permissionService.deletePermission(permission.getPermissionId());
        accessModeDao.delete(modeId);
    }

    @Override
    public void deleteModes(List<String> modeIds) {
        for (String modeId : modeIds)
            deleteMode(modeId);
    }

    @Override
    public AccessMode getMode(String modeId) {
        return accessModeDao.selectOne(modeId);
    }

    @Override
    public void modifyMode(AccessMode mode) throws DataExistException {
        accessModeDao.update(mode);
    }

    @Override
    public Pagination queryModes(AccessMode mode, Pagination page) {
    	// Blank strings in the filter are normalised before the query; the next line then replaces
    	// any mode type the caller set.
    	ParamterUtils.cleanModeNullString(mode);
        mode.setModeType(RightConstants.MODE_TYPE_GENERAL); // 参数设定：只获取一般访问方式
    	List list = accessModeDao.selectList(mode, page);
        page.setList(list);
        return page;
    }

	@Override
	public List<AccessMode> getResourceAccessModes(String resourceCode) {
        AccessMode mode = new AccessMode();
		// An empty AccessMode filter and a null Pagination are passed, so the DAO gets the
		// resource code as the only criterion.
		return accessModeDao.selectByResource(resourceCode, mode, null);
	}

	@Override
	public Pagination queryResourceAccessModes(String resourceCode,
			Pagination page) {
        AccessMode mode = new AccessMode();
		List list = accessModeDao.selectByResource(resourceCode, mode, page);
        page.setList(list);
        return page;
	}

	@Override
	public Pagination queryResourceNotAccessModes(String resourceCode,
			Pagination page) {
        AccessMode mode = new AccessMode();
		// selectByNoResource mirrors the selectByResource call above, with the same empty filter
		// and the caller's page.
		List list = accessModeDao.selectByNoResource(resourceCode, mode, page);
        page.setList(list);
        return page;
	}

	public AccessModeDao getAccessModeDao() {
		return accessModeDao;
	}

	public void setAccessModeDao(AccessModeDao accessModeDao) {
		this.accessModeDao = accessModeDao;
	}

	public PermissionService getPermissionService() {
		return permissionService;
	}

	public void setPermissionService(PermissionService permissionService) {
		this.permissionService = permissionService;
	}
	
	@Override
	public List<AccessMode> queryModes(AccessMode mode) {
		// Unlike the paged overload, this one keeps whatever mode type the caller set on the
		// filter.
		ParamterUtils.cleanModeNullString(mode);
		return accessModeDao.selectList(mode);
	}

	@Override
	public AccessModeList selectAll() {
		return accessModeDao.selectAll();
	}
}
