/*
 * Runs the message center's send pipeline. sendMsg stores a message and its main log row, then
 * sends it to review when it targets groups and is SMS or holds filtered words; otherwise it
 * passes the message to scheduling. scheduling either adds the message to the send table at once
 * or registers a cron job named "msg-" plus the message id, together with a deploy row. Pause,
 * resume and delete act on that same job name and move the main log status to match. scanAndSend
 * later reads pending send rows, expands their receivers, fills template markers, sends through
 * MsgSendService and writes one sub log per send result. All manager and service references except
 * the content filter are static fields filled by instance setters, so they must be set before the
 * pipeline runs.
 */
package com.qualatec.twdpe.base.msgcenter.service;

import com.qualatec.twdpe.base.contentfilter.service.ContentFilterService;
import com.qualatec.twdpe.base.msgcenter.IDeployManager;
import com.qualatec.twdpe.base.msgcenter.ILogManager;
import com.qualatec.twdpe.base.msgcenter.IMsgManager;
import com.qualatec.twdpe.base.msgcenter.ISendManager;
import com.qualatec.twdpe.base.msgcenter.IVerifyManager;
import com.qualatec.twdpe.base.msgcenter.pojo.DeployInfo;
import com.qualatec.twdpe.base.msgcenter.pojo.LogMsgInfo;
import com.qualatec.twdpe.base.msgcenter.pojo.MsgInfo;
import com.qualatec.twdpe.base.msgcenter.pojo.SendInfo;
import com.qualatec.twdpe.base.msgcenter.pojo.VerifyInfo;
import com.qualatec.twdpe.base.org.pojo.User;
import com.qualatec.twdpe.base.org.service.UserService;
import com.qualatec.twdpe.base.tasks.pojo.CronTriggerInfo;
import com.qualatec.twdpe.base.tasks.pojo.JobInfo;
import com.qualatec.twdpe.base.tasks.service.SchedulerService;
import com.qualatec.twdpe.base.usergroup.pojo.QueryUserInfo;
import com.qualatec.twdpe.base.usergroup.service.QueryManagerService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class MsgManagerService {

	private static final Logger logger = LoggerFactory.getLogger(MsgManagerService.class);

	/**
	 * 模板中的变量
	 */
	public final static String VAR_USER_NAME = "@USERNAME@";
	/**
	 * Both markers are filled per numeric receiver in sendSendInfo, and the password marker is
	 * always replaced with empty text.
	 */
	public final static String VAR_PASSWORD = "@PASSWORD@";

	/**
	 * 消息类型-重要
	 */
	public final static String MSG_TYPE_IMP = "1";// MsgInfo.msgType
	
	/**
	 * 发送方式-立即发送
	 */
	public final static String SEND_TYPE_NOW = "0";// MsgInfo.sendType

	/**
	 * 发送方式-定时发送
	 */
	public final static String SEND_TYPE_TIMMING = "1";// MsgInfo.sendType

	/**
	 * 发送方式-周期发送
	 */
	public final static String SEND_TYPE_CYCLE = "2";// MsgInfo.sendType

	/**
	 * 日志类型-主日志
	 */
	public final static String LOG_TYPE_MAIN = "0";// LogMsgInfo.logType

	/**
	 * 日志类型-子日志
	 */
	public final static String LOG_TYPE_SUB = "1";// LogMsgInfo.logType

	/**
	 * 日志状态-发送中
	 */
	public final static String MSG_STATUS_ING = "0";// LogMsgInfo.status

	/**
	 * 日志状态-发送成功
	 */
	public final static String MSG_STATUS_SUCCESS = "1";// LogMsgInfo.status

	/**
	 * 日志状态-发送失败
	 */
	public final static String MSG_STATUS_FAILURE = "2";// LogMsgInfo.status

	/**
	 * 日志状态-审核中
	 */
	public final static String MSG_STATUS_VERIFYING = "3";// LogMsgInfo.status

	/**
	 * 日志状态-审核不通过
	 */
	public final static String MSG_STATUS_VERIFYED = "4";// LogMsgInfo.status

	/**
	 * 日志状态-消息调度开始
	 */
	public final static String MSG_STATUS_DEPLOY_BEGIN = "5";// LogMsgInfo.status

	/**
	 * 日志状态-消息调度结束
	 */
	public final static String MSG_STATUS_DEPLOY_END = "6";// LogMsgInfo.status

	/**
	 * 日志状态-消息发送完成
	 */
	public final static String MSG_STATUS_FINISHED = "7";// LogMsgInfo.status

	/**
	 * 日志状态-被取消
	 */
	public final static String MSG_STATUS_CANCEL = "8";// LogMsgInfo.status

	/**
	 * 调度部署信息-频率-只执行一次
	 */
	public final static String FREQUENCY_ONCE = "0";// DeployInfo.frequency

	/**
	 * 调度部署信息-频率-日周期
	 */
	public final static String FREQUENCY_DAY = "1";// DeployInfo.frequency

	/**
	 * 调度部署信息-频率-周周期
	 */
	public final static String FREQUENCY_WEEK = "2";// DeployInfo.frequency

	/**
	 * 调度部署信息-频率-月周期
	 */
	public final static String FREQUENCY_MONTH = "3";// DeployInfo.frequency

	/**
	 * 调度部署信息-频率-年周期
	 */
	public final static String FREQUENCY_YEAR = "4";// DeployInfo.frequency

	/**
	 * IMsgManager
	 */
	private static IMsgManager iMsgManager;

	/**
	 * ILogManager
	 */
	private static ILogManager iLogManager;

	/**
	 * IVerifyManager
	 */
	private static IVerifyManager iVerifyManager;

	/**
	 * IDeployManager
	 */
	private static IDeployManager iDeployManager;

	/**
	 * ISendManager
	 */
	private static ISendManager iSendManager;

	/**
	 * UserService
	 */
	private static UserService userService;
	/**
	 * SchedulerService
	 */
	private static SchedulerService schedulerService;
	
	
	/**
	 * ContentFilterService
	 */
	private ContentFilterService contentFilterService;
	
	
	/**
	 * 替换消息内变量的值
	 */
	private static IData paramNeedReplace = new DataMap();

	/**
	 * 记录发送结果
	 * @param pid
	 * @param sendInfo
	 * @param receiver
	 * @param sendResultList
	 * @throws BizBaseException
	 */
	private static void addLogForSend(String pid, SendInfo sendInfo, String receiver, List<IData> sendResultList) throws BizBaseException {
		// One LogMsgInfo built from the send row is reused for every result. It is marked as a sub
		// log and points to the main log through pid only when a main log id is known.
		LogMsgInfo logMsgInfo = new LogMsgInfo(sendInfo);
		logMsgInfo.setLogtype(LOG_TYPE_SUB);
		if (pid != null && !pid.equals("")) {
			logMsgInfo.setPid(pid);
		}
		// Each entry of sendResultList yields its own sub log row carrying that entry's
		// NOTIFY_TYPE, so a receiver reached by several notify types gets several rows.
		for (IData sendResult : sendResultList) {
			// 发送结果--成功or失败
			String sendrResultStr = sendResult.getString("RESULT");
			String notifytype = sendResult.getString("NOTIFY_TYPE");
			logMsgInfo.setRealreceiver(receiver);
			logMsgInfo.setNotifytype(notifytype);
			logMsgInfo.setSendtime(DateUtil.getSysTime());
			// Only RESULT "1" counts as success; any other value stores the entry's STATUSINFO as
			// the failure text.
			if (sendrResultStr.equals("1")) {
				logMsgInfo.setStatus(MSG_STATUS_SUCCESS);
				logMsgInfo.setStatusinfo("发送成功");
			} else {
				logMsgInfo.setStatus(MSG_STATUS_FAILURE);
				logMsgInfo.setStatusinfo(sendResult.getString("STATUSINFO"));
			}
			iLogManager.addLogMsg(logMsgInfo);
			// Clearing logid keeps the id of the row just written from being carried into the next
			// addLogMsg call for the following result.
			logMsgInfo.setLogid(null);
		}
	}

	/**
	 * 根据参数新增任务
	 * @param msgInfo
	 * @return RESULT--1：成功
	 *         RESULT--0：失败
	 * @throws BizBaseException
	 */
	public static IData addScheduleJob(MsgInfo msgInfo) throws BizBaseException {
		// RESULT starts as "0", so every early return below reports failure, and it becomes "1"
		// only through addJob.
		IData result = new DataMap();
		result.put("RESULT", "0");
		// 消息id
		String msgid = msgInfo.getMsgid();
		if (msgid == null || msgid.equals("")) {
			logger.debug("消息ID为空，不能新增消息调度任务！");
			return result;
		}
		// 消息发送的方式
		String sendtype = msgInfo.getSendtype();
		// 频率
		String frequency = msgInfo.getFrequency();
		// 开始时间
		String startTime = msgInfo.getStarttime();
		
		//job执行类
		String jobSender = "com.qualatec.twdpe.base.msgcenter.task.ScheduleSendProxy:noScheduling";
		
		//job
		IData jobArgs = new DataMap();
		// MSGID in the job arguments is the same key noScheduling reads back to find the message.
		jobArgs.put("MSGID", msgid);
		//默认开始时间
		Date sDate = DateUtil.getDateByFormat(startTime, DateUtil.getTimestampFormat(startTime));
		// 定时发送
		if (sendtype.equals(SEND_TYPE_TIMMING)) {
			// 定时发送时间设置如果早于当前时间，则改为一分钟后发送
			if (sDate.getTime() <= System.currentTimeMillis()) {
				sDate = new Date(System.currentTimeMillis() + 60 * 1000);
			}
		}
		
		// Cycle sends keep a past start time unchanged, since only its minute, hour, day, month
		// and weekday feed their cron text.
		logger.debug("消息调度频率为：" + frequency);
		
	    // The E pattern puts a weekday name of locale-dependent length in front, so the fields
	    // below are cut from the end, where the last 12 characters are yyyyMMddHHmm.
	    startTime = new SimpleDateFormat("EyyyyMMddHHmm").format(sDate);
	    logger.debug("消息调度时间为："+ startTime);
	    int length = startTime.length();
	    // cron expression
	    int minute = Integer.parseInt(startTime.substring(length -2));
	    // Worked example: text ending in "1405" gives minute 5 from the last two characters and
	    // hour 14 from the two before them; day, month and the four-digit year follow leftward in
	    // the same way.
	    int hour = Integer.parseInt(startTime.substring(length - 4, length -2));
	    int day = Integer.parseInt(startTime.substring(length - 6, length -4));
	    int month = Integer.parseInt(startTime.substring(length - 8, length -6));
	    int year = Integer.parseInt(startTime.substring(length - 12, length -8));
	    // The Calendar is used only to get the weekday of the start for weekly cycles.
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTime(sDate);
	    // 星期日对应cron的1
	    int week = calendar.get(Calendar.DAY_OF_WEEK);
	    
	    // Cron fields run seconds, minutes, hours, day of month, month, day of week, year, and
	    // each branch sets exactly one of the two day fields to "?". A daily send at 14:05 gives
	    // "0 5 14 * * ? *" and a weekly one starting on a Monday gives "0 5 14 ? * 2 *". A
	    // frequency outside 1 to 4 matches no branch and leaves RESULT "0".
	    if(sendtype.equals(SEND_TYPE_CYCLE)){
	    	if(frequency.equals(FREQUENCY_DAY)){// 日周期
	    		String cronExpression = getCronExp(String.valueOf(minute), String.valueOf(hour), "*", "*", "?", "*");
	    		result = addJob(msgid, cronExpression, jobSender, jobArgs, "消息发送-日周期发送"); 
	    	} else if (frequency.equals(FREQUENCY_WEEK)) {// 周周期
	    		if(week==0){
	    			logger.error("消息调度周期设置错误！");
	    			return result;
	    		}
	    		String cronExpression = getCronExp(String.valueOf(minute), String.valueOf(hour), "?", "*", String.valueOf(week), "*");
	    		result = addJob(msgid, cronExpression, jobSender, jobArgs, "消息发送-周周期发送"); 
	    	}  else if (frequency.equals(FREQUENCY_MONTH)) {//月周期
	    		// Monthly sends repeat on the start's day of month, so a start on day 9 at 14:05
	    		// gives "0 5 14 9 * ? *".
	    		String cronExpression = getCronExp(String.valueOf(minute), String.valueOf(hour), String.valueOf(day), "*", "?", "*");
	    		result = addJob(msgid, cronExpression, jobSender, jobArgs, "消息发送-月周期发送"); 
	    	} else if (frequency.equals(FREQUENCY_YEAR)) { //年周期
	    		String cronExpression = getCronExp(String.valueOf(minute), String.valueOf(hour), String.valueOf(day), String.valueOf(month), "?", "*");
	    		result = addJob(msgid, cronExpression, jobSender, jobArgs, "消息发送-年周期发送"); 
	    	}
	    } else if(sendtype.equals(SEND_TYPE_TIMMING)){
	    	// 定时发送，只执行一次,调度-秒 分 时 日 月 周 年
	    	String cronExpression = getCronExp(String.valueOf(minute), String.valueOf(hour), String.valueOf(day), String.valueOf(month), "?", String.valueOf(year));
    		// The year field pins the expression to the start's own year, so this trigger matches
    		// that one minute only.
    		result = addJob(msgid, cronExpression, jobSender, jobArgs, "消息发送-定时发送"); 
	        
	    } else {
	    	// Immediate sends (type "0") also land here and get no job.
	    	logger.debug("消息发送类型错误！！！");
	    }
		return result;
	}
	
	/**
	 * 新增调度任务
	 * @param jobName
	 * @param cronExpression
	 * @param jobSender
	 * @param jobArgs
	 * @param desc
	 * @return
	 * @throws BizBaseException 
	 */
	public static IData addJob(String jobName, String cronExpression, String jobSender, IData jobArgs, String desc) throws BizBaseException{
		
		// Without a scheduler service nothing is registered and RESULT stays "0". With one, any
		// failure is rethrown as BizBaseException, so callers get either "1" or an exception.
		logger.debug("新增调度任务参数-->jobName:{},cronExpression:{},jobSender:{},jobArgs:{},desc:{}",jobName,cronExpression,jobSender,jobArgs,desc);
		IData result = new DataMap();
		result.put("RESULT", "0");
		
		// 调度信息保存到调度服务
		if (schedulerService != null) {
			try {
				CronTriggerInfo trigger = new CronTriggerInfo();
			    trigger.setCronExpression(cronExpression);
			    // The trigger starts now; when it actually fires is decided by the cron text.
			    trigger.setStartTime(DateUtil.getSysTime());
			    
				JobInfo job = new JobInfo();
				// The "msg-" prefix is the naming rule that pauseJobByMsgid, resumeJobByMsgid and
				// delJobByMsgid rebuild from the message id, so all four must use the same prefix.
				job.setJobName("msg-" + jobName);
				job.setJobSender(jobSender);
				job.setJobArgs(jobArgs);
				job.setHasArgs(true);
				job.setJobDescription(desc);
				IData params = new DataMap();
				params.put("jobInfo", job);
				List<CronTriggerInfo> cTrigerList = new ArrayList<CronTriggerInfo>();
				cTrigerList.add(trigger);
				// The params map carries the job under "jobInfo" and a one-element trigger list
				// under "ctrigger", giving one trigger per message job.
				params.put("ctrigger", cTrigerList);
				
				schedulerService.addJob(params);
				result.put("RESULT", "1");
				logger.debug("新增调度任务结果：{}", result);
			} catch (Exception e) {				
				result.put("RESULT", "0");
				logger.debug("新增调度任务失败！");
				e.printStackTrace();
				throw new BizBaseException(e);
			}
		}
		
		return result;
	}
	
	/** 
	 * 暂停对应消息的调度任务
	 * @param param
	 * @return RESULT--1:成功
	 *         RESULT--0:失败
	 * @throws BizBaseException
	 */
	public IData pauseJobByMsgid(IData param) throws BizBaseException{
		
		String msgid = param.getString("MSGID");
		logger.debug("暂停调度任务参数-->msgid:{}",msgid);
		IData result = new DataMap();
		result.put("RESULT", "0");
		
		if (msgid == null || "".equals(msgid)) {
			logger.debug("暂停调度任务失败，msgid为空！");
			return result;
		}
		//根据msgid暂停调度任务
		String jobName = "msg-" + msgid;
		IData params = new DataMap();
		params.put("jobName", jobName);
		
		try{
			// The job is paused before the main log is set to cancelled, so a scheduler failure
			// leaves the log untouched. A log failure after a successful pause is also rethrown.
			schedulerService.pauseJob(params);
			
			updateMainLog(msgid, MSG_STATUS_CANCEL);
			
			result.put("RESULT", "1");
			logger.debug("暂停调度任务结果：{}", result);
		}catch(Exception e){
			logger.debug("暂停调度任务失败！");
			e.printStackTrace();
			throw new BizBaseException(e);
		}
		return result;
	}

	/** 
	 * 恢复对应消息的调度任务
	 * @param param
	 * @return RESULT--1:成功
	 * 		   RESULT--0:失败
	 * @throws BizBaseException
	 */
	public IData resumeJobByMsgid(IData param) throws BizBaseException{
		
		String msgid = param.getString("MSGID");
		logger.debug("恢复调度任务参数-->msgid:{}",msgid);
		IData result = new DataMap();
		result.put("RESULT", "0");
		
		if (msgid == null || "".equals(msgid)) {
			logger.debug("恢复调度任务失败，msgid为空！");
			return result;
		}
		//根据msgid恢复调度任务
		String jobName = "msg-" + msgid;
		IData params = new DataMap();
		params.put("jobName", jobName);
		
		try{
			// Resuming puts the main log back to deploy-begin, the same status scheduling writes
			// when a job is first registered.
			schedulerService.resumeJob(params);
			
			updateMainLog(msgid, MSG_STATUS_DEPLOY_BEGIN);
			
			result.put("RESULT", "1");
			logger.debug("恢复调度任务结果：{}", result);
		}catch(Exception e){
			logger.debug("恢复调度任务失败！");
			e.printStackTrace();
			throw new BizBaseException(e);
		}
		return result;
	}
	
	/**
	 * 取消对应消息的调度任务
	 * @param param
	 * @return  
	 * @throws BizBaseException
	 */
	public IData delJobByMsgid(IData param) throws BizBaseException{
		
		String msgid = param.getString("MSGID");
		logger.debug("删除调度任务参数-->msgid:{}",msgid);
		IData result = new DataMap();
		result.put("RESULT", "0");
		
		if (msgid == null || "".equals(msgid)) {
			logger.debug("删除调度任务失败，msgid为空！");
			return result;
		}
		//根据msgid删除调度任务
		String jobName = "msg-" + msgid;
		// delJob returns RESULT "1" or throws, so on a normal return the main log is set to
		// cancelled.
		result = delJob(jobName);
		//删除成功则将主日志置为取消
		if(result.get("RESULT").equals("1")){
			updateMainLog(msgid, MSG_STATUS_CANCEL);
		}
		
		return result;
	}
	
	/**
	 * 删除调度任务
	 * @param jobName
	 * @throws BizBaseException
	 */
	private static IData delJob(String jobName) throws BizBaseException{
		
		logger.debug("删除调度任务参数-->jobName:{}",jobName);
		// Unlike the other methods, this map starts without RESULT and gets "1" only on success; a
		// failure is logged and rethrown.
		IData result = new DataMap();
		
		try {
			List<String> jobNames = new ArrayList<String>();
			jobNames.add(jobName);
			
			IData data = new DataMap();
			data.put("jobName", jobName);
			
			schedulerService.deleteJob(data);
			result.put("RESULT", "1");
		} catch (Exception e) {
			logger.debug("删除调度任务失败！");
			e.printStackTrace();
			throw new BizBaseException(e);
		}
		return result;
	}
	
	/**
	 * Joins the six given fields after a fixed seconds field of 0, separated by single spaces,
	 * giving seven-field cron text.
	 */
	private static String getCronExp(String minute, String hour, String day, String month, String week, String year){
		StringBuffer cronexpression = new StringBuffer();
		cronexpression.append("0 ").append(minute).append(" ").append(hour).append(" ").append(day).append(" ")
	    .append(month).append(" ").append(week).append(" ").append(year);
		return cronexpression.toString();
	}
	
	/**
	 * 消息调度触发后，调用此方法将消息加入发送表
	 * @param msgid
	 * @return RESULT--1:成功
	 * 		   RESULT--0:失败
	 * @throws BizBaseException
	 */
	public IData afterScheduling(String msgid) throws BizBaseException {
		// Loads the stored message and hands it to addSendInfo, where a message that cannot be
		// found gives RESULT "0".
		MsgInfo msgInfo = iMsgManager.getMsg(msgid);
		return addSendInfo(msgInfo);
	}

	/**
	 * 消息发送中心，当消息审核完毕后调用此方法，启动真实发送
	 * @param pass
	 * @param msgid
	 * @return RESULT--1:成功
	 * 		   RESULT--0:失败
	 * @throws BizBaseException
	 */
	public IData afterVerify(boolean pass, String msgid) throws BizBaseException {
		IData result = new DataMap();
		// 失败
		result.put("RESULT", "0");

		// A missing message returns "0" before any log or notice is written.
		MsgInfo msgInfo = iMsgManager.getMsg(msgid);
		if (msgInfo == null) {
			return result;
		}
		// 如果审核通过
		if (pass) {
			// 设置调度,最终返回调度结果
			result = scheduling(msgInfo);
			// 如果调度出现问题，直接结束流程
			if (result.getString("RESULT").equals("0")) {
				// A failed scheduling returns at once, so the sender gets no approval notice.
				return result;
			}
		} else {
			// 审核不通过，更新主日志状态
			updateMainLog(msgid, MSG_STATUS_VERIFYED);
		}

		String content = "";
		if (pass) {
			content = "您有一条标题为\"" + msgInfo.getTitle() + "\"的消息已经通过审核！";
		} else {
			content = "您有一条标题为\"" + msgInfo.getTitle() + "\"的消息审核没有通过！";
		}

		// The review outcome goes to the message's sender as an important web notice from sender
		// "1". It is sent at once, without passing through the send table or the sub logs.
		List<IData> resultList = sendWebMsg("1", msgInfo.getSender(), "消息发送审核信息", content,
				MsgManagerService.MSG_TYPE_IMP);
		if (resultList != null) {
			// The first send result replaces the running result, so the method reports the
			// notice's outcome. If no list comes back, the scheduling result or the initial "0"
			// stands.
			result = resultList.get(0);
		}

		if (!result.getString("RESULT").equals("1")) {
			return result;
		}
		result.put("RESULT", "1");

		return result;
	}

	/**
	 * 发送webMsg类型消息
	 * @param sender
	 * @param receiver
	 * @param title
	 * @param content
	 * @param msgtype
	 * @return
	 * @throws BizBaseException
	 */
	private List<IData> sendWebMsg(String sender, String receiver, String title, String content, String msgtype)
			throws BizBaseException {
		MsgInfo notifyMsg = new MsgInfo();
		notifyMsg.setTitle(title);
		notifyMsg.setContent(content);
		// Notify type "1" has only the lowest bit set, so it lacks the 4 bit that sendMsg treats
		// as SMS.
		notifyMsg.setNotifytype(StringUtil.int2string(1));
		notifyMsg.setReceiver(receiver);
		notifyMsg.setMsgtype(msgtype);
		notifyMsg.setSender(sender);
		SendInfo sendInfo = new SendInfo(notifyMsg);
		sendInfo.setRealreceiver(notifyMsg.getReceiver());
		// 发送提示消息
		List<IData> resultList = MsgSendService.sendMsg(receiver, sendInfo);
		return resultList;
	}

	/**
	 * 消息加入发送表
	 * @param msgInfo
	 * @return RESULT--1:成功
	 * 		   RESULT--0:失败
	 * @throws BizBaseException
	 */
	public IData addSendInfo(MsgInfo msgInfo) throws BizBaseException {
		IData result = new DataMap();
		result.put("RESULT", "0");

		if (msgInfo == null) {
			return result;
		}
		int resultInt = 0;
		SendInfo sendInfo = null;
		// At most one send row exists per message id. An existing row is left as it is and still
		// reports "1", so repeated triggers of a cycle job do not add duplicates.
		sendInfo = iSendManager.getSend(msgInfo.getMsgid());
		if (sendInfo == null) {
			sendInfo = new SendInfo(msgInfo);
			resultInt = iSendManager.addSend(sendInfo);
			//增加记录失败
			if (resultInt == 0) {
				// addSend returning 0 means no row was written.
				return result;
			}
		}

		result.put("RESULT", "1");
		logger.info("消息已经入发送表等待发送");

		return result;
	}
	
	/**
	 * 调度发送消息
	 * @param data
	 * @return RESULT--1:成功
	 * 		   RESULT--0:失败
	 * @throws BizBaseException
	 */
	public IData noScheduling(IData data) throws BizBaseException{
		//消息id
		String msgid = data.getString("MSGID");
		// An empty or absent MSGID is an error here, unlike the other entry points, which return
		// RESULT "0".
		if (msgid != null && !msgid.equals("")) {
			MsgInfo msgInfo = iMsgManager.getMsg(msgid);				
			return addSendInfo(msgInfo);
		}else{
			logger.error("调度出错，传入的参数未包含MSGID内容！");
			throw new BizBaseException("调度出错，传入的参数未包含MSGID内容");
		}
	}

	/**
	 * 扫描待发送的消息并进行发送
	 * @param param
	 */
	public static synchronized int scanAndSend(IData param) throws BizBaseException {
		// Being static and synchronized, the method makes overlapping scans in this JVM wait for
		// each other, so two scans do not work through the same rows at the same time.
		IData data = new DataMap();
		int modifyInt = 0;
		// 扫描待发送的消息
		data.put("NULLSENDTIME", "any string");
		data.put("NULLENDTIME", "any string");

		// Only the one page built from Pagination(1, 10) is read per call, so rows beyond it wait
		// for later scans.
		Pagination page = new Pagination(1, 10);

		data = iSendManager.querySendWithPage(page, data);

		@SuppressWarnings("unchecked")
		List<SendInfo> list = (List<SendInfo>) data.get("LIST");
		logger.debug("有{}条消息等待发送", list.size());

		List<IData> results = new ArrayList<IData>();

		// Each row is handled on its own, and a failure in one is caught below without stopping
		// the loop.
		for (SendInfo sendInfo : list) {
			// 发送结果
			IData result = null;

			// 发送
			try {

				logger.debug("准备发送消息：{}", sendInfo);

				result = sendSendInfo(sendInfo);
				results.add(result);

				String msgid = sendInfo.getMsgid();
				String sendtype = sendInfo.getSendtype();
				// 更新主日志的时间
				LogMsgInfo mainLogMsg = iLogManager.getMainLogMsgByMsgId(msgid);
				if (mainLogMsg != null) {
					// Immediate and timed messages are done after one send, so their main log gets
					// finished status and a finish time. Cycle messages keep their status and
					// record only the last send time in statusinfo.
					if (sendtype.equals(MsgManagerService.SEND_TYPE_NOW) || sendtype.equals(MsgManagerService.SEND_TYPE_TIMMING)) {
						// 立即、定时发送消息--消息发送完成
						mainLogMsg.setStatus(MsgManagerService.MSG_STATUS_FINISHED);
						// 提示信息--发送完成
						mainLogMsg.setStatusinfo("信息发送完成");
						// 结束时间
						mainLogMsg.setFinishtime(DateUtil.getSysTime());
						// 修改日志发送时间
						mainLogMsg.setSendtime(DateUtil.getSysTime());
						int updateInt = iLogManager.updateLogMsgInfo(mainLogMsg);
						logger.debug("更新消息的主日志,更新结果：{}", updateInt);
					} else if (sendtype.equals(MsgManagerService.SEND_TYPE_CYCLE)) {
						// 周期发送消息
						mainLogMsg.setStatusinfo("上次发送时间：" + DateUtil.getSysTime());
						int updateInt = iLogManager.updateLogMsgInfo(mainLogMsg);
						logger.debug("更新消息的主日志,更新结果：{}", updateInt);
					}
				}
				// Success stamps sendtime on the send row and failure stamps endtime instead; the
				// catch below also stamps endtime when sending or logging throws.
				String resultStr = result.getString("RESULT");
				// 如果发送成功，更新发送表中发送时间
				if (resultStr != null && resultStr.equals("1")) {
					sendInfo.setSendtime(DateUtil.getSysTime());
					modifyInt = iSendManager.modifySend(sendInfo);
					logger.debug("发送成功，更新发送时间，更新结果：{}", modifyInt);
				} else {
					// 如果发送不成功，更新发送表中结束时间
					sendInfo.setEndtime(DateUtil.getSysTime());
					modifyInt = iSendManager.modifySend(sendInfo);
					logger.debug("发送失败，更新结束时间，更新结果：{}", modifyInt);
				}
			} catch (Exception e) {
				// 如果发送不成功，更新发送表中结束时间
				sendInfo.setEndtime(DateUtil.getSysTime());
				modifyInt = iSendManager.modifySend(sendInfo);
				logger.debug("发送失败，更新结束时间，更新结果：{}", modifyInt);
			}
		}

		logger.debug("本次消息发送完成，发送结果：{}", results);
		// Always returns 1; per-row outcomes are only logged.
		return 1;
	}

	/**
	 * 根据发送方式新增调度，或直接加入发送表
	 * @return RESULT 0：失败
	 * 			 ，1：成功
	 */
	public IData scheduling(MsgInfo msgInfo) throws BizBaseException {
		IData result = new DataMap();
		result.put("RESULT", "0");

		// 立即发送不需要经过调度
		if (msgInfo.getSendtype() == null || msgInfo.getSendtype().equals(SEND_TYPE_NOW) || msgInfo.getSendtype().equals("")) {
			logger.info("消息不需要调度");
			return addSendInfo(msgInfo);
		} else {
			logger.info("消息需要调度");
			// 尚未入库
			if (msgInfo.getMsgid() == null || msgInfo.getMsgid().equals("")) {

				// A message without an id is stored first, together with a main log at
				// deploy-begin, and "-1" from either insert ends with RESULT "0".
				String resultMsgId = iMsgManager.addMsg(msgInfo);
				if (resultMsgId.equals("-1")) {
					return result;
				}
				// 相关参数入日志表
				LogMsgInfo logMsgInfo = new LogMsgInfo(msgInfo);
				// 主日志
				logMsgInfo.setStatus(MSG_STATUS_DEPLOY_BEGIN);
				logMsgInfo.setLogtype(LOG_TYPE_MAIN);
				logMsgInfo.setPid("0");
				logMsgInfo.setMsgid(resultMsgId);
				String resultLogId = iLogManager.addLogMsg(logMsgInfo);
				if (resultLogId.equals("-1")) {
					return result;
				}
			}
			//新增调度任务
			result = addScheduleJob(msgInfo);
			//调度任务异常返回
			if(!result.getString("RESULT").equals("1")){
				logger.debug("新增调度任务失败！");
				return result;
			}
			
			// 相关信息入调度表
			DeployInfo deployInfo = new DeployInfo();
			deployInfo.setDeployname("Deployname");
			deployInfo.setMsgid(msgInfo.getMsgid());
			// 开始时间与结束时间
			deployInfo.setStarttime(msgInfo.getStarttime());
			deployInfo.setEndtime(msgInfo.getEndtime());
			// 频率
			deployInfo.setFrequency(msgInfo.getFrequency());
			// 创建人,创建时间
			deployInfo.setCreator(msgInfo.getSender());
			deployInfo.setCreatetime(DateUtil.getSysTime());
			// 没有终止
			deployInfo.setIsstop("0");
			// The deploy row records start, end, frequency and creator, and a returned id of null
			// or "0" is treated as failure.
			String deployid = iDeployManager.addDeploy(deployInfo);
			if (deployid == null || deployid.equals("0")) {
				return result;
			}

			logger.info("消息调度成功入库");

			// The main log is set to deploy-begin only after both the job and the deploy row
			// exist.
			iLogManager.updateMainLogStatus(msgInfo.getMsgid(), MSG_STATUS_DEPLOY_BEGIN);
			result.put("RESULT", "1");
			return result;
		}

	}

	/**
	 * 发送消息（发送消息接口），内容中可以含有多种替换变量,如@USERNAME@等
	 * @param sendInfo
	 * @return RESULT 0：失败
	 * 				,1：成功
	 * @throws BizBaseException
	 */
	public static IData sendSendInfo(SendInfo sendInfo) throws BizBaseException {
		IData result = new DataMap();
		result.put("RESULT", "0");

		try {
			String sender = sendInfo.getSender();
			// An empty sender stops the send before any log lookup or receiver parsing.
			if (sender == null || "".equals(sender)) {
				logger.error("信息发送失败！原因：发送人信息为空，参数为：{}", sendInfo);
				return result;
			}

			// 主日志
			LogMsgInfo mainLogMsg = iLogManager.getMainLogMsgByMsgId(sendInfo.getMsgid());

			// 主日志id pid
			String pid = "";

			// Without a main log, pid stays empty and addLogForSend writes sub logs with no parent
			// id.
			if (mainLogMsg != null) {
				pid = mainLogMsg.getLogid();
			}

			// 获取接收人信息
			String receiverStr = sendInfo.getReceiver();
			// 解析接收人信息
			List<String> receivers = analyzeReceivers(receiverStr);
			if (receivers == null || receivers.size() == 0) {
				logger.debug("接收人为空");
				return result;
			}

			// 模板id
			String templateid = sendInfo.getTemplateid();

			String contentRaw = sendInfo.getContent();
			// 发送内容为空，提前返回
			if (contentRaw == null || "".equals(contentRaw)) {
				logger.debug("发送内容不能为空");
				return result;
			} 
			// 模板id为空，不套用模板，直接发送内容
			else if (templateid == null || templateid.equals("")) {
				// Without a template, every receiver gets the unchanged content, one send per
				// receiver.
				for (String receiver : receivers) {
					List<IData> sendResultList = MsgSendService.sendMsg(receiver, sendInfo);
					addLogForSend(pid, sendInfo, receiver, sendResultList);
				}
			} 

			// 使用统一的内容模板进行替换
			else {
				for (String receiver : receivers) {
					// A fresh copy of the shared replacement map is taken per receiver, so one
					// user's name does not carry over to the next receiver.
					IData replaceData = new DataMap();
					if (paramNeedReplace != null) {
						replaceData.putAll(paramNeedReplace);
					}
					// Only a receiver made entirely of digits is taken as a user id and looked up.
					// For example "1024" matches, while "ops1" and empty text do not.
					boolean isOperator = Pattern.compile("\\d+").matcher(receiver).matches();// isOperator
					if (isOperator) {
						IData data = new DataMap();
						data.put("OPERATORID", receiver);
						if (paramNeedReplace == null) {
							paramNeedReplace = new DataMap();
						}
						User user = userService.getUser(Long.parseLong(receiver));

						replaceData.put(MsgManagerService.VAR_USER_NAME, user.getDisplayName() == null ? "" : user.getDisplayName());
						replaceData.put(MsgManagerService.VAR_PASSWORD, "");// 库中只存密码的摘要，不随消息发出
					} 

					// 替换掉原文中的所有变量
					String content = TemplateManagerService.replateContent(contentRaw, replaceData);
					// Replacement always starts from contentRaw, which was read once before the
					// loop, so writing the result back into sendInfo does not feed one receiver's
					// text into the next.
					sendInfo.setContent(content);
					List<IData> sendResultList = MsgSendService.sendMsg(receiver, sendInfo);
					addLogForSend(pid, sendInfo, receiver, sendResultList);
				}
			}
		} catch (Exception e) {
			// Any exception ends the whole send with RESULT "0", but sends and sub logs already
			// done for earlier receivers remain.
			e.printStackTrace();
			logger.error("\n-----消息发送失败------\n{}", sendInfo);
			return result;
		}
		// RESULT "1" means every receiver was attempted; individual send failures are recorded
		// only in the sub logs.
		result.put("RESULT", "1");
		return result;
	}

	/**
	 * 解析接收人信息,返回所有接收人列表
	 * @param receiverStr
	 * @return receivers
	 * @throws BizBaseException 
	 */
	private static List<String> analyzeReceivers(String receiverStr) throws BizBaseException {
		List<String> receivers = new ArrayList<String>();
		// 个人
		String users[] = null;
		// 分组
		String groups[] = null;

		// 获取接收人信息-分组标识$ EX:1,2,3$1,2,3,4 3,5,4$7,3,5
		String[] receiversort = receiverStr.trim().split("\\$");
		// String.split drops trailing empty parts. "1,2" gives one part and "1,2$" also gives one
		// part. "1,2$7" gives users 1 and 2 plus group 7, and "$7" gives an empty user part plus
		// group 7. Text that splits into three or more parts, such as "1$2$3", yields no
		// receivers.
		switch (receiversort.length) {
		case 0: {
			break;
		}
		case 1: {
			if (receiversort[0] != null && !receiversort[0].trim().equals("")) {
				users = receiversort[0].split(",");
			}
			break;
		}
		case 2: {
			if (receiversort[0] != null && !receiversort[0].trim().equals("")) {
				users = receiversort[0].split(",");
			}
			if (receiversort[1] != null && !receiversort[1].trim().equals("")) {
				groups = receiversort[1].split(",");
			}
			break;
		}
		default:
			break;
		}

		if (users != null) {
			receivers.addAll(Arrays.asList(users));
		}

		logger.debug("解析接收人参数：{}", receiverStr);
		logger.debug("解析用户结果：{}", (Object) users);

		// 组
		if (groups != null) {
			// Group ids are expanded through QueryManagerService, fetched from the component
			// manager by class name. Each id is passed as QueryId, and every operator id found is
			// appended with a trailing comma.
			QueryManagerService service = (QueryManagerService) ContextManager.getComponentManager()
					.getComponent("com.qualatec.twdpe.base.usergroup.service.QueryManagerService");
			String operatorids = "";

			for( int i=0;i<groups.length;i++){
				IData data = new DataMap();
				data.put("QueryId", groups[i]);
				List<QueryUserInfo> reslist = service.queryQueryUserInfos(data);
				for(QueryUserInfo info : reslist){
					operatorids = operatorids + info.getOperatorid() + ",";
				}
			}
			// split discards the final trailing comma, and a group with no members leaves a single
			// empty entry that the set below removes.
			users = operatorids.split(",");
			logger.debug("解析用户组结果：{}", (Object) users);
			receivers.addAll(Arrays.asList(users));
		}

		// 去除重复用户名及空值
		Set<String> set = new HashSet<String>();
		set.addAll(receivers);
		set.remove("");
		set.remove(null);
		users = set.toArray(new String[set.size()]);

		// Arrays.asList gives a fixed-size list, so callers cannot add receivers to it or remove
		// them from it.
		receivers = Arrays.asList(users);
		logger.debug("解析接收人结果：{}", receivers);
		return receivers;
	}

	/**
	 * 更新主日志
	 * @param msgid
	 * @param status
	 * @return
	 * @throws BizBaseException
	 */
	private static int updateMainLog(String msgid, String status) throws BizBaseException {
		return iLogManager.updateMainLogStatus(msgid, status);
	}

	/**
	 * 获取消息信息
	 * @param param
	 * @return
	 * @throws BizBaseException
	 */
	public MsgInfo getMsg(IData param) throws BizBaseException {
		// Returns null, not a failure map, when MSGID is missing or empty.
		String msgid = param.getString("MSGID");
		if (msgid != null && !msgid.equals("")) {
			MsgInfo msgInfo = iMsgManager.getMsg(msgid);
			return msgInfo;
		}
		return null;
	}

	/**
	 * 发送消息
	 * @param msgInfo 消息内容主体
	 * @throws BizBaseException 
	 */
	public IData sendMsg(MsgInfo msgInfo) throws BizBaseException {
		logger.info("接收到的需要发送信息为：" + msgInfo.toString());
		IData result = new DataMap();
		result.put("RESULT", "0");

		String content = msgInfo.getContent();
		String title = msgInfo.getTitle();
		// 信息入库
		String resultMsgId = iMsgManager.addMsg(msgInfo);
		if (resultMsgId.equals("-1")||resultMsgId.equals("")) {
			return result;
		}
		// With the id set, scheduling sees the message as already stored and does not insert it a
		// second time.
		msgInfo.setMsgid(resultMsgId);

		// 相关参数入日志表
		LogMsgInfo logMsgInfo = new LogMsgInfo(msgInfo);
		logMsgInfo.setLogtype(LOG_TYPE_MAIN);
		logMsgInfo.setPid("0");
		// 立即发送流程中--发送中
		logMsgInfo.setStatus("0");
		logMsgInfo.setMsgid(resultMsgId);
		String resultLogId = iLogManager.addLogMsg(logMsgInfo);
		if (resultLogId.equals("-1")||resultLogId.equals("")) {
			return result;
		}

		// 是否需要审核
		boolean verify = false;

		// check敏感字
		IData checkText = new DataMap();
		// Title and content are checked together as one text.
		checkText.put("Text", content + title);

		// 接收人
		String receiver = msgInfo.getReceiver();
		// 通知类型
		String notifyType = msgInfo.getNotifytype();
		// 群发标示
		int indexOfDollar = receiver.indexOf("$");
		// Group means a "$" with at least one character after it: "5$9" and "$9" count, while "5$"
		// does not.
		boolean isGroup = ((indexOfDollar != -1) && (indexOfDollar < receiver.length() - 1));
		// 不单发
		boolean isNotAlone = receiver.contains(",");
		// 包含敏感字
		boolean isSensitive = contentFilterService.checkText(checkText).getBoolean("RESULT");
		// 包含短信通知
		boolean isSMS = (4 & Integer.parseInt(notifyType)) != 0;
		logger.debug("isNotAlone:{}\tisSensitive:{}\tisGroup:{}\tisSMS:{}", isNotAlone, isSensitive, isGroup, isSMS);
		// notifyType is a bit set in which 4 marks SMS, so "5" gives 5 & 4 = 4 and counts as SMS,
		// while "3" gives 0. Review is required only for group sends that are SMS or contain
		// filtered words, and isNotAlone is only logged.
		if (isGroup && (isSMS || isSensitive)) {
			// 需要审核
			verify = true;
		}

		if (verify) {
			// RESULT "2" is a third outcome, apart from success and failure, meaning the message
			// now waits for review; afterVerify is the method that schedules or rejects a reviewed
			// message.
			logger.info("消息需要审核");
			VerifyInfo verifyInfo = new VerifyInfo();
			verifyInfo.setMsgid(msgInfo.getMsgid());
			verifyInfo.setStatus("0");// 待审核
			// 写入审核信息表verify
			int addVerifyResult = iVerifyManager.addVerify(verifyInfo);
			// A failed review insert returns "0", while the message and its main log stay stored.
			if (addVerifyResult == 0) {
				return result;
			}
			// 更新主日志
			updateMainLog(resultMsgId, MSG_STATUS_VERIFYING);

			// 返回，消息已经进入审核
			result.put("RESULT", "2");
			logger.info("消息已经进入审核");
			return result;
		}

		// 无需审核
		logger.info("消息不需要审核");
		// A message that skips review but has filtered words gets its title and content replaced
		// separately through replaceText before scheduling.
		if (isSensitive) {
			//更新消息中可能包含的敏感词
			logger.debug("消息包含敏感词需要进行敏感词替换：{}", msgInfo);
			IData data = new DataMap();
			data.put("Text", title);
			title = contentFilterService.replaceText(data).getString("RESULT");
			data.put("Text", content);
			content = contentFilterService.replaceText(data).getString("RESULT");
			msgInfo.setTitle(title);
			msgInfo.setContent(content);
			logger.debug("替换后的消息：{}", msgInfo);
			
		}
		// 进入发送部分
		return scheduling(msgInfo);
	}

	/**
	 * 发送消息,可替换主题内容中的变量
	 * @param msgInfo
	 * @param param
	 * @return
	 * @throws BizBaseException 
	 */
	public IData sendMsg(MsgInfo msgInfo, IData param) throws BizBaseException {
		// The replacement map is held in the static field only during this call and is reset to an
		// empty map afterwards. sendSendInfo uses whatever map the field holds when it runs, and
		// all callers share that field.
		paramNeedReplace = param;
		IData result = sendMsg(msgInfo);
		paramNeedReplace = new DataMap();
		return result;
	}

	public IMsgManager getiMsgManager() {
		return iMsgManager;
	}

	/**
	 * Each of these setters writes a static field, so a reference set through any instance is seen
	 * by all of them.
	 */
	public void setiMsgManager(IMsgManager iMsgManagerRef) {
		iMsgManager = iMsgManagerRef;
	}

	public ILogManager getiLogManager() {
		return iLogManager;
	}

	public void setiLogManager(ILogManager iLogManagerRef) {
		iLogManager = iLogManagerRef;
	}

	public IVerifyManager getiVerifyManager() {
		return iVerifyManager;
	}

	public void setiVerifyManager(IVerifyManager iVerifyManagerRef) {
		iVerifyManager = iVerifyManagerRef;
	}

	public IDeployManager getiDeployManager() {
		return iDeployManager;
	}

	public void setiDeployManager(IDeployManager iDeployManagerRef) {
		iDeployManager = iDeployManagerRef;
	}

	public ISendManager getiSendManager() {
		return iSendManager;
	}

	public void setiSendManager(ISendManager iSendManagerRef) {
		iSendManager = iSendManagerRef;
	}

	public UserService getUserService() {
		return userService;
	}

	public void setUserService(UserService userServiceRef) {
		userService = userServiceRef;
	}

	public SchedulerService getSchedulerService() {
		return schedulerService;
	}

	public void setSchedulerService(SchedulerService sService) {
		schedulerService = sService;
	}

	public ContentFilterService getContentFilterService() {
		return contentFilterService;
	}

	/**
	 * contentFilterService is the only per-instance reference, and sendMsg calls it on every
	 * message, so each instance that sends needs it set.
	 */
	public void setContentFilterService(ContentFilterService contentFilterServiceRef) {
		contentFilterService = contentFilterServiceRef;
	}
}
