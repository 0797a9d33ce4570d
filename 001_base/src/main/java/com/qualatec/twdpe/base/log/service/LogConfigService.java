package com.qualatec.twdpe.base.log.service;

import com.qualatec.twdpe.base.log.pojo.LogConfigInfo;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

/**
 * 日志配置管理。
 * 
 */
public interface LogConfigService {

	/**
	 * 新增日志配置。
	 * 
	 * @param logConfigInfo
	 * @throws Exception 
	 */
	public void addLogConfig(LogConfigInfo logConfigInfo) throws Exception;
	
	/**
	 * 根据编号，删除日志配置。
	 * 
	 * @param configId
	 * @throws Exception 
	 */
	public void deleteLogConfigById(Long configId) throws Exception;
	
	/**
	 * 修改日志配置。
	 * 
	 * @param logConfigInfo
	 * @throws Exception 
	 */
	public void modifyLogConfig(LogConfigInfo logConfigInfo) throws Exception;
	
	/**
	 * 根据编号，查询具体的某个日志配置。
	 * 
	 * @param configId
	 * @return
	 * @throws Exception 
	 */
	public LogConfigInfo getLogConfigById(Long configId) throws Exception;
	
	/**
	 * 分页查询日志配置。
	 * 
	 * @param template
	 * @param page
	 * @return
	 * @throws Exception 
	 */
	public Pagination queryLogConfigByPage(LogConfigInfo template, Pagination page) throws Exception;
}
