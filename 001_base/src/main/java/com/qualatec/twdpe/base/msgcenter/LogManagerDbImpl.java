/*
 * Implements ILogManager by handing each call to an injected LogManager DAO, logging and wrapping
 * any exception as a BizBaseException. Log entries belong to a message through their msgid.
 * addLogMsg rejects entries without one and assigns a generated log id when none is given. The
 * main log of a message is the entry with LOGTYPE "0", and updateMainLogStatus targets it by MSGID
 * and LOGTYPE. setLogManager must be called before use.
 */
package com.qualatec.twdpe.base.msgcenter;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.msgcenter.dal.LogManager;
import com.qualatec.twdpe.base.msgcenter.pojo.LogMsgInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LogManagerDbImpl extends BaseImplSupport implements ILogManager, Serializable {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory.getLogger(LogManagerDbImpl.class);

	/**
	 * DAO behind every method; it stays null until setLogManager is called.
	 */
	private LogManager logManager;

	@Override
	public String addLogMsg(LogMsgInfo logMsgInfo) throws BizBaseException {
		// A log entry with no msgid is refused with "-1" before the DAO is touched. An insert that
		// affects a number of rows other than 1 throws instead.
		if (logMsgInfo.getMsgid() == null || logMsgInfo.getMsgid().equals(""))
			return "-1";
		try {
			/** 未指定日志ID时生成新ID. **/
			String logId = logMsgInfo.getLogid();
			if (logId == null || logId.equals("")) {
				// The new id is stored back into logMsgInfo and is also the value returned.
				logId = this.logManager.getNewLogId();
				logMsgInfo.setLogid(logId);
			}
			if (this.logManager.addLogMsg(logMsgInfo) != 1) {
				throw new BizBaseException("新增消息日志失败");
			} else {
				return logId;
			}
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e1) {
			logger.error(e1.getMessage());
			throw new BizBaseException(e1);
		}
	}

	@Override
	public List<String> deleteLogMsg(List<String> logIds) throws BizBaseException {
		List<String> result = new ArrayList<String>();
		int i = 0;
		try {
			// Each id gets "1" if exactly one row was deleted and "0" otherwise, in input order.
			for (String logId : logIds) {
				i = this.logManager.deleteLogMsg(logId);
				if (i == 1) {
					result.add("1");
				} else {
					result.add("0");
				}
			}
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e1) {
			logger.error(e1.getMessage());
			throw new BizBaseException(e1);
		}
		return result;
	}

	@Override
	public int updateLogMsgInfo(LogMsgInfo logMsgInfo) throws BizBaseException {
		int result = 0;
		try {
			// The DAO's return value is passed through unchanged.
			result = this.logManager.modifyLogMsg(logMsgInfo);
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e1) {
			logger.error(e1.getMessage());
			throw new BizBaseException(e1);
		}
		return result;
	}

	@Override
	public LogMsgInfo getLogMsg(String logid) throws BizBaseException {
		LogMsgInfo result = null;
		try {
			result = this.logManager.getLogMsgByLogId(logid);
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e1) {
			logger.error(e1.getMessage());
			throw new BizBaseException(e1);
		}
		return result;
	}

	@Override
	public IData queryLogMsgWithPage(Pagination cursor,IData d) throws BizBaseException {
		try {
			// A null Pagination falls back to a fixed Pagination(1, 10), so callers may pass null
			// here. The deploy and message paged queries have no such default.
			if (null == cursor)
				cursor = new Pagination(1, 10);
			return this.logManager.queryLogMsgWithPage(d, cursor);
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e1) {
			logger.error(e1.getMessage());
			throw new BizBaseException(e1);
		}
	}

	@Override
	public LogMsgInfo getMainLogMsgByMsgId(String msgId) throws BizBaseException {
		try {
			LogMsgInfo logMsg = null;
			logMsg = this.logManager.getMainLogMsgByMsgId(msgId);

			return logMsg;
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e1) {
			logger.error(e1.getMessage());
			throw new BizBaseException(e1);
		}
	}

	@Override
	public int updateMainLogStatus(String msgId, String logStatus) throws BizBaseException {
		try {
			/** 更新消息日志状态. */
			if (msgId == null || msgId.equals(""))
				return 0;
			
			// STATUS is the value written. The array passed next lists MSGID and LOGTYPE as the
			// fields that pick the row, so only this message's main log (LOGTYPE "0") is updated.
			IData d = new DataMap();
			d.put("STATUS", logStatus);
			d.put("MSGID", msgId);
			// 主日志类型
			d.put("LOGTYPE", "0");
			return this.logManager.modifyLogMsg(d, new String[] { "MSGID","LOGTYPE" });
		} catch (BaseRuntimeException de) {
			logger.error(de.getMessage());
			throw new BizBaseException(de);
		} catch (Exception e1) {
			logger.error(e1.getMessage());
			throw new BizBaseException(e1);
		}
	}

	public LogManager getLogManager() {
		return logManager;
	}

	public void setLogManager(LogManager logManager) {
		this.logManager = logManager;
	}
}
