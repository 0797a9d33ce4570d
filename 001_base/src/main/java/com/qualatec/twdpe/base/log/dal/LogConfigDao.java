package com.qualatec.twdpe.base.log.dal;

import com.qualatec.twdpe.base.log.pojo.LogConfigInfo;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface LogConfigDao {
	/**
	 * 获取下一个日志配置id
	 * 
	 * @return
	 */
	Long nextId();

	/**
	 * 插入一条日志配置
	 * 
	 * @param config
	 */
	void insertLogConfigInfo(LogConfigInfo config);

	/**
	 * 根据日志配置id删除配置
	 * 
	 * @param logconfigId
	 */
	void deleteLogConfigInfoById(Long logconfigId);

	/**
	 * 修改日志配置
	 * 
	 * @param config
	 */
	void modifyLogConfigInfo(LogConfigInfo config);

	/**
	 * 根据日志配置id查询配置信息
	 * 
	 * @param logconfigId
	 * @return
	 */
	LogConfigInfo selectLogConfigInfoById(Long logconfigId);

	/**
	 * 根据actionType查询配置信息
	 * 
	 * @param type
	 * @return
	 */
	LogConfigInfo selectLogConfigInfoByType(String type);

	/**
	 * 分页查询日志配置信息
	 * 
	 * @param condition
	 * @param pagination
	 * @return
	 */
	List<LogConfigInfo> selectLogConfigInfoByPage(LogConfigInfo condition,
			Pagination pagination);
}
