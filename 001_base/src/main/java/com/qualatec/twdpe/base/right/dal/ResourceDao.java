/*
 * CRUD and query access for resources keyed by a string resource code, through right.resource
 * statements. selectAll has two forms. With no arguments it loads every resource. With an app id
 * and a resource type it runs a separate statement filtered by both. The paged selectList writes
 * its rows into the given Pagination and returns that object, while the unpaged one returns the
 * list.
 */
package com.qualatec.twdpe.base.right.dal;

import com.qualatec.twdpe.base.right.pojo.Resource;
import com.qualatec.twdpe.base.right.pojo.ResourceList;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceDao extends SessionDaoSupport {

	/**
	 * 新增
	 * 
	 * @param resource
	 */
	public void insert(Resource resource) {
		this.getSession().insert("right.resource.insert", resource);
	}

	/**
	 * 更新
	 * 
	 * @param resource
	 */
	public void update(Resource resource) {
		this.getSession().update("right.resource.update", resource);
	}

	/**
	 * 删除
	 * 
	 * @param resourceCode
	 */
	public void delete(String resourceCode) {
		this.getSession().delete("right.resource.delete", resourceCode);
	}

	/**
	 * 按应用和资源类型加载
	 * 
	 * @return
	 */
	public ResourceList selectAll(Long appId, String resourceType) {
        Map<String, Object> queryMap = new HashMap<String, Object>();
        // Either value may be null; "appId" and "resourceType" are the keys the statement reads.
        queryMap.put("appId", appId);
        queryMap.put("resourceType", resourceType);
		return (ResourceList) this.getSession().selectList(
				"right.resource.selectAllByAppAndType", queryMap, ResourceList.class);
	}
	
	/**
	 * 全部加载
	 * 
	 * @return
	 */
	public ResourceList selectAll() {
		return (ResourceList) this.getSession().selectList(
				"right.resource.selectAll", null, ResourceList.class);
	}

	/**
	 * 按resourceCode加载
	 * 
	 * @param resourceCode
	 * @return
	 */
	public Resource selectOne(String resourceCode) {
		return (Resource) this.getSession().selectOne(
				"right.resource.selectOne", resourceCode);
	}

	/**
	 * 根据实体对象数据查询
	 * 
	 * @param resource
	 * @return
	 */
	public List<Resource> selectList(Resource resource) {
		return this.getSession().selectList(
				"right.resource.selectList", resource);
	}

	/**
	 * 根据实体对象查询+分页参数进行查询
	 * 
	 * @param resource
	 * @param pg
	 * @return
	 */
	public Pagination selectList(Resource resource, Pagination pg) {
		List result = this.getSession().selectList(
				"right.resource.selectList", resource,
				pg);
		// As in the other paged methods, pg is both filled and returned, so it must be non-null.
		pg.setList(result);
		return pg;
	}
}
