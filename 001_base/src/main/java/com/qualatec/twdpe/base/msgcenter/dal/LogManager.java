/*
 * Data access for message log records, run as named statements in the msgcenter namespace through
 * the session inherited from SessionDaoSupport. Lookups and deletes wrap a single id into a
 * one-key DataMap. Inserts and updates first flatten a LogMsgInfo bean into a map keyed by
 * upper-cased property names, using loadPropsForIData, and the insert checks its required keys
 * before it touches the database. The paged query merges the caller's parameters over defaults and
 * returns the rows together with the Pagination object under LIST and PAGE.
 */
package com.qualatec.twdpe.base.msgcenter.dal;

import com.qualatec.twdpe.base.msgcenter.pojo.LogMsgInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.exception.DalException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.List;

/**
 * @Description 消息控制类
 */
public class LogManager extends SessionDaoSupport
{
	private final static Logger logger = LoggerFactory.getLogger(LogManager.class);
	public static void main(String[] args)
	{
	}
	/**
	 * 将对象属性以map的形式存入IData
	 * @throws DalException
	 */
	private void loadPropsForIData(IData data, Object bean) throws DalException {
		// JavaBeans introspection turns every getter-backed property into a map entry keyed by its
		// upper-cased name, so a getter for property msgid gives key MSGID. Null values are stored
		// too, which lets addLogMsg detect them. Any reflection failure is rethrown as
		// DalException.
		try {
			// obtain a BeanInfo object
			BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
			// obtain an array of all the property descriptors
			PropertyDescriptor[] propdes = beanInfo.getPropertyDescriptors();
			for (PropertyDescriptor prop : propdes) {
				// determine the property name
				String propName = prop.getName().toUpperCase();
				// determine the readable field
				Method readable = prop.getReadMethod();
				// determine the readable field value
				Object fieldValue = readable.invoke(bean);
				// Introspection also reports getClass as a property named class, so it is dropped
				// here and the Class object never reaches the statement parameters.
				if (!propName.equalsIgnoreCase("class")) {
					data.put(propName, fieldValue);
				}
			}
		} catch (Exception e) {
			throw new DalException(e);
		}
	}
   /**
    * @param param
    * @param page
    * @return
    */
   public IData queryLogMsgWithPage(IData param,Pagination page)
   {
	   logger.debug("queryLogMsgWithPage:"+param.toString()+page);
	   //默认查询类型
	   IData data = new DataMap();
	   // Defaults are put first and the caller's map is merged over them at putAll, so a
	   // caller-supplied LOGTYPE or ORDER1BY replaces these.
	   data.put("LOGTYPE", "0");
	   //排序默认
	   data.put("ORDER1BY", "CREATETIME");
	   // The caller's ORDERBY is renamed to ORDER1BY in the caller's own map, so after the merge
	   // it overrides the CREATETIME default.
	   if(param.containsKey("ORDERBY")){
		   param.put("ORDER1BY", param.getString("ORDERBY"));
		   param.remove("ORDERBY");
	   }
	   // PAGE is removed so it is not merged into the statement parameters; paging comes from the
	   // separate Pagination argument instead.
	   if(param.containsKey("PAGE")){
		   param.remove("PAGE");
	   }
		data.putAll(param);
		List<LogMsgInfo> list = this.getSession().selectList("msgcenter.queryLogMsgWithPage", data, page);
		// The parameter map is replaced by a fresh map, so the returned IData holds only LIST and
		// PAGE.
		data = new DataMap();
		data.put("LIST", list);
		data.put("PAGE", page);
		return data;
   }
  
   
   /**
    * 根据logid获取消息日志体
    *@param logid
    * @return
    */
   
	public LogMsgInfo getLogMsgByLogId(String logid){		
		// A null or empty id returns null without running a query.
		if (logid == null || logid.equals("")){
			return null;
		}
		IData data	= new DataMap();
		data.put("LOGID", logid);
		logger.debug("getLogMsgByLogId parserSQL::" + data);// 调试用
		
		return (LogMsgInfo)this.getSession().selectOne("msgcenter.getLogMsgByLogId", data);
	}   
   /**
    * 根据msgid获取一条消息日志头
    */
   public LogMsgInfo getMainLogMsgByMsgId(String msgid)
   {	
		if (msgid == null || msgid.equals("")){
			return null;
		}
		IData data	= new DataMap();
		data.put("MSGID", msgid);
		logger.debug("getMainLogMsgByMsgId parserSQL::" + data);// 调试用
		return (LogMsgInfo)this.getSession().selectOne("msgcenter.getMainLogMsgByMsgId", data);
   }
   /**
    * 获得最大的日志编号
    */
	public String getNewLogId() {
		// toString turns whatever value the statement returns, such as a number, into the id text.
		return this.getSession().selectOne("msgcenter.getNewLogId").toString();
	}
   /**
    * @param logMsgInfo
    * @return
    */
	public int addLogMsg(LogMsgInfo logMsgInfo) {
		IData data = new DataMap();
		loadPropsForIData(data, logMsgInfo);
		// These keys match the upper-cased names produced by loadPropsForIData. The first key that
		// is null or empty is logged, and the method returns 0 without inserting.
		String needFields = "LOGID,MSGID,NOTIFYTYPE,SENDTYPE,FREQUENCY,STATUS,LOGTYPE";
		for (String field : needFields.split(",")) {
			if (data.getString(field) == null || data.getString(field).equals("")) {
				logger.error("新增时字段\"" + field + "\"不能为空！！！");
				return 0;
			}
		}
		return this.getSession().insert("msgcenter.addLogMsg", data);
	}
	/**
	 * @param 修改一条消息日志
	 */
	public int modifyLogMsg(LogMsgInfo logMsgInfo) {
		IData data = new DataMap();
		loadPropsForIData(data, logMsgInfo);
		int bl = this.getSession().update("msgcenter.modifyLogMsg", data);
		return bl;
	}
	/**
	 * @param 修改一条消息日志
	 */
	public int modifyLogMsg(IData data,String[] keys) {
		// The map goes to the same update statement as it is, with no bean conversion, so the
		// caller supplies the keys directly.
		int bl = this.getSession().update("msgcenter.modifyLogMsg", data);
		return bl;
	}
	/**
	 * @param 删除一条消息日志
	 */
	public int deleteLogMsg(String logid) {
		IData param = new DataMap();
		param.put("LOGID", logid);		
		return this.getSession().delete("msgcenter.deleteLogMsg", param);
	}
   
}
