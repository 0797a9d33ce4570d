/*
 * Loads per-record extension columns for orgs and staff and attaches them to each object as a map.
 * The single-object methods do the work. They return early when the object is null or
 * DynamicConfig reports the feature closed. Otherwise they build a Select over the extension table
 * keyed by the record id, run it through the DAO, rename the result keys through the Select and
 * store the map. The list, Pagination and User overloads only loop and delegate, so each record
 * costs one query.
 */
package com.qualatec.twdpe.base.org.util;

import com.qualatec.twdpe.base.org.dal.OrgDao;
import com.qualatec.twdpe.base.org.dal.StaffDao;
import com.qualatec.twdpe.base.org.dynamic.DynamicConfig;
import com.qualatec.twdpe.base.org.dynamic.Select;
import com.qualatec.twdpe.base.org.pojo.Org;
import com.qualatec.twdpe.base.org.pojo.Staff;
import com.qualatec.twdpe.base.org.pojo.User;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtUtils {

	public ExtUtils() {
	}
	
	public static void fillingOrgExtData(OrgDao orgDao,Org org){
		
		// The open flag is checked on every call. When it is off, the org is left untouched and no
		// query runs.
		DynamicConfig config=DynamicConfig.getInstance();
		boolean isOpen=config.isOpen();
		if(org==null||!isOpen)
			return;
		Map params=new HashMap();
		params.put("ORGID", org.getOrgId());
		Select select=new Select("DP_ORG_EXT",params);
		select.build();
		// The DAO receives the key that build() produced together with the same params map given
		// to the Select.
		Map data=orgDao.findOrgExtById(select.getSqlKey(), params);
		// A null result leaves any exts already on the org unchanged.
		if(data!=null){
			data=select.swithResultNameing(data);
			org.setExts(data);
		}
	}
	
    public static void fillingOrgExtData(OrgDao orgDao,List<Org> list){
		
		for(Org org:list){
			fillingOrgExtData(orgDao,org);
		}
	}
    
    public static void fillingOrgExtData(OrgDao orgDao,Pagination pagination){
    	// The page list is passed as List<Org> without a check, so a page holding other types
    	// fails with ClassCastException inside the loop.
    	fillingOrgExtData(orgDao,pagination.getList());
    }
    
    
public static void fillingStaffExtData(StaffDao staffDao,Staff staff){
		
		DynamicConfig config=DynamicConfig.getInstance();
		boolean isOpen=config.isOpen();
		if(staff==null||!isOpen)
			return;
		Map params=new HashMap();
		params.put("STAFFID", staff.getStaffId());
		Select select=new Select("DP_STAFF_EXT",params);
		select.build();
		Map data=staffDao.findStaffExtById(select.getSqlKey(), params);
		if(data!=null){
			data=select.swithResultNameing(data);
			staff.setExts(data);
		}
	}
	
public static void fillingStaffExtData(StaffDao staffDao,List<Staff> list){
		
		for(Staff staff:list){
			fillingStaffExtData(staffDao,staff);
		}
	}

public static void fillingStaffExtData(StaffDao staffDao,Pagination pagination){
	fillingStaffExtData(staffDao,pagination.getList());
}
  

public static void fillingUserStaffExtData(StaffDao staffDao,Pagination pagination){
	for(int i=0;i<pagination.getList().size();i++){
        // Each page entry is cast to User, and users without a staff are skipped before
        // delegating.
        User user=(User) pagination.getList().get(i);
		if(user.getStaff()!=null)
		   fillingStaffExtData(staffDao,user.getStaff());
	}
}

public static void fillingUserStaffExtData(StaffDao staffDao,List<User> users){
	for(User user:users){
		Staff staff=user.getStaff();
		// A null staff is accepted here because fillingStaffExtData returns at once for null.
		fillingStaffExtData(staffDao,staff);
	}
}

public static void fillingUserStaffExtData(StaffDao staffDao,User user){
	if(user!=null){
	  Staff staff=user.getStaff();
	  fillingStaffExtData(staffDao,staff);
	}
}

}
