/*
 * Normalises blank text fields on org, staff, user and position objects to null, in place. It uses
 * commons-lang isBlank, so empty or whitespace-only strings become null and other values are kept
 * exactly as they are, without trimming. Each method checks a fixed set of fields and does nothing
 * else. A null argument throws NullPointerException on the first getter.
 */
package com.qualatec.twdpe.base.org.util;

import com.qualatec.twdpe.base.org.pojo.Org;
import com.qualatec.twdpe.base.org.pojo.Position;
import com.qualatec.twdpe.base.org.pojo.Staff;
import com.qualatec.twdpe.base.org.pojo.User;

import org.apache.commons.lang.StringUtils;

public class ParamterUtils {

	public ParamterUtils() {
	}
	
	public static void cleanUserNullString(User user){
	    if(StringUtils.isBlank(user.getUserCode())){
	    	user.setUserCode(null);
	    }
	    if(StringUtils.isBlank(user.getDisplayName())){
	    	user.setDisplayName(null);
	    }
	}
	
    public static void cleanStaffNullString(Staff staff){
    	// Only these five staff fields are cleaned. For example, a mobile number of "   " becomes
    	// null, while " 123 " stays as it is.
    	if(StringUtils.isBlank(staff.getUserCode())){
    		 staff.setUserCode(null);
	    }
	    if(StringUtils.isBlank(staff.getStaffName())){
	    	 staff.setStaffName(null);
	    }
	    if(StringUtils.isBlank(staff.getMobileNo())){
	    	 staff.setMobileNo(null);
	    }
	    if(StringUtils.isBlank(staff.getOemail())){
	    	 staff.setOemail(null);
	    }
	    if(StringUtils.isBlank(staff.getUserType())){
	    	 staff.setUserType(null);
	    }
	}
    
    public static void cleanOrgNullString(Org org){
    	if(StringUtils.isBlank(org.getOrgCode())){
    		org.setOrgCode(null);
	    }
    }
    
    public static void cleanPositionNullString(Position position){
    	if(StringUtils.isBlank(position.getPosiCode())){
    		position.setPosiCode(null);
    	}
    	if(StringUtils.isBlank(position.getPosiName())){
    		position.setPosiName(null);
    	}
    }
    
}
