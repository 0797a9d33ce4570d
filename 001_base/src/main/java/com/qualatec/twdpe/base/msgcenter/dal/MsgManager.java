/*
 * Data access for message records, run as msgcenter statements through the inherited session.
 * Beans are flattened by loadPropsForIData, which here keeps only non-null, non-empty properties,
 * so inserts and updates receive only the fields that are set. addMsg stamps the creation time and
 * checks required keys before inserting. The paged query checks the requested sort against a field
 * list before passing it on, and returns rows plus Pagination under LIST and PAGE.
 */
package com.qualatec.twdpe.base.msgcenter.dal;

import com.qualatec.twdpe.base.msgcenter.pojo.MsgInfo;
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
 * @Description 消息控制类
 */
public class MsgManager extends SessionDaoSupport
{
	private final static Logger logger = LoggerFactory.getLogger(MsgManager.class);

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
			for (PropertyDescriptor prop : propdes) {
				// determine the property name
				String propName = prop.getName().toUpperCase();
				// determine the readable field
				Method readable = prop.getReadMethod();
				// determine the readable field value
				Object fieldValue = readable.invoke(bean);
				// The class property is skipped, and so is any null or empty value, so those keys
				// are absent from the map rather than present as null.
				if (!propName.equalsIgnoreCase("class")&&fieldValue!=null&&!(((String)fieldValue).equals(""))) {
					data.put(propName, fieldValue);
				}
			}
		} catch (Exception e) {
			throw new DalException(e);
		}
	}
   /**
    * 分页查询
    * @param param
    * @param page
    * @return
    */
   public IData queryMsgWithPage(IData param,Pagination page){
	    // Allowed sort values, tested by substring containment on this comma-joined text. For
	    // example, ORDERBY=TITLE passes and is stored under orderby. A value that is not found, or
	    // no value at all, becomes " T.CREATETIME DESC".
	    String orderbyField = "MSGID,TITLE,MSGTYPE,MSGTYPENAME,TEMPLATEID,NOTIFYTYPE,NOTIFYTYPENAME,FREQUENCYNAME,CREATETIME,SENDTYPE,CONTENT,SENDER,RECEIVER,FREQUENCY,STARTTIME,ENDTIME";
		String orderby = param.getString("ORDERBY");
		if(param!=null&&orderby!=null&&!("".equals(orderby))){

			if(orderbyField.contains(orderby)){
				// The result goes under the lowercase key orderby, while the caller's ORDERBY
				// entry stays in the map as well.
				param.put("orderby",orderby);
			}
			else{
				param.put("orderby"," T.CREATETIME DESC");
				logger.error("消息查询排序字段错误，已经使用默认字段CREATETIME排序");		 
			}

		}		
		else{
			param.put("orderby"," T.CREATETIME DESC");//默认的加入
		}
		logger.debug("queryMsg parserSQL::" + param+page);// 调试用
		List<MsgInfo> list = this.getSession().selectList("msgcenter.queryMsgWithPage", param, page);
		IData data = new DataMap();
		data.put("LIST", list);
		data.put("PAGE", page);
		return data;
   }
 
   /**
    * 根据msgid获取一条消息
    *@param msgid
    * @return
    */
   public MsgInfo getMsgByMsgId(String msgid){
   	IData data = new DataMap();
		data.put("MSGID", msgid);
		logger.debug("getMsgByMsgId parserSQL::" + data);// 调试用

		return (MsgInfo) this.getSession().selectOne("msgcenter.getMsgByMsgId", data);
   }    
   /**
    * 获得消息最大编号
    * @return
    */
	public String getNewMsgId() {
		// String.valueOf turns a null result into the text "null" instead of throwing.
		return String.valueOf((Object) this.getSession().selectOne("msgcenter.getNewMsgId"));
	}
	/**
	 * 新增一条消息
	 */
	public int addMsg(MsgInfo msgInfo) {
		// The timestamp is set on the bean before flattening, so CREATETIME is included in the
		// insert map.
		msgInfo.setCreatetime(DateUtil.getSysTime());
		
		IData data = new DataMap();
		loadPropsForIData(data, msgInfo);
		// Empty properties were never put into the map, so getString sees them as null. A missing
		// key is logged and the method returns 0 without inserting.
		String needFields = "MSGID,NOTIFYTYPE,SENDTYPE,FREQUENCY";
		for (String field : needFields.split(",")) {
			if (data.getString(field) == null || data.getString(field).equals("")) {
				logger.error("新增消息时字段\"" + field + "\"不能为空！！！");
				return 0;
			}
		}
		logger.debug("信息入库时的参数信息："+data.toString());
		return this.getSession().insert("msgcenter.addMsg", data);
	}
	/**
	 * @param msgInfo
	 * @return
	 */
	public int modifyMsg(MsgInfo msgInfo) {
		IData data = new DataMap();
		loadPropsForIData(data, msgInfo);
		// Only set properties reach the update map, so unset fields are simply not passed to the
		// statement.
		int bl = this.getSession().update("msgcenter.modifyMsg", data);
		return bl;
	}
	/**
	 * 删除一条消息
	 */
	public int deleteMsg(String msgid) {
		IData param = new DataMap();
		param.put("MSGID", msgid);		
		return this.getSession().delete("msgcenter.deleteMsg", param);
	}
}
