package com.qualatec.twdpe.base.log.dal;

import com.qualatec.twdpe.base.log.pojo.LogInfo;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.Date;
import java.util.List;

public interface LogInfoDao {
	/**
	 * 获取下一个日志id
	 * 
	 * @return
	 */
	String nextId();

	/**
	 * 记录一条日志
	 * 
	 * @param log
	 */
	void insertLogInfo(LogInfo log);

	/**
	 * 清除指定id的日志
	 * 
	 * @param logIds
	 */
	void deleteLogInfoByIds(List<String> logIds);

	/**
	 * 删除时间段内的日志
	 * 
	 * @param startDate
	 * @param endDate
	 */
	void deleteLogInfoByDate(Date startDate, Date endDate);

	/**
	 * 分页查询日志
	 * 
	 * @return
	 */
	List<LogInfo> selectLogInfoByPage(LogInfo condition, Pagination pagination);

	/**
	 * 根据日志id查询日志
	 * 
	 * @param logId
	 * @param type
	 *            是ActionType
	 */
	LogInfo selectLogInfoById(String logId, String type);

	/**
	 * 根据日志的指定字段查询日志，其他字段为null，主要用于更快的查询
	 * 
	 * @param colomn
	 *            指定的字段
	 * @param condition
	 * @return
	 */
	List<LogInfo> selectLogInfoWithAttrs(List<String> colomn,
			LogInfo condition);

	/**
	 * 根据日志的指定字段分页查询日志，其他字段为null，主要用于更快的查询
	 * 
	 * @param colomn
	 *            指定的字段
	 * @param condition
	 * @param pagination
	 * @return
	 */
	List<LogInfo> selectLogInfoWithAttrsByPage(List<String> colomn,
			LogInfo condition, Pagination pagination);
}
