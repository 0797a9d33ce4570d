/*
 * Reads and writes job, trigger and monitor data through named statements on the session supplied
 * by SessionDaoSupport. Most methods build a DataMap keyed by upper-case column names, log it at
 * debug level and run one statement. saveOrUpdate combines get with add or updateResult: it
 * inserts a monitor row when none exists for the trigger name and group, and otherwise updates
 * that row. getJob always queries the fixed group held in JobGroup.
 */
package com.qualatec.twdpe.base.tasks.dal;

import com.qualatec.twdpe.base.tasks.pojo.JobInfo;
import com.qualatec.twdpe.base.tasks.pojo.JobInstanceInfo;
import com.qualatec.twdpe.base.tasks.pojo.JobMonitorInfo;
import com.qualatec.twdpe.base.tasks.pojo.TriggerInstanceInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * Job配置数据操作接口
 * 
 *
 */
public class JobManager extends SessionDaoSupport {
	
	/**
	 * Holds the same text as TaskConstants.JOB_DEFAULT_GROUP_NAME but is a separate constant.
	 * getJob uses only this group, so jobs in other groups are not found by name.
	 */
	public static final String JobGroup = "Twpde";
	/**日志记录器*/
	private static final Logger logger = LoggerFactory.getLogger(JobManager.class);

	public JobInfo getJob(String name) {
		IData data = new DataMap();
		data.put("JOB_GROUP", JobGroup);
		data.put("JOB_NAME", name);
		logger.debug("getJob sql:" + data);
		return (JobInfo) getSession().selectOne("tasks.getJob", data);
	}
	
	/***
	 * 是否包含状态为 Fired 的Job 
	 * 
	 * @param name
	 * @return
	 */
	public boolean containsFiredJob(String name) {
		IData data = new DataMap();
		// The trigger name is the job name with 0 appended, so job report is looked up as trigger
		// report0.
		data.put("TRIGGER_NAME", name+"0");
		logger.debug("containsFiredJob sql:" + data);
		int i = (Integer) getSession().selectOne("tasks.containsFiredJob", data);
		// Returns true only when the count exceeds one, so a count of exactly one gives false.
		if(i>1){
			return true;
		}
		
		return false;
	}

	public List<JobInfo> queryJobsByPage(IData param, Pagination pagination) {
		logger.debug("queryJobsByPage parserSQL:" + param);
		return getSession().selectList("tasks.queryJobsByPage", param,
				pagination);
	}

	public List<JobInstanceInfo> getRuntimePage(IData param,
			Pagination page) {
		logger.debug("queryLogsByPage parserSQL:" + param);
		return getSession().selectList("tasks.getRuntimePage", param, page);
	}

	/**
	 * 根据triggerName和triggerGroup删除任务
	 * 
	 * @param triggerName
	 * @param triggerGroup
	 * @return
	 */
	public boolean delete(String triggerName, String triggerGroup) {
		IData data = new DataMap();
		data.put("TRIGGER_NAME", triggerName);
		data.put("TRIGGER_GROUP", triggerGroup);
		logger.debug(data.toString());
		// Returns true when at least one row was deleted for that trigger name and group.
		int i = getSession().delete("tasks.delete", data);
		if(i > 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 添加job监听
	 * 
	 * @param jobMonitor
	 */
	public void add(JobMonitorInfo jobMonitor) {
		IData data = new DataMap();
		data.put("TRIGGER_NAME", jobMonitor.getTriggerName());
		data.put("TRIGGER_GROUP", jobMonitor.getTriggerGroup());
		data.put("LASTRESULT", jobMonitor.getLastResult());
		logger.debug(data.toString());
		// The insert's row count is discarded, so add gives no feedback, unlike updateResult.
		getSession().insert("tasks.add", data);
	}

	/**
	 * 更新job监听结果，根据triggerName和triggerGroup
	 * 
	 * @param jobMonitor
	 * @return
	 */
	public boolean updateResult(JobMonitorInfo jobMonitor) {
		IData data = new DataMap();
		data.put("TRIGGER_NAME", jobMonitor.getTriggerName());
		data.put("TRIGGER_GROUP", jobMonitor.getTriggerGroup());
		data.put("LASTRESULT", jobMonitor.getLastResult());
		logger.debug(data.toString());
		// Only LASTRESULT is changed, and the name and group pick the row. A return of false means
		// no row matched.
		int i = getSession().update("tasks.updateResult", data);
		if(i > 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 获得job监听，根据triggerName和 triggerGroup，未找到为NULL
	 * 
	 * @param triggerName
	 * @param triggerGroup
	 * @return
	 */
	public JobMonitorInfo get(String triggerName, String triggerGroup) {
		IData data = new DataMap();
		data.put("TRIGGER_NAME", triggerName);
		data.put("TRIGGER_GROUP", triggerGroup);
		logger.debug(data.toString());
		JobMonitorInfo r = (JobMonitorInfo) getSession().selectOne("tasks.getJobMonitorInfo", data);
		return r;
	}

	/**
	 * 保存或更新monitor
	 * 
	 * @param jobMonitor
	 */
	public void saveOrUpdate(JobMonitorInfo jobMonitor) {
		// A null result means no monitor row exists yet, so the whole record is inserted;
		// otherwise only its last result is updated.
		JobMonitorInfo temp = get(jobMonitor.getTriggerName(), jobMonitor.getTriggerGroup());
		if (temp == null) {
			add(jobMonitor);
		} else {
			updateResult(jobMonitor);
		}
	}
	
	/**
	 * 根据Job获取对应的Trigger的开始时间和结束时间。
	 * 
	 * @param jobName job的Name
	 * @param jobGroup job的Group
	 * @return
	 */
	public List<TriggerInstanceInfo> getTriggerRuntimes(String jobName,String jobGroup) {
		IData data = new DataMap();
		data.put("JOB_NAME", jobName);
		data.put("JOB_GROUP", jobGroup);
		logger.debug(data.toString());
		return getSession().selectList("tasks.getTriggerRuntimes", data);
	}
	
	/**
	 * 根据Trigger获取对应的Trigger的状态
	 * 
	 * @param triggerName trigger的Name
	 * @param triggerGroup trigger的Group
	 * @return
	 */
	public String getTriggerState(String triggerName,String triggerGroup) {
		IData data = new DataMap();
		data.put("TRIGGER_NAME", triggerName);
		data.put("TRIGGER_GROUP", triggerGroup);
		logger.debug(data.toString());
		// The selected value is turned into text with toString, so callers can compare it with the
		// TRIGGER_STATE_ constants in TaskConstants.
		return getSession().selectOne("tasks.getTriggerState", data).toString();
	}

}
