/*
 * Writes and reads job run logs through named statements on the session supplied by
 * SessionDaoSupport. addLog first fetches a sequence number and stores it on the LogInfo. It then
 * inserts a map of the log fields keyed by upper-case column names. queryLogsByPage and get read
 * logs back.
 */
package com.qualatec.twdpe.base.tasks.dal;

import com.qualatec.twdpe.base.tasks.pojo.LogInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * Job日志数据操作接口
 * 
 */
public class JobLogManager extends SessionDaoSupport {
	/**日志记录器*/
	private static final Logger logger = LoggerFactory
			.getLogger(JobLogManager.class);

	public boolean addLog(LogInfo log) {
		// The sequence statement yields an Integer, which is unboxed and widened to long. It is
		// set on the caller's LogInfo before the insert, so that object keeps the new id even if
		// the insert fails.
		long seqId = (Integer) getSession().selectOne("getSequenceInt");

		log.setSeqId(seqId);

		IData data = new DataMap();
		data.put("JOBNAME", log.getJobName());
		data.put("JOBGROUP", log.getJobGroup());
		data.put("JOBCLASS", log.getJobClass());
		data.put("JOBDESCRIPTION", log.getJobDescription());
		data.put("JOBSENDER", log.getJobSender());
		data.put("STARTTIME", log.getStartTime());
		data.put("ENDTIME", log.getEndTime());
		data.put("RUNRESULT", log.getRunResult());
		data.put("ERRORMESSAGE", log.getErrorMessage());
		data.put("RUNTIME", log.getRunTime());
		data.put("INSTANCENAME", log.getInstanceName());
		data.put("ENTRYID", log.getEntryId());
		data.put("SEQID", log.getSeqId());

		int row = getSession().insert("tasks.addLog", data);

		// Reports success only when exactly one row was inserted.
		if (row == 1) {
			return true;
		}
		return false;
	}

	/**
	 * The pagination object is passed through to the session, so the page limits are applied by
	 * the session call.
	 */
	public List<LogInfo> queryLogsByPage(IData param, Pagination pagination) {
		logger.debug("queryLogsByPage parserSQL:" + param);
		return getSession().selectList("tasks.queryLogsByPage", param,
				pagination);
	}

	public LogInfo get(Long seqId) {
		return (LogInfo) getSession().selectOne("tasks.get", seqId);
	}

}
