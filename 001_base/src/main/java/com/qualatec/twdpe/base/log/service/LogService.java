package com.qualatec.twdpe.base.log.service;

import com.qualatec.twdpe.base.log.pojo.LogInfo;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 日志查询接口。
 * 
 */
public interface LogService {

	/**
	 * 新增日志。
	 * 
	 * @param logInfo
	 */
	public void addLog(LogInfo logInfo);
	
	/**
	 * 删除指定的日志，通过组件提供的标识符（即：日志的主键编号）。
	 * 
	 * @param logIds
	 * @throws Exception
	 */
	public void deleteLogsById(List<String> logIds) throws Exception;
	
	/**
	 * 删除指定的日志，通过组件提供的时间范围。
	 * 
	 * @param startDate
	 * @param endDate
	 * @throws Exception 
	 */
	public void deleteLogsByDate(Date startDate, Date endDate) throws Exception;
	
	/**
	 * 根据日志主键编号，查询日志的所有信息。
	 * 
	 * @param logId
	 * @return
	 * @throws Exception 
	 */
	public LogInfo getLogById(String logId) throws Exception;
	
	/**
	 * 根据日志主键编号，查询日志的相关信息。
	 * 
	 * @param logId
	 * @param type
	 * @return
	 * @throws Exception 
	 */
	public LogInfo getLogByIdWithType(String logId, String type) throws Exception;
	
	/**
	 * 分页查询日志，返回日志的所有信息。
	 * 
	 * @param template
	 * @param page
	 * @return
	 * @throws Exception 
	 */
	public Pagination queryLogsByPage(LogInfo template, Pagination page) throws Exception;
	
	/**
	 * 分页查询日志，返回日志的相关信息。
	 * 
	 * @param template
	 * @param attrs
	 * @param page
	 * @return
	 * @throws Exception 
	 */
	public Pagination queryLogsWithAttrsByPage(LogInfo template, List<String> attrs, Pagination page) throws Exception;
	
	/**
	 * 导出指定范围内的日志（所有项），生成的文件类型是 Excel。
	 * 
	 * @param template
	 * @param exportPath
	 * @return
	 * @throws Exception 
	 */
	public String exportLogs(LogInfo template, String exportPath) throws Exception;
	
	/**
	 * 导出指定范围内的日志（若干项），生成的文件类型是 Excel。
	 * 
	 * @param template
	 * @param attributes
	 * @param exportPath
	 * @return
	 * @throws Exception 
	 */
	public String exportLogsWithAttrs(LogInfo template, List<String> attributes, String exportPath) throws Exception;
	
	/**
     * 返回可用的审计日志属性。
     * 
     */
    public List<Map<String, String>> getLogAttributes();
	
}
