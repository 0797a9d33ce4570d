/*
 * Data access for access modes; each method forwards to a right.accessMode statement through the
 * session from SessionDaoSupport. Lookups by resource come in two complementary forms: modes
 * already bound to a resource and modes not bound to it. Both forms use the same parameter map
 * layout. Passing a Pagination picks the paged selectList overload, and the resulting list is
 * returned directly rather than stored into the Pagination.
 */
package com.qualatec.twdpe.base.right.dal;

import com.qualatec.twdpe.base.right.pojo.AccessMode;
import com.qualatec.twdpe.base.right.pojo.AccessModeList;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccessModeDao extends SessionDaoSupport {

	public void insert(AccessMode accessMode) {
		getSession().insert("right.accessMode.insert", accessMode);
	}

	public void delete(String modeId) {
		getSession().delete("right.accessMode.delete", modeId);
	}

	public void update(AccessMode accessMode) {
		getSession().update("right.accessMode.update", accessMode);
	}

	public AccessModeList selectAll() {
		// No filter is sent, and the session is asked for the rows as an AccessModeList, which is
		// then cast.
		return (AccessModeList) getSession().selectList("right.accessMode.selectAll",null,AccessModeList.class);
	}

	public AccessMode selectOne(String modeId) {
		return (AccessMode) getSession().selectOne("right.accessMode.selectOne", modeId);
	}

	public List<AccessMode> selectList(AccessMode accessMode) {
		return getSession().selectList("right.accessMode.selectList",accessMode);
	}

	public List<AccessMode> selectList(AccessMode accessMode, Pagination pagination) {
		return getSession().selectList("right.accessMode.selectList",accessMode,pagination);
	}

	/**
	 * 查询指定的资源已绑定的权限访问方式
	 * 
	 * @param resourceCode
	 * @param pagination
	 * @return
	 */
	public List selectByResource(String resourceCode, AccessMode mode, Pagination pagination) {
		// The statement reads the resource code under "resource" and the filter object under
		// "mode". HashMap accepts nulls, so either value may be null.
		Map pmap = new HashMap();
		pmap.put("resource", resourceCode);
		pmap.put("mode", mode);
        // A null pagination returns the full unpaged list; otherwise the paged call is made.
        if (pagination == null) {
            return getSession().selectList("right.accessMode.selectByResource", pmap);
        } else {
            return getSession().selectList("right.accessMode.selectByResource", pmap, pagination);
        }
		
	}

	/**
	 * 查询指定的资源未绑定的权限访问方式
	 * 
	 * @param resourceCode
	 * @param pagination
	 * @return
	 */
	public List selectByNoResource(String resourceCode, AccessMode mode, Pagination pagination) {
		// This uses the same key layout as selectByResource, so one filter object can drive both
		// the bound and the unbound query.
		Map pmap = new HashMap();
		pmap.put("resource", resourceCode);
		pmap.put("mode", mode);
        if (pagination == null) {
            return getSession().selectList("right.accessMode.selectByNoResource", pmap);
        } else {
            return getSession().selectList("right.accessMode.selectByNoResource", pmap, pagination);
        }
		
	}
}
