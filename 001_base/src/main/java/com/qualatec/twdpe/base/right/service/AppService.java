package com.qualatec.twdpe.base.right.service;

import com.qualatec.twdpe.base.common.exception.DataExistException;
import com.qualatec.twdpe.base.right.pojo.App;
import com.qualatec.twdpe.base.right.pojo.AppList;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * 应用服务接口
 * 
 * 获取应用列表，对应用进行添加、删除、修改等维护，并且收集其他服务对应用进行操作的要求
 *
 */
public interface AppService {
	
	/**
	 * 得到全部应用
	 * @return 应用集合
	 */
	public AppList getApps();
	
	/**
	 * 添加新的应用
	 * @param app 新的应用
	 * @throws DataExistException
	 */
	public void addApp(App app) throws DataExistException;
	
	/**
	 * 修改应用
	 * @param app 包括原有和修改后的应用属性
	 * @throws DataExistException
	 */
	public void modifyApp(App app) throws DataExistException;
	
	/**
	 * 删除应用（逻辑删除，不影响与之相关的其他业务数据的完整性）
	 * @param appId 应用ID
	 */
	public void removeApp(long appId);
	
	/**
	 * 彻底删除应用
	 * @param appId	应用ID
	 */
	public void deleteApp(Long appId);
	
	/**
	 * 删除多个应用
	 * @param appIds 应用ID列表
	 */
	public void removeApps(List<Long> appIds);
	
	/**
	 * 获取某个应用信息
	 * @param appId	应用ID
	 * @return 应用对象
	 */
	public App getApp(long appId);
	
	/**
	 * 禁用应用
	 * @param appId 应用ID
	 */
	public void closeApp(long appId);
	
	/**
	 * 启用被禁用的应用
	 * @param appId 应用ID
	 */
	public void openApp(long appId);
	
	/**
	 * 分页查询
	 * @param app	应用查询参数，自动使用not null属性作为条件
	 * @param pagination	分页查询参数对象
	 * @return	分页查询结果
	 */
	public Pagination queryApps(App app,Pagination pagination);
	
	/**
	 * 查询满足条件的应用
	 * @param app 查询参数，自动使用not null属性作为条件
	 * @return App列表
	 */
	public List<App> queryApps(App app);
}
