package com.qualatec.twdpe.base.tasks.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Task 常量类
 */
public class TaskConstants {
	
	/***
	 * 读取quartz.properties配置文件路径
	 */
	public static final String QUARTZ_FILE_PATH = "etc/component/quartz.properties";
	
	/**
	 * 默认Job GroupName
	 */
	public static final String JOB_DEFAULT_GROUP_NAME = "Twpde";
	
	/** 
	 * JobListener Name 
	 */
	public static final String JOBLISTENER_NAME = "JobListener";
	
	/** 
	 * TriggerListener Name 
	 */
	public static final String TRIGGER_LISTENER_NAME = "TriggerListener";
	
	/**Job执行状态 -- 错误*/
	public static final String JOB_STATUS_ERROR = "error";
	
	/**Job执行状态 -- 成功*/
	public static final String JOB_STATUS_SUCCESS = "success";
	
	/**管理系统载入是定时任务初始化状态:启动 */
	public static final String TASK_STATE_START = "start";
	
	/**管理系统载入是定时任务初始化状态:替换 */
	public static final String TASK_STATE_REPLACE = "replace";
	
	/**管理系统载入是定时任务初始化状态:停止 */
	public static final String TASK_STATE_STOP = "stop";
	
	/**任务log在数据表中标识ID名称*/
	public static final String TASK_SEQ_NAME="SEQ_TASK";
	

	/*
	  Trigger 状态
	  A Trigger stored in the JobStore
	*/ 
	/**Trigger状态 等待*/
	public static final String TRIGGER_STATE_WAITING = "WAITING";
	
	/** Trigger状态 已获取*/
	public static final String TRIGGER_STATE_ACQUIRED = "ACQUIRED";
	
	/**Trigger状态 执行*/
	public static final String TRIGGER_STATE_EXECUTING = "EXECUTING";
	
	/**Trigger状态 完整*/
	public static final String TRIGGER_STATE_COMPLETE = "COMPLETE";
	
	/**Trigger状态 锁定*/
	public static final String TRIGGER_STATE_BLOCKED = "BLOCKED";
		
	/**Trigger状态 错误 */
	public static final String TRIGGER_STATE_ERROR = "ERROR";
	
	/**Trigger状态 正常*/
	public static final String TRIGGER_STATE_NORMAL = "NORMAL";
	
	/**Trigger状态 暂停*/
	public static final String TRIGGER_STATE_PAUSED = "PAUSED";
	
	/**Trigger状态 PAUSED_BLOCKED*/
	public static final String TRIGGER_STATE_PAUSED_BLOCKED = "PAUSED_BLOCKED";
	
	/**Trigger状态 删除*/
	public static final String TRIGGER_STATE_DELETED = "DELETED";
	
	/** Trigger 状态 Map */
	public static final Map<String,String> TRIGGER_STATE_MAP = new HashMap<String,String>();
	
	static{
		TRIGGER_STATE_MAP.put(TRIGGER_STATE_BLOCKED,"锁定");
		TRIGGER_STATE_MAP.put(TRIGGER_STATE_ERROR, "错误");
		TRIGGER_STATE_MAP.put(TRIGGER_STATE_PAUSED, "暂停");
		TRIGGER_STATE_MAP.put(TRIGGER_STATE_DELETED, "删除");
	}
}
