/*
 * Stores and reads message bodies (SendInfo) through msgcenter statements on the inherited
 * session. querySendWithPage rewrites filter values in the caller's param map before the paged
 * select: day strings become timestamps, and NULL-prefixed flags become IS NULL markers. Inserts
 * and updates flatten a SendInfo bean into uppercase-keyed DataMap entries via loadPropsForIData.
 * Lookups and deletes use a single MSGID key.
 */
package com.qualatec.twdpe.base.msgcenter.dal;

import com.qualatec.twdpe.base.msgcenter.pojo.SendInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.exception.DalException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.List;

/**
 * @Description 消息主体发送类
 */
public class SendManager extends SessionDaoSupport
{
	private final static Logger logger = LoggerFactory.getLogger(SendManager.class);

	/**
	 * 将对象属性以map的形式存入IData
	 * @throws DalException
	 */
	private void loadPropsForIData(IData data, Object bean) throws DalException {
		try {
			// obtain a BeanInfo object
			BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
			// obtain an array of all the property descriptors
			PropertyDescriptor[] propdes = beanInfo.getPropertyDescriptors();
			// As in the other managers, each getter yields one uppercase key, and a property
			// without a getter or a failed invoke ends in DalException.
			for (PropertyDescriptor prop : propdes) {
				// determine the property name
				String propName = prop.getName().toUpperCase();
				// determine the readable field
				Method readable = prop.getReadMethod();
				// determine the readable field value
				Object fieldValue = readable.invoke(bean);
				if (!propName.equalsIgnoreCase("class")) {
					data.put(propName, fieldValue);
				}
			}
		} catch (Exception e) {
			throw new DalException(e);
		}
	}
   /**
    * 分页查询消息，只查询消息主体
    * @param param
    * @param page
    * @return
    */
   public IData querySendWithPage(IData param,Pagination page){
		// Widens the start day to its first second, so a day string D becomes the timestamp of D
		// 00:00:00. The map is changed in place, so the caller sees the converted value
		// afterwards.
		if(param!=null&&param.getString("SENDTIME1")!=null&&!("".equals(param.getString("SENDTIME1")))){
			param.put("SENDTIME1",DateUtil.getTimestamp(DateUtil.getDateTime(param.getString("SENDTIME1")+" 00:00:00")));
		}
		if(param!=null&&param.getString("SENDTIME2")!=null&&!("".equals(param.getString("SENDTIME2")))){
			// The end day is pushed to 23:59:59, so rows from any time on that day still fall
			// within the upper bound.
			param.put("SENDTIME2",DateUtil.getTimestamp(DateUtil.getDateTime(param.getString("SENDTIME2")+" 23:59:59")));
		}
		// NULLxxx 标志转为 xxx IS NULL 条件
		String[] flagStr={"NULLSENDTIME","NULLENDTIME"};
		for(int i=0;i<flagStr.length;i++){
			// Any non-empty flag value triggers this step. substring(4) strips the NULL prefix, so
			// NULLSENDTIME sets SENDTIME, and NULLENDTIME sets ENDTIME, to the text " IS NULL".
			if(param!=null&&param.getString(flagStr[i])!=null&&!("".equals(param.getString(flagStr[i])))){
				param.put(
					flagStr[i].substring(4), " IS NULL");
			}
		}			
		// Unlike the deploy query, page is not defaulted here. param may be null, which every
		// guard above allows, and the null is passed on to selectList.
		logger.debug("querySend parserSQL::" + param);// 调试用
		List<SendInfo> list = this.getSession().selectList("msgcenter.querySendWithPage", param, page);
		IData data = new DataMap();
		data.put("LIST", list);
		data.put("PAGE", page);
		return data;
   }
 
   /**
    * 根据msgid获取一条消息主体
    *@param msgid
    * @return
    */
   public SendInfo getSendByMsgId(String msgid){
    	
		IData data = new DataMap();
		data.put("MSGID", msgid);
		logger.debug("getSendByMsgId parserSQL::" + data);// 调试用

		return (SendInfo) this.getSession().selectOne("msgcenter.getSendByMsgId", data);

	}      
   /**
    * 获得消息最大编号
    * @return 
    */
	public String getNewMsgId() {
		// The result is cast, so the getNewMsgId statement has to yield a String or null, or a
		// ClassCastException follows.
		return (String) this.getSession().selectOne("msgcenter.getNewMsgId");
	}
	/**
	 * 新增一条消息主体
	 */
	public int addSend(SendInfo sendInfo) {
		
		IData data = new DataMap();
		loadPropsForIData(data, sendInfo);
		return this.getSession().insert("msgcenter.addSend", data);
	}
	/**
	 * @param sendInfo(修改一条消息)
	 * @return
	 */
	public int modifySend(SendInfo sendInfo) {
		IData data = new DataMap();
		loadPropsForIData(data, sendInfo);
		int bl = this.getSession().update("msgcenter.modifySend", data);
		return bl;
	}
	/**
	 * 删除一条消息
	 */
	public int deleteSend(String msgid) {
		IData param = new DataMap();
		param.put("MSGID", msgid);		
		return this.getSession().delete("msgcenter.deleteSend", param);
	}

}
