/*
 * Normalises form objects by turning empty string fields of an App, AccessMode, Resource or Role
 * into null, so that blank input reads the same as absent input. StringUtils.isEmpty is true for
 * null and "" but false for whitespace such as " ", which is kept.
 */
package com.qualatec.twdpe.base.right.util;

import com.qualatec.twdpe.base.right.pojo.AccessMode;
import com.qualatec.twdpe.base.right.pojo.App;
import com.qualatec.twdpe.base.right.pojo.Resource;
import com.qualatec.twdpe.base.right.pojo.Role;

import org.apache.commons.lang.StringUtils;

public class ParamterUtils {
	
	/**
	 * The object is changed in place and must not be null.
	 */
	public static void cleanAppNullString(App app){
		if(StringUtils.isEmpty(app.getAppName())){
			app.setAppName(null);
		}
		if(StringUtils.isEmpty(app.getAppCode())){
			app.setAppCode(null);
		}
	}
	
	public static void cleanModeNullString(AccessMode mode){
		if(StringUtils.isEmpty(mode.getModeId())){
			mode.setModeId(null);
		}
		if(StringUtils.isEmpty(mode.getModeName())){
			mode.setModeName(null);
		}
	}
	
	public static void cleanResourceNullString(Resource resource){
		if(StringUtils.isEmpty(resource.getResourceCode())){
			resource.setResourceCode(null);
		}
		if(StringUtils.isEmpty(resource.getResourceName())){
			resource.setResourceName(null);
		}
	}
	
	public static void cleanRoleNullString(Role role){
		if(StringUtils.isEmpty(role.getRoleCode())){
			role.setRoleCode(null);
		}
		
		if(StringUtils.isEmpty(role.getRoleName())){
			role.setRoleName(null);
		}
		
		if(StringUtils.isEmpty(role.getRoleType())){
			role.setRoleType(null);
		}
	}
}
