/*
 * Reads and writes log configuration records through the session from SessionDaoSupport; each
 * method hands its argument unchanged to a named statement in the log namespace and returns what
 * the session returns.
 */
package com.qualatec.twdpe.base.log.dal.impl;

import com.qualatec.twdpe.base.log.dal.LogConfigDao;
import com.qualatec.twdpe.base.log.pojo.LogConfigInfo;
import com.qualatec.twdpe.dal.batis.SqlMapUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public class LogConfigDaoImpl extends SessionDaoSupport implements
		LogConfigDao {
	/**
	 * Draws the next SEQ_LOGCONFIG value; insertLogConfigInfo never calls it, so any id must be
	 * set on the object before insert.
	 */
	public Long nextId() {
		return SqlMapUtil.nextValue(getSession(), "SEQ_LOGCONFIG");
	}

	public void insertLogConfigInfo(LogConfigInfo config) {
		getSession().insert("log.insertLogConfigInfo", config);
	}

	public void deleteLogConfigInfoById(Long logconfigId) {
		getSession().delete("log.deleteLogConfigInfo", logconfigId);
	}

	public void modifyLogConfigInfo(LogConfigInfo config) {
		getSession().update("log.modifyLogConfigInfo", config);
	}

	public LogConfigInfo selectLogConfigInfoById(Long logconfigId) {
		return (LogConfigInfo) getSession().selectOne(
				"log.selectLogConfigInfoById", logconfigId);
	}

	public LogConfigInfo selectLogConfigInfoByType(String type) {
		return (LogConfigInfo) getSession().selectOne("log.selectLogConfigInfoByType", type);
	}

	/**
	 * Paging is left to the session, which receives the Pagination together with the filter
	 * object.
	 */
	public List<LogConfigInfo> selectLogConfigInfoByPage(LogConfigInfo condition,
			Pagination pagination) {
		return getSession().selectList("log.selectLogConfigInfoByPage",
				condition, pagination);
	}
}
