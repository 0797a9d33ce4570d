package com.qualatec.twdpe.base.right.service;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.common.exception.ExistChildrenException;
import com.qualatec.twdpe.base.common.exception.IllegalLevelException;
import com.qualatec.twdpe.base.right.pojo.Resource;
import com.qualatec.twdpe.base.right.pojo.ResourceList;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * 资源类服务接口
 * 
 * 提供资源查询和维护服务，维护通常会涉及一些关联性的维护动作
 *
 */
public interface ResourceService {
	
	/**
	 * 获取所有资源信息，各资源间以树形关系进行维护。包括资源也能明细级别的资源，包括资源与协议间的关系。
	 * @return 资源集合，各资源间的树形关系不在返回结构中显示
	 */
	public ResourceList queryResources();

	/** 获取全部资源信息列表
	 * 
	 * @return	资源信息列表
	 */
	public List<Resource> getResources();

	/** 获取所有的顶级资源（即父结点为空的资源结点）
	 * 
	 * @return	顶级资源列表
	 */
	public List<Resource> getRootResources();
	
	/** 获取所有的应用下的顶级资源（即父结点为空的资源结点）
	 * 
	 * @return	顶级资源列表
	 */
	public List<Resource> getRootResourcesOnApp(long appId);
	
	/** 根据资源代码获取资源信息
	 * 
	 * @param resourceCode	资源代码
	 * @return	资源信息
	 */
	public Resource getResource(String resourceCode);

	/**
	 * 获取某资源的下级资源
	 * @param resourceCode 资源代码
	 * @return 下级资源列表
	 */
	public List<Resource> getChildResources(String resourceCode);
	
	/**
	 * 获取某个资源的路径
	 * @param resourceCode	资源代码
	 * @return	路径中包含的各级资源信息
	 */
	public List<Resource> getResourcePath(String resourceCode);

	/**
	 * 在现有的基础上添加节点
	 * @param resource 要添加的资源（包括资源+协议）
	 * @throws DataExistException 数据已存在异常
	 */
	public void addResource(Resource resource) throws DataExistException;

	/**
	 * 指定资源对象移动位置
	 * @param oldResourceCode 原始资源ID
	 * @param newResourceCode 目标资源ID
	 * @return true-已存在;false-不存在
	 */
	public boolean checkParentResource(String oldResourceCode,
			String newResourceCode);

	/**
	 * 删除某个资源，同时需要清理掉其对应授权关联的行为
	 * @param resourceCode 资源代码
	 * @throws ExistChildrenException 存在子资源异常
	 */
	public void deleteResource(String resourceCode) throws ExistChildrenException;

	/**
	 * 删除多个资源
	 * @param resourceCodes 资源代码列表
	 * @throws ExistChildrenException  存在子资源异常
	 */
	public void deleteResources(List<String> resourceCodes) throws ExistChildrenException;

	/**
	 * 修改某个资源
	 * @param resource 修改后的资源信息
	 * @throws DataExistException 数据已存在异常
	 * @throws IllegalLevelException 无效级别异常
	 */
	public void modifyResource(Resource resource) throws DataExistException, IllegalLevelException;

	/**
	 * 根据资源较为特定的条件查询，查询语义为“=”
	 * @param resource 资源的相关属性
	 * @return 当前非删除状态的资源
	 */
	public List<Resource> queryResources(Resource resource);

	/**
	 * 根据资源较为特定的条件查询，支持分页，查询语义为“=”
	 * @param resource 资源的相关属性
	 * @param pagination 分页参数
	 * @return 包含分页信息和满足条件的记录集合
	 */
	public Pagination queryResources(Resource resource, Pagination pagination);

	/**
	 * 根据资源较为特定的条件及上级资源的情况进行查询，查询语义为“=”
	 * @param parentCode	上级资源代码
	 * @param resource 资源的相关属性
	 * @return 当前非删除状态的资源
	 */
	public List<Resource> queryResources(String parentCode, Resource resource);

	/**
	 * 包含上级资源和是否递归查询的方法
	 * @param parentCode 上级资源代码
	 * @param resource 资源的相关属性
	 * @param recursion 是否递归
	 * @return 当前非删除状态的资源
	 */
	public List<Resource> queryResources(String parentCode, Resource resource,
			boolean recursion);
	
	/**
	 * 通过resourceType和appid获取资源
	 */
	public List<Resource> getResourceList(Long appId,String resourceType);
	
	/**
	 * 通过resourceType和appid获取资源及其子孙节点
	 */
	public List<Resource> getResourceList(Long appId, String resourceType,String parentResourceCode);
	
	public List<Resource> getRootResourcesByType(String resourceType);
}
