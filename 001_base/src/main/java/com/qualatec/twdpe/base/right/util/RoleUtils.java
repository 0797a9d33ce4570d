/*
 * Helpers over role lists: one drops roles whose role id repeats and keeps the first, and the
 * other joins role ids into a comma-separated string.
 */
package com.qualatec.twdpe.base.right.util;

import com.qualatec.twdpe.base.right.pojo.Role;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleUtils {
	
	public static void cleanDuplicateRoles(List<Role> roles) {
		Map<Long, Role> map = new HashMap<Long, Role>();
		List<Role> remove = new ArrayList<Role>();
		// A null list leaves nothing to remove.
		if(roles != null){
			for(Role role : roles){
				if(map.containsKey(role.getRoleId())){
					remove.add(role);
				}else{
					map.put(role.getRoleId(), role);
				}
			}
		}
		for(Role r : remove){
			roles.remove(r);
		}
	}
	
	/**
	 * Roles with ids 3, 8 and 11 give "3,8,11", because the trailing comma is deleted after the
	 * loop. A null or empty list returns null.
	 */
	public static String sqlRoleIds(List<Role> roles){
		if(roles != null && !roles.isEmpty()){
			StringBuffer sql = new StringBuffer();
			for(Role role: roles){
				sql.append(role.getRoleId()).append(",");
			}
			sql.deleteCharAt(sql.length() - 1);
			return sql.toString();
		}
		return null;
	}
	
}
