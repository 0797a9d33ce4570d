/*
 * Holds the current user, organization and permission IDs for a data-filtering request, copying
 * each into a context map under a fixed key so the map can be passed on as a variable set
 * alongside the stored SQL condition. The String overload of setPermissionId looks up the
 * permission by resource and mode through the component manager. filtering() returns true only
 * when both the user ID and the permission ID are set.
 */
package com.qualatec.twdpe.base.right.pojo;

import com.qualatec.twdpe.base.common.pojo.ComponentPOJO;
import com.qualatec.twdpe.base.right.dal.PermissionDao;
import com.qualatec.twdpe.core.context.ContextManager;

import java.util.HashMap;
import java.util.Map;

public class DataPOJO extends ComponentPOJO{
	private static final long serialVersionUID = 6684846682867938948L;
	private Long currentUserId;				//当前用户ID
	private Long currentOrgId;/*组织机构ID*/
	private Long permissionId;				//权限申请者权限ID
	private Map context = new HashMap();//上下文(变量集合)
	private String dataSql;//判断语句

	public String getDataSql() {
		return dataSql;
	}

	public void setPermissionId(String resource,String mode){		
		PermissionDao permissionDao = (PermissionDao)ContextManager.getComponentManager().getComponent(PermissionDao.class);
		Permission permission = permissionDao.selectAll().get(resource, mode);
		// If no permission matches the resource and mode, both the field and its context entry
		// keep their earlier values.
		if(permission != null){
			permissionId = permission.getPermissionId();
			this.context.put("PERMISSIONID", permissionId);
		}
	
	}
	
	public void setDataSql(String dataSql) {
		this.dataSql = dataSql;
	}
	public void put(String key,Object value){
		context.put(key, value);
	}
	public Object get(String key){
		return context.get(key);
	}
	
	public boolean filtering(){
		if(this.getCurrentUserId() == null ||this.getPermissionId() == null){
			return false;
		}else{
			return true;
		}
	}
	public Long getCurrentUserId() {
		return currentUserId;
	}
	public void setCurrentUserId(Long currentUserId) {
		this.currentUserId = currentUserId;
		this.context.put("CURRENTUSERID", currentUserId);
	}
	public Long getCurrentOrgId() {
		return currentOrgId;
	}
	public void setCurrentOrgId(Long value) {
		this.currentOrgId = value;
		this.context.put("__CurrentOrgId", value);
	}
	public Map getContext() {
		return context;
	}
	/**
	 * Replacing the map drops entries written by earlier setters, so call this before the ID
	 * setters.
	 */
	public void setContext(Map context) {
		this.context = context;
	}
	public Long getPermissionId() {
		return permissionId;
	}
	public void setPermissionId(Long permissionId) {
		// 根据权限ID构造DATA
		this.context.put("PERMISSIONID", permissionId);
		this.permissionId = permissionId;
	}
}
