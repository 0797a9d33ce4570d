/*
 * Manages a tree of resources, linked by parent codes, on top of ResourceDao, and keeps
 * PermissionService records in step with it. Adding a resource inserts the row, then creates
 * "transfer", "grant" and "view" permissions for any mode not yet present. Deleting refuses
 * resources that have children and removes their permissions before the row itself. Tree reads
 * load a ResourceList and walk it upward with getParent or downward with getChildren. Query
 * methods pass a Resource to the DAO as a filter template, after
 * ParamterUtils.cleanResourceNullString and after setting the parent or code field.
 */
package com.qualatec.twdpe.base.right.service.impl;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.common.exception.ExistChildrenException;
import com.qualatec.twdpe.base.common.exception.IllegalLevelException;
import com.qualatec.twdpe.base.org.constant.OrgConstants;
import com.qualatec.twdpe.base.right.constant.RightConstants;
import com.qualatec.twdpe.base.right.dal.ResourceDao;
import com.qualatec.twdpe.base.right.pojo.Permission;
import com.qualatec.twdpe.base.right.pojo.Resource;
import com.qualatec.twdpe.base.right.pojo.ResourceList;
import com.qualatec.twdpe.base.right.service.PermissionService;
import com.qualatec.twdpe.base.right.service.ResourceService;
import com.qualatec.twdpe.base.right.util.ParamterUtils;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.springframework.beans.factory.annotation.Autowired;

public class ResourceServiceImpl implements ResourceService {
	@Autowired
	private ResourceDao resourceDao;
	@Autowired
	private PermissionService permissionService;

	/**
	 * 添加资源
	 * 
	 * @param resource 参见{@link Resource}
	 * @throws DataExistException 资源编码已存在时抛出
	 */
	public void addResource(Resource resource) throws DataExistException {
		// The duplicate check uses the unfiltered selectAll(), so a code must be unique across all
		// apps and types, not just within one.
		Resource oldResource = resourceDao.selectAll().get(resource.getResourceCode());
		if (oldResource != null) {
			throw new DataExistException("资源编码“" + resource.getResourceCode() + "”已被另一个资源使用。");
		}
		// A blank parent becomes the root value as a string, the same value getRootResources and
		// its variants filter on, so the new resource is listed as a root.
		if (StringUtils.isBlank(resource.getParentCode())) {
			resource.setParentCode(RightConstants.ROOT_TREE_VAL + "");
		}
		if (resource.getOrderby() == null) {
			resource.setOrderby(OrgConstants.ORDERBY_DEFAULT);
		}
		// The row is inserted before the permission lookups, and the permissions below are created
		// under this resource code and appId.
		resourceDao.insert(resource);

		// 添加默认的权限
		Permission permission1 = permissionService.getPermission(resource.getResourceCode(), "transfer");
		Permission permission2 = permissionService.getPermission(resource.getResourceCode(), "grant");
		Permission permission3 = permissionService.getPermission(resource.getResourceCode(), "view");

		// 转让权限
		if (permission1 == null) {
			// Each mode found missing above gets a new Permission; a mode that already has a
			// permission is left untouched.
			Permission temp = new Permission();
			temp.setResourceCode(resource.getResourceCode());
			temp.setModeId("transfer");
			temp.setAppId(resource.getAppId());
			permissionService.addPermission(temp);
		}

		// 授权权限
		if (permission2 == null) {
			Permission temp = new Permission();
			temp.setResourceCode(resource.getResourceCode());
			temp.setModeId("grant");
			temp.setAppId(resource.getAppId());
			permissionService.addPermission(temp);
		}

		// 查看权限
		if (permission3 == null) {
			Permission temp = new Permission();
			temp.setResourceCode(resource.getResourceCode());
			temp.setModeId("view");
			temp.setAppId(resource.getAppId());
			permissionService.addPermission(temp);
		}
	}

	/**
	 * 修改资源
	 * 
	 * @param resource 参见{@link Resource}
	 * @throws IllegalLevelException 父子之间形成回路时抛出
	 */
	public void modifyResource(Resource resource) throws DataExistException, IllegalLevelException {
		// An empty parent code is turned into null, which skips the cycle check; only a non-null
		// parent is checked for a loop.
		if (StringUtils.isEmpty(resource.getParentCode())) {
			resource.setParentCode(null);
		}
		if (resource.getParentCode() != null) {
			if (!checkParentResource(resource.getResourceCode(), resource.getParentCode())) {
				throw new IllegalLevelException("");
			}
		}
		resourceDao.update(resource);
	}

	/**
	 * 修改资源建立父子关系时验证层级关系是否合法 若父子之间建立了回路 就不合法
	 * 
	 * @param resourceCode
	 * @param parentResourceCode
	 * @return 层级关系合法时返回true
	 */
	public boolean checkParentResource(String resourceCode, String parentResourceCode) {
		// Loads the resource only to learn its app and type, then walks up from the proposed
		// parent inside that app-and-type list. Reaching the resource itself means the link would
		// form a loop. For example, if A is B's parent and A's parent is set to B, the walk goes B
		// then A, hits A and returns false. The == test relies on get and getParent returning the
		// same instances from one ResourceList. A parent code not in that list ends the walk at
		// once and gives true.
		Resource res = resourceDao.selectOne(resourceCode);
		ResourceList orgList = resourceDao.selectAll(res.getAppId(), res.getResourceType());
		Resource resource = orgList.get(resourceCode);
		Resource parentResource = orgList.get(parentResourceCode);
		while (parentResource != null) {
			if (resource == parentResource) {
				return false;
			}
			parentResource = orgList.getParent(parentResource);
		}
		return true;
	}

	/**
	 * 删除资源 若资源存在子资源不能删除，资源上的权限一并删除。
	 */
	public void deleteResource(String resourceCode) throws ExistChildrenException {
		// A template holding only the parent code selects the direct children of resourceCode.
		Resource resource = new Resource();
		resource.setParentCode(resourceCode);
		List<Resource> subResources = resourceDao.selectList(resource);

		if (subResources.size() > 0) { // 存在子资源
			throw new ExistChildrenException("resource code :" + resourceCode + " has children");
		}

		// Permissions are removed one by one by id before the resource row is deleted.
		List<Permission> permissions = permissionService.getPermissionsOnResource(resourceCode);
		for (Permission permission : permissions) {
			permissionService.deletePermission(permission.getPermissionId());
		}

		resourceDao.delete(resourceCode);
	}

	/**
	 * 删除资源 若资源存在子资源不能删除，资源上的权限一并删除。
	 */
	public void deleteResources(List<String> resourceCodes) throws ExistChildrenException {
		// Stops at the first resource that has children; resources earlier in the list stay
		// deleted.
		for (String resourceCode : resourceCodes) {
			deleteResource(resourceCode);
		}
	}

	/**
	 * 获取子资源列表
	 * 
	 * @param resourceCode - 资源code
	 * @return List<Resource> - 子资源列表
	 */
	public List<Resource> getChildResources(String resourceCode) {
		Resource resource = new Resource();
		resource.setParentCode(resourceCode);
		return resourceDao.selectList(resource);
	}

	/**
	 * 获取资源
	 * 
	 * @param resourceCode String - 资源编码
	 * @return Resource - 资源
	 */
	public Resource getResource(String resourceCode) {
		// A null code is rejected by Validate with an IllegalArgumentException; the lookup covers
		// all apps and types.
		Validate.notNull(resourceCode, "resourceCode is required");
		return resourceDao.selectAll().get(resourceCode);
	}

	/** 获取资源列表 */
	public List<Resource> getResources() {
		Resource resource = new Resource();
		return resourceDao.selectList(resource);
	}

	/** 获取指定应用的资源，类型为resourcetype，返回resourcelist */
	public List<Resource> getResourceList(Long appId, String resourceType) {
		return resourceDao.selectAll(appId, resourceType);
	}

	/**
	 * 根据resourceALL和parentcode递归获取节点列表，放到list
	 * 
	 * @param resourceAll
	 * @param list
	 * @param parentCode
	 */
	public void getResourceList(ResourceList resourceAll, List<Resource> list, String parentCode) {

		// Collects descendants depth-first, each child followed by its own subtree. For parent P
		// with children A and B, and A1 under A, the list gets A, A1, B. P itself is not added,
		// and an unknown parentCode leaves the list unchanged.
		Resource parentResource = resourceAll.get(parentCode);
		if (parentResource != null) {
			List<Resource> resourceList = resourceAll.getChildren(parentResource);
			if (resourceList != null) {
				for (Resource resource : resourceList) {
					list.add(resource);
					if (resourceAll.getChildren(resource) != null) {
						this.getResourceList(resourceAll, list, resource.getResourceCode());
					}
				}
			}
		}
	}

	public List<Resource> getResourceList(Long appId, String resourceType, String parentCode) {
		// Only resources of the given app and type are in the tree, so descendants are found only
		// within it.
		ResourceList resourceAll = resourceDao.selectAll(appId, resourceType);
		List<Resource> resources = new ArrayList<Resource>();
		this.getResourceList(resourceAll, resources, parentCode);
		return resources;
	}

	public List<Resource> getRootResources() {
		Resource param = new Resource();
		// Roots are resources whose parent code is the root value as a string.
		param.setParentCode(RightConstants.ROOT_TREE_VAL + "");
		return resourceDao.selectList(param);
	}

	@Override
	public List<Resource> getRootResourcesByType(String type) {
		Resource param = new Resource();
		param.setParentCode(RightConstants.ROOT_TREE_VAL + "");
		param.setResourceType(type);
		return resourceDao.selectList(param);
	}

	public List<Resource> getRootResourcesOnApp(long appId) {
		Resource param = new Resource();
		param.setParentCode(RightConstants.ROOT_TREE_VAL + "");
		param.setAppId(appId);
		return resourceDao.selectList(param);
	}

	public Pagination queryResources(Resource resource, Pagination page) {
		// The same cleaning as the unpaged variants is applied before the template is used to fill
		// the page.
		ParamterUtils.cleanResourceNullString(resource);
		return resourceDao.selectList(resource, page);
	}

	public ResourceDao getResourceDao() {
		return resourceDao;
	}

	public void setResourceDao(ResourceDao resourceDao) {
		this.resourceDao = resourceDao;
	}

	public List<Resource> queryResources(Resource resource) {

		ParamterUtils.cleanResourceNullString(resource);

		return resourceDao.selectList(resource);

	}

	public List<Resource> queryResources(String parentResource, Resource resource) {
		ParamterUtils.cleanResourceNullString(resource);
		// The given parent code overrides any parent code already set on the template, so only its
		// direct children that match the other fields are returned.
		resource.setParentCode(parentResource);
		return resourceDao.selectList(resource);

	}

	/**
	 * With includeParent the code field is set instead, so the query matches the parent resource
	 * itself rather than its children; other template fields still filter.
	 */
	public List<Resource> queryResources(String parentResource, Resource resource, boolean includeParent) {
		ParamterUtils.cleanResourceNullString(resource);
		if (includeParent) {
			resource.setResourceCode(parentResource);
		} else {
			resource.setParentCode(parentResource);
		}
		return resourceDao.selectList(resource);

	}

	public List<Resource> getResourcePath(String resourceId) {

		// Builds the path from the given resource up to the top, starting with the resource
		// itself. For C under B under A, the result is [C, B, A]; an unknown id gives an empty
		// list.
		ResourceList resourceList = resourceDao.selectAll();
		Resource parentResource = resourceList.get(resourceId);
		List<Resource> pathResources = new ArrayList<Resource>();
		while (parentResource != null) {
			pathResources.add(parentResource);
			parentResource = resourceList.getParent(parentResource);
		}
		return pathResources;
	}

	@Override
	public ResourceList queryResources() {
		return resourceDao.selectAll();
	}
}
