/*
 * Contract for storing and reading message log entries. It covers adding, batch deleting, updating
 * and fetching entries by log id, paged queries, and reading or changing the status of the main
 * log tied to a message id.
 */
package com.qualatec.twdpe.base.msgcenter;

import com.qualatec.twdpe.base.msgcenter.pojo.LogMsgInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface ILogManager {
	
	String addLogMsg(LogMsgInfo logMsgInfo) throws BizBaseException;		  /**添加日志*/
	
	List<String> deleteLogMsg(List<String> logIds) throws BizBaseException; /**删除日志信息*/
	
	int updateLogMsgInfo(LogMsgInfo logMsgInfo) throws BizBaseException;	  /**修改日志信息内容*/
	
	LogMsgInfo getLogMsg(String logId) throws BizBaseException;				  /**根据LogId获取单条日志信息*/
	
	IData queryLogMsgWithPage(Pagination page,IData dm) throws BizBaseException; /**分页获取日志信息*/
	
	LogMsgInfo getMainLogMsgByMsgId(String msgId) throws BizBaseException;	/**根据msgId获取主日志信息*/
	
	int updateMainLogStatus(String msgId,String logStatus) throws BizBaseException;   /**修改主日志信息的状态*/
}
