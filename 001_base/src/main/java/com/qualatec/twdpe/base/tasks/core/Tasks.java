/*
 * Loads job definitions from an XML classpath resource and registers them with the Scheduler
 * component fetched from the ContextManager. The resource path comes from the task-config entry of
 * the component.parameters config map. The root element's state attribute picks the mode: start
 * adds only jobs not yet registered, replace modifies existing jobs and adds new ones, and stop
 * loads nothing. Each child of the root becomes a JobInfo through getJob and a trigger list
 * through getTrigger, which hands each trigger element to getSimpleTrigger or getCronTrigger by
 * its element name. The scheduler field is resolved while a Tasks is constructed, so the component
 * manager must be ready before then.
 */
package com.qualatec.twdpe.base.tasks.core;

import com.qualatec.twdpe.base.tasks.pojo.CronTriggerInfo;
import com.qualatec.twdpe.base.tasks.pojo.JobInfo;
import com.qualatec.twdpe.base.tasks.pojo.SimpleTriggerInfo;
import com.qualatec.twdpe.core.config.ConfigManager;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.springframework.util.ClassUtils;

/**
 * <p>定时器:读取xml,来初始化所有定时器</p>
 * 
 */
public class Tasks{

	/**日志记录器*/
	private static final Logger logger = LoggerFactory.getLogger(Tasks.class);

	/**在classPath中的xml路径*/
	private static final String xmlFilePath = "config/component/tasks-config.xml";
	
	/**
	 * Builds a Tasks, which runs the scheduler component lookup in the field initializer, then
	 * loads the configuration once.
	 */
	public static void main(String[] args) {
		Tasks tasks = new Tasks();
		tasks.start();
	}

	/** 对外提供服务的调度器组件 */
	private Scheduler service = (Scheduler) ContextManager.getComponentManager()
			.getComponent("com.qualatec.twdpe.base.tasks.core.Scheduler");
	
	/**
	 * 服务启动
	 */
	public void start() {
		try {
			
			// The resource path is read from configuration at call time rather than taken from the
			// class constant above.
			String configs = (String)ConfigManager.getInstance().getMapConfig("component.parameters").get("task-config");

			SAXBuilder sb = new SAXBuilder();
			InputStream in = ClassUtils.getDefaultClassLoader().getResourceAsStream(configs);
			Document xml = sb.build(in);
			
			// Every direct child of the root is treated as a job element, and the loops below cast
			// each one to Element.
			List<?> jobNodeList = xml.getRootElement().getChildren();

			Element element = xml.getRootElement();
			// JDOM returns null for a missing attribute, so a root without state throws here and
			// the catch below logs it before any job is loaded. A value other than start, stop or
			// replace matches no branch, so nothing is loaded.
			String state = element.getAttribute("state").getValue();

			if (TaskConstants.TASK_STATE_START.equals(state)) {
				for (int i = 0; i < jobNodeList.size(); i++) {
					Element jobNode = (Element) jobNodeList.get(i);
					JobInfo job = getJob(jobNode);
					List<ITrigger> triggers = getTrigger(jobNode);
					// A job is identified by both name and group; in start mode an existing job is
					// left untouched and only a warning is logged.
					boolean result = service.containsJob(job.getJobName(), job.getJobGroup());
					if (!result) {
						service.addJob(job,triggers.toArray(new ITrigger[0]));
					}
					else{
						logger.warn(job.getJobName()+"已经存在!");
					}
				}
			} else if (TaskConstants.TASK_STATE_STOP.equals(state)) {
				// 停止状态下不加载任何任务
			} else if (TaskConstants.TASK_STATE_REPLACE.equals(state)) {
				// In replace mode an existing job gets the new definition and triggers through
				// modifyJob, and a missing one is added.
				for (int i = 0; i < jobNodeList.size(); i++) {
					Element jobNode = (Element) jobNodeList.get(i);
					JobInfo job = getJob(jobNode);
					List<ITrigger> triggers = getTrigger(jobNode);
					boolean result = service.containsJob(job.getJobName(), job.getJobGroup());
					if (result) {
						service.modifyJob(job,triggers.toArray(new ITrigger[0]));
					} else {
						service.addJob(job,triggers.toArray(new ITrigger[0]));
					}
				}
			}

		} catch (Exception e) {
			// Any exception ends the whole loop, but jobs registered earlier in it stay
			// registered.
			logger.error("", e);
		}
	}

	/**
	 * 根据Element获得Job对象
	 * 
	 * @param jobNode
	 * @return
	 */
	private JobInfo getJob(Element jobNode) {
		// Only the listed attribute names are copied, and unknown ones are ignored. Absent
		// attributes leave the field at its JobInfo default. hasArgs uses Boolean.parseBoolean, so
		// any value other than true, in any case, gives false.
		JobInfo job = new JobInfo();
		List<?> xmlAttributeList = jobNode.getAttributes();
		for (int i = 0; i < xmlAttributeList.size(); i++) {
			Attribute xmlAttribute = (Attribute) xmlAttributeList.get(i);
			String attributeName = xmlAttribute.getName();
			if (attributeName.equals("jobName"))
				job.setJobName(xmlAttribute.getValue());
			if (attributeName.equals("jobGroup"))
				job.setJobGroup(xmlAttribute.getValue());
			else if (attributeName.equals("jobDescription"))
				job.setJobDescription(xmlAttribute.getValue());
			else if (attributeName.equals("jobSender"))
				job.setJobSender(xmlAttribute.getValue());
			else if (attributeName.equals("jobClass"))
				job.setJobClass(xmlAttribute.getValue());
			else if (attributeName.equals("hasArgs"))
				job.setHasArgs(Boolean.parseBoolean(xmlAttribute.getValue()));
		}
		return job;
	}

	/**
	 * 获得trigger,可能是simpleTrigger也可能是CronTrigger
	 * 
	 * @param jobNode
	 * @return
	 */
	private List<ITrigger> getTrigger(Element jobNode){
		List<ITrigger> triggers = new ArrayList<ITrigger>();
		// The job element must have a triggers child, because getChild returns null otherwise and
		// this call throws, which aborts start. Children named other than simpleTrigger or
		// cornTrigger are skipped, and document order is kept.
		List<?> triggerNodeList = jobNode.getChild("triggers").getChildren();
		for (int i = 0; i < triggerNodeList.size(); i++) {
			Element triggerNode = (Element) triggerNodeList.get(i);
			String nodeName = triggerNode.getName();
			if (nodeName.equals("simpleTrigger")) {
				triggers.add(getSimpleTrigger(triggerNode));
			} else if (nodeName.equals("cornTrigger")) {
				triggers.add(getCronTrigger(triggerNode));
			}
		}
		return triggers;
	}

	/**
	 * 根据Element获得SimpleTrigger
	 * 
	 * @param triggerNode
	 * @return
	 */
	private SimpleTriggerInfo getSimpleTrigger(Element triggerNode) {
		SimpleTriggerInfo simpleTrigger = new SimpleTriggerInfo();
		List<?> xmlAttributeList = triggerNode.getAttributes();
		for (int i = 0; i < xmlAttributeList.size(); i++) {
			Attribute xmlAttribute = (Attribute) xmlAttributeList.get(i);
			String attributeName = xmlAttribute.getName();
			// The two counts are parsed with Integer.valueOf, so a non-numeric value throws
			// NumberFormatException up to start. The start and end times are kept as the raw
			// attribute strings.
			if (attributeName.equals("repeatInterval"))
				simpleTrigger.setRepeatInterval(Integer.valueOf(xmlAttribute.getValue()));
			else if (attributeName.equals("repeatCount"))
				simpleTrigger.setRepeatCount(Integer.valueOf(xmlAttribute.getValue()));
			else if (attributeName.equals("startTime"))
				simpleTrigger.setStartTime(xmlAttribute.getValue());
			else if (attributeName.equals("endTime"))
				simpleTrigger.setEndTime(xmlAttribute.getValue());
		}
		return simpleTrigger;
	}

	/**
	 * 根据Element获得CronTrigger
	 * 
	 * @param triggerNode
	 * @return
	 */
	private CronTriggerInfo getCronTrigger(Element triggerNode) {
		CronTriggerInfo cronTrigger = new CronTriggerInfo();
		List<?> xmlAttributeList = triggerNode.getAttributes();
		for (int i = 0; i < xmlAttributeList.size(); i++) {
			Attribute xmlAttribute = (Attribute) xmlAttributeList.get(i);
			String attributeName = xmlAttribute.getName();
			// The cron expression is stored exactly as written and is not checked here.
			if (attributeName.equals("cronExpression"))
				cronTrigger.setCronExpression(xmlAttribute.getValue());
			else if (attributeName.equals("startTime"))
				cronTrigger.setStartTime(xmlAttribute.getValue());
			else if (attributeName.equals("endTime"))
				cronTrigger.setEndTime(xmlAttribute.getValue());
		}
		return cronTrigger;
	}

}
