/*
 * Exposes scheduler operations to callers that exchange IData maps: each method reads named keys
 * from the request, calls the matching method on the injected Scheduler and, for lookups, puts the
 * result under a fixed key in a new DataMap. Trigger definitions arrive as two separate lists
 * under "strigger" and "ctrigger", and TriggerUtil.merge combines them before the scheduler sees
 * them. Every operation method dereferences sc without a check, so setSc must run before any of
 * them. Nothing here catches exceptions, so whatever the scheduler throws reaches the caller.
 */
package com.qualatec.twdpe.base.tasks.service;

import com.qualatec.twdpe.base.tasks.core.ITrigger;
import com.qualatec.twdpe.base.tasks.core.Scheduler;
import com.qualatec.twdpe.base.tasks.core.TriggerUtil;
import com.qualatec.twdpe.base.tasks.pojo.CronTriggerInfo;
import com.qualatec.twdpe.base.tasks.pojo.JobGroupInfo;
import com.qualatec.twdpe.base.tasks.pojo.JobInfo;
import com.qualatec.twdpe.base.tasks.pojo.LogInfo;
import com.qualatec.twdpe.base.tasks.pojo.SimpleTriggerInfo;
import com.qualatec.twdpe.base.tasks.pojo.TriggerInstanceInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

import java.util.List;

public class SchedulerService {
	/**
	 * Shared by all operations; until setSc assigns it, any operation method throws
	 * NullPointerException.
	 */
	private Scheduler sc;

	/************************************** Job相关操作 ** begin **************************************/
	public IData getJob(IData param) throws BizBaseException {
		// A job is addressed by the pair of name and group, and the found JobInfo is returned
		// under "object" rather than as the response itself.
		String jobName = param.getString("jobName");
		String jobGroup = param.getString("jobGroup");
		JobInfo job = sc.getJob(jobName, jobGroup);
		IData response = new DataMap();
		response.put("object", job);
		return response;
	}

	public void addJob(IData param) throws BizBaseException {
		JobInfo jobInfo = (JobInfo) param.get("jobInfo");
		// The cast checks only that the value is a List; element types are not checked until the
		// elements are used.
		List<ITrigger> strigger = (List<ITrigger>) param.get("strigger");
		List<ITrigger> ctrigger = (List<ITrigger>) param.get("ctrigger");
		// The simple and cron trigger lists are merged so the scheduler receives the job with a
		// single trigger collection.
		sc.addJob(jobInfo, TriggerUtil.merge(strigger, ctrigger));
	}

	public void modifyJob(IData param) throws BizBaseException {
		JobInfo jobInfo = (JobInfo) param.get("jobInfo");
		List<ITrigger> strigger = (List<ITrigger>) param.get("strigger");
		List<ITrigger> ctrigger = (List<ITrigger>) param.get("ctrigger");
		// Reads the same request keys as addJob, so one request layout serves both creating and
		// changing a job.
		sc.modifyJob(jobInfo, TriggerUtil.merge(strigger, ctrigger));
	}
	/************************************** Job相关操作 ** end **************************************/
	
	
	/************************************** Trigger相关操作 ** begin **************************************/
	public void modifyTrigger(IData param) throws BizBaseException {
		List<ITrigger> strigger = (List<ITrigger>) param.get("strigger");
		List<ITrigger> ctrigger = (List<ITrigger>) param.get("ctrigger");
		// No job name or group is read here, so whatever links each trigger to its job has to
		// travel inside the trigger objects.
		sc.modifyTrigger(TriggerUtil.merge(strigger, ctrigger));
	}
	
	public void removeTrigger(IData param) throws BizBaseException {
		String triggerName = param.getString("triggerName");
		String triggerGroup = param.getString("triggerGroup");
		// Triggers are addressed by their own "triggerName" and "triggerGroup" keys, separate from
		// the job keys used elsewhere.
		sc.removeTrigger(triggerName, triggerGroup);
	}
	
	public void addTrigger(IData param) throws BizBaseException {
		List<ITrigger> strigger = (List<ITrigger>) param.get("strigger");
		List<ITrigger> ctrigger = (List<ITrigger>) param.get("ctrigger");
		sc.addTrigger(TriggerUtil.merge(strigger, ctrigger));
	}
	
	public void resumeTrigger(IData param) throws BizBaseException {
		String triggerName = param.getString("triggerName");
		String triggerGroup = param.getString("triggerGroup");
		sc.resumeTrigger(triggerName, triggerGroup);
	}
	
	public void pauseTrigger(IData param) throws BizBaseException {
		String triggerName = param.getString("triggerName");
		String triggerGroup = param.getString("triggerGroup");
		sc.pauseTrigger(triggerName, triggerGroup);
	}
	
	public IData getTriggerState(IData param) throws BizBaseException {
		String triggerName = param.getString("triggerName");
		String triggerGroup = param.getString("triggerGroup");
		// The state comes back as a String and is stored under "rtn", unlike the yes/no queries
		// below, which use "RESULT".
		String state = sc.getTriggerState(triggerName, triggerGroup);
		IData response = new DataMap();
		response.put("rtn", state);
		return response;
	}
	/************************************** Trigger相关操作 ** end **************************************/
	
	
	/************************************** Job控制相关操作 ** begin **************************************/
	public void resumeJob(IData param) throws BizBaseException {
		String jobName = param.getString("jobName");
		String jobGroup = param.getString("jobGroup");
		sc.resumeJob(jobName, jobGroup);
	}
	
	public void pauseJob(IData param) throws BizBaseException {
		String jobName = param.getString("jobName");
		String jobGroup = param.getString("jobGroup");
		sc.pauseJob(jobName, jobGroup);
	}
	
	public void triggerImmediate(IData param) throws BizBaseException {
		String jobName = param.getString("jobName");
		String jobGroup = param.getString("jobGroup");
		// Only the job keys are read; no trigger is named, so the scheduler decides how the
		// immediate run is fired.
		sc.triggerImmediate(jobName, jobGroup);
	}
	
	public IData getTriggerRuntimes(IData param) throws BizBaseException {
		String jobName = param.getString("jobName");
		String jobGroup = param.getString("jobGroup");
		List<TriggerInstanceInfo> list = sc.getTriggerRuntimes(jobName, jobGroup);
		IData response = new DataMap();
		// Every list-valued result in this class goes under "LIST", whether it is a java.util.List
		// or an array, so callers must know which type each method returns.
		response.put("LIST", list);
		return response;
	}
	
	public IData getTriggers(IData param) throws BizBaseException {
		String jobName = param.getString("jobName");
		String jobGroup = param.getString("jobGroup");
		ITrigger[] triggers = sc.getTriggers(jobName, jobGroup);
		IData response = new DataMap();
		response.put("LIST", triggers);
		return response;
	}
	
	public IData getCronTriggers(IData param) throws BizBaseException {
		String jobName = param.getString("jobName");
		String jobGroup = param.getString("jobGroup");
		CronTriggerInfo[] list = sc.getCronTriggers(jobName, jobGroup);
		IData response = new DataMap();
		response.put("LIST", list);
		return response;
	}
	
	public IData getSimpleTriggers(IData param) throws BizBaseException {
		String jobName = param.getString("jobName");
		String jobGroup = param.getString("jobGroup");
		SimpleTriggerInfo[] list = sc.getSimpleTriggers(jobName, jobGroup);
		
		IData response = new DataMap();
		response.put("LIST", list);
		return response;
	}
	
	public IData getJobInstances(IData param) throws BizBaseException {
		// The request map is handed to the scheduler unchanged and its IData is returned directly,
		// so the scheduler, not this class, defines which keys are read and how the response is
		// laid out.
		return sc.getJobInstances(param);
	}

	/**
	 * Unlike the other lookups, this returns the list itself instead of wrapping it in an IData.
	 */
	public  List<JobGroupInfo> getGroups()throws BizBaseException {
		return sc.getGroups();
	}
	
	public IData getGroup(IData param) throws BizBaseException {
		String groupName = param.getString("groupName");
		JobGroupInfo group = sc.getGroup(groupName);
		IData response = new DataMap();
		response.put("object", group);
		return response;
	}
	
	public IData getJobLogs(IData param)throws BizBaseException {
		return sc.getJobLogs(param);
	}
	
	public IData getJobInfos(IData param)throws BizBaseException {
		return sc.getJobInfos(param);
	}
	
	public IData getJobLog(IData param) throws BizBaseException {
		// The "ID" entry must be a boxed Long; an Integer or String there throws
		// ClassCastException before the scheduler is called.
		Long key = (Long) param.get("ID");
		LogInfo log = sc.getJobLog(key);
		IData response = new DataMap();
		response.put("object", log);
		return response;
	}
	
	public IData containsJob(IData param)throws BizBaseException {
		String jobName = param.getString("jobName");
		String jobGroup = param.getString("jobGroup");
		boolean flag = sc.containsJob(jobName, jobGroup);
		IData response = new DataMap();
		// The boolean is autoboxed into the response under "RESULT", the same key isStarted and
		// isShutdown use.
		response.put("RESULT", flag);
		return response;
	}
	
	public void deleteJob(IData param) throws BizBaseException {
		String jobName = param.getString("jobName");
		String jobGroup = param.getString("jobGroup");
		sc.deleteJob(jobName, jobGroup);
	}
	
	public void start() throws BizBaseException {
		sc.start();
	}
	
	public IData isStarted() throws BizBaseException {
		IData response = new DataMap();
		response.put("RESULT", sc.isStarted());
		return response;
	}
	
	public IData isShutdown() throws BizBaseException {
		IData response = new DataMap();
		response.put("RESULT", sc.isShutdown());
		return response;
	}
	
	public void shutdown() throws BizBaseException {
		sc.shutdown();
	}
	/************************************** Job控制相关操作 ** end **************************************/
	

	public Scheduler getSc() {
		// Returns the injected instance itself, so callers share its state with this service.
		return sc;
	}

	public void setSc(Scheduler sc) {
		this.sc = sc;
	}
	
}
