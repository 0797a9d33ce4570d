/*
 * Stores and reads log records spread over several tables. Each record's actionType is mapped to a
 * table through the log config DAO, and the answer is kept per actionType in a static map; records
 * with no type, or with no config for their type, go to the default table. Deletes, and id lookups
 * without a type, visit every known table. That list is built once from the default table plus
 * every distinct non-blank configured table code, and is kept in a static field. Each query passes
 * a parameter map to a named session statement, with a "tableName" entry naming the target table.
 */
package com.qualatec.twdpe.base.log.dal.impl;

import com.qualatec.twdpe.base.log.dal.LogConfigDao;
import com.qualatec.twdpe.base.log.dal.LogInfoDao;
import com.qualatec.twdpe.base.log.pojo.LogConfigInfo;
import com.qualatec.twdpe.base.log.pojo.LogConfigParam;
import com.qualatec.twdpe.base.log.pojo.LogInfo;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.springframework.beans.factory.annotation.Autowired;

public class LogInfoDaoImpl extends SessionDaoSupport implements LogInfoDao {
	private static final Logger logger = LoggerFactory
			.getLogger(LogInfoDaoImpl.class);
	@Autowired
	private LogConfigDao logConfigDao;

	/**
	 * Set through setDefaultTableCode. A null or blank value falls back to
	 * LogConfigParam.DEFAULT_LOG_TABLE when read, and a non-null value is trimmed in place on each
	 * read.
	 */
	private String defaultTableCode; // 默认日志配置时候的日志表

	/**
	 * Static, so it is shared by every instance. It is filled on first use and never reset here,
	 * so table codes configured after that are not visited by the deletes or the untyped lookup.
	 */
	private static String[] allTableCode;
	/**
	 * Shared by every instance. A null actionType is never stored as a key, because
	 * obtainTableName returns the default table for it before caching.
	 */
	private static final ConcurrentMap<Object, String> cachedTableName = new ConcurrentHashMap<Object, String>(); // key为actionType

	public String nextId() {
		// 两段各补零到16位十六进制，拼成32位id
		String s1 = Long.toHexString(UUID.randomUUID().getMostSignificantBits());
		String s2 = Long.toHexString(UUID.randomUUID().getLeastSignificantBits());
		StringBuilder sb = new StringBuilder();
		// Long.toHexString drops leading zeros, so each half is left-padded to 16 characters. For
		// example, if s1 is "a3f", it gets 13 zeros first, which keeps the id at 32 characters.
		int count = 16-s1.length();
		if(count>0){
			for(int i=0;i<count;i++){
				sb.append('0');
			}
		}
		sb.append(s1);
		count = 16-s2.length();
		if(count>0){
			for(int i=0;i<count;i++){
				sb.append('0');
			}
		}
		sb.append(s2);
		return sb.toString();
		
	}

	public void insertLogInfo(LogInfo log) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("log", log);
		// Resolving the table may query the config DAO the first time an actionType is seen.
		args.put("tableName", this.obtainTableName(log));
		logger.debug("写入日志：" + args.get("tableName"));
		getSession().insert("log.insertLogInfo", args);
	}

	public void deleteLogInfoByIds(List<String> logIds) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("ids", logIds);
		for (String table : getAllTableName()) {
			// The same map is reused for every table, and only tableName is overwritten between
			// the deletes.
			args.put("tableName", table);
			getSession().delete("log.deleteLogInfoByIds", args);
		}
	}

	public void deleteLogInfoByDate(Date startDate, Date endDate) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		for (String table : getAllTableName()) {
			map.put("tableName", table);
			getSession().delete("log.deleteLogInfoByDate", map);
		}
	}

	public LogInfo selectLogInfoById(String logId, String type) {
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("logId", logId);
		LogInfo res = null;
		// With no type, the tables are tried in list order, default first, and the first hit is
		// returned. If no table has the id, the result is null.
		if (type == null) {
			for (String table : getAllTableName()) {
				args.put("tableName", table);
				res = (LogInfo) getSession()
						.selectOne("log.selectLogInfoById", args);
				if (res != null) {
					break;
				}
			}
		} else {
			LogInfo cond = new LogInfo();
			cond.setActionType(type);
			args.put("tableName", this.obtainTableName(cond));
			res = (LogInfo) getSession().selectOne("log.selectLogInfoById",
					args);
		}

		return res;
	}

	public List<LogInfo> selectLogInfoByPage(LogInfo condition,
			Pagination pagination) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("startDate", condition.getStartDate());
		map.put("endDate", condition.getEndDate());
		map.put("log", condition);
		map.put("tableName", obtainTableName(condition));
		return getSession().selectList("log.selectLogInfoByPage", map,
				pagination);
	}

	public List<LogInfo> selectLogInfoWithAttrs(List<String> column,
			LogInfo condition) {
		return selectLogInfoWithAttrsByPage(column, condition, null);
	}

	public List<LogInfo> selectLogInfoWithAttrsByPage(List<String> colomn,
			LogInfo condition, Pagination pagination) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("startDate", condition.getStartDate());
		map.put("endDate", condition.getEndDate());
		StringBuilder fields = new StringBuilder();
		// Joins the column names with commas, e.g. ["a","b"] gives "a,b"; an empty list gives "".
		for (int i = 0; i < colomn.size(); i++) {
			if (i > 0) {
				fields.append(",");
			}
			fields.append(colomn.get(i));
		}
		map.put("fields", fields.toString());
		map.put("log", condition);
		map.put("tableName", this.obtainTableName(condition));

		// A null pagination is replaced by page 1 with size 65530, which caps the unpaged query.
		return pagination == null ? getSession().selectList(
				"log.selectLogInfoWithField", map, new Pagination(1, 65530))
				: getSession().selectList("log.selectLogInfoWithField", map,
						pagination);
	}

	/**
	 * 根据LogInfo获取对应的表名
	 * 
	 * @param log
	 * @return
	 */
	private String obtainTableName(LogInfo log) {
		// On a cache miss with a non-null type, the configured table code is cached, or the
		// default table if no config exists. Later calls read only the cache, so config changes
		// are not picked up.
		if (getCachedTableName(log.getActionType()) == null) {
			String actionType = log.getActionType();
			if (actionType == null) {
				return getDefaultTableName();
			} else {
				LogConfigInfo confInfo = logConfigDao
						.selectLogConfigInfoByType(actionType);
				setCachedTableName(log.getActionType(),
						confInfo == null ? getDefaultTableName() : confInfo
								.getTableCode());
			}
		}
		return getCachedTableName(log.getActionType());
	}

	/**
	 * 设置缓存
	 * 
	 * @param cond
	 * @param tableName
	 */
	private void setCachedTableName(Object cond, String tableName) {
		cachedTableName.put(cond, tableName);
	}

	private String getCachedTableName(Object key) {
		if (key == null)
			return null;
		return cachedTableName.get(key);
	}

	/**
	 * 获取默认的表名
	 */
	private String getDefaultTableName() {
		if (defaultTableCode == null || "".equals(defaultTableCode = defaultTableCode.trim())) {
			return LogConfigParam.DEFAULT_LOG_TABLE;
		}
		return defaultTableCode;
	}

	private String[] getAllTableName() {
		if (allTableCode == null) {
			List<String> list = new ArrayList<String>();
			list.add(getDefaultTableName());
			String code = null;
			for (LogConfigInfo config : logConfigDao
					.selectLogConfigInfoByPage(null, new Pagination(1, 10000))) {
				code = config.getTableCode();
				// Skips null, blank and repeated codes. The default table is added first, so a
				// config that names it is not added a second time.
				if (code != null && !("".equals(code = code.trim())) && !list.contains(code)) {
					list.add(code);
				}
			}
			allTableCode = list.toArray(new String[list.size()]);
		}
		return allTableCode;
	}

	public void setDefaultTableCode(String defaultTableCode) {
		this.defaultTableCode = defaultTableCode;
	}

}
