/*
 * Reads and writes verification records through msgcenter mapped statements on the session
 * inherited from SessionDaoSupport. Most methods fill an IData map with upper-case keys and pass
 * it to the session. modifyVerify instead builds the map by bean introspection, so each readable
 * VerifyInfo property except class becomes a parameter. queryVerifyWithPage and
 * getVerifyByVerifyId share the msgcenter.queryVerify statement, the first as a paged list and the
 * second through selectOne. getNewVerifyId supplies an ID that a caller can set on a VerifyInfo
 * before calling addVerify.
 */
package com.qualatec.twdpe.base.msgcenter.dal;

import com.qualatec.twdpe.base.msgcenter.pojo.VerifyInfo;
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
import java.util.Date;
import java.util.List;

/**
 * 审核表
 */
public class VerifyManager extends SessionDaoSupport {
	/** 日志 */
	private static final Logger logger = LoggerFactory.getLogger(VerifyManager.class);
	/**
	 * <p>
	 * Title: loadPropsForIData
	 * </p>
	 * <p>
	 * Description: 将bean的属性以大写属性名填入IData
	 * </p>
	 * 
	 * @param data
	 * @param bean
	 * @throws DalException
	 */
	private void loadPropsForIData(IData data, Object bean) throws DalException {
		try {
			// Introspection lists each getter-backed property, including the class property that
			// comes from getClass. Each name is upper-cased, so verifyid becomes VERIFYID, the
			// same key that addVerify uses.
			BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
			PropertyDescriptor[] propdes = beanInfo.getPropertyDescriptors();
			for (PropertyDescriptor prop : propdes) {
				String propName = prop.getName().toUpperCase();
				Method readable = prop.getReadMethod();
				Object fieldValue = readable.invoke(bean);
				// The class property is read along with the others but is not put into the map,
				// because it is not a record value.
				if (!propName.equalsIgnoreCase("class")) {
					// 填写数据
					data.put(propName, fieldValue);
				}
			}
		} catch (Exception e) {
			// Any introspection or invocation failure is wrapped in DalException, so the caller
			// deals with a single exception type.
			throw new DalException(e);
		}
	}

	/**
	 * 
	 * <p>
	 * Title: queryVerifyWithPage
	 * </p>
	 * <p>
	 * Description: 查询审核表，带分页
	 * </p>
	 * 
	 * @param param
	 * @param page
	 * @return
	 */
	public IData queryVerifyWithPage(IData param, Pagination page) {
		// A null page is replaced by a new Pagination(1, 10), so the PAGE entry in the result is
		// never null.
		if (page == null)
			page = new Pagination(1, 10);
		// 时间区间参数（xxx1为起，xxx2为止）转换为时间戳
		String[] fieldNames = "CREATETIME,VERIFYTIME".split(",");
		// For CREATETIME and VERIFYTIME, the keys ending in 1 and 2 hold the start and the end of
		// a range. A value that is present, not empty and not the text "null" is replaced in the
		// caller's map by a timestamp; for example, a date-time string in CREATETIME1 becomes a
		// Timestamp. When param is null, no conversion is done and null is passed to the query.
		for (int i = 0; i < fieldNames.length; i++) {
			if (param != null
					&& param.getString(fieldNames[i] + "1") != null
					&& !"".equals(param.getString(fieldNames[i] + "1"))
					&& !"null".equals(param.getString(fieldNames[i] + "1")))
				param.put(fieldNames[i] + "1", DateUtil.getTimestamp(DateUtil
						.getDateTime(param.getString(fieldNames[i] + "1"))));
			if (param != null
					&& param.getString(fieldNames[i] + "2") != null
					&& !"".equals(param.getString(fieldNames[i] + "2"))
					&& !"null".equals(param.getString(fieldNames[i] + "2")))
				param.put(fieldNames[i] + "2", DateUtil.getTimestamp(DateUtil
						.getDateTime(param.getString(fieldNames[i] + "2"))));
		}
		logger.debug("queryVerifyWithPage parserSQL::" + param);
		logger.debug("\u5206\u9875\u53c2\u6570\uff1a" + page);
		List<VerifyInfo> list = this.getSession().selectList(
				"msgcenter.queryVerify", param, page);
		// The result pairs the rows under LIST with the Pagination under PAGE; this is the same
		// instance that was given to selectList.
		IData data = new DataMap();
		data.put("LIST", list);
		data.put("PAGE", page);
		return data;
	}

	/**
	 * 
	 * <p>
	 * Title: getVerifyByVerifyId
	 * </p>
	 * <p>
	 * Description: 根据审核ID查询审核表对象，ID为空时返回null
	 * </p>
	 * 
	 * @param verifyid
	 * @return
	 */
	public VerifyInfo getVerifyByVerifyId(String verifyid) {
		IData data = new DataMap();
		data.put("VERIFYID", verifyid);
		// A null or empty ID returns null before any query runs, even though the map has already
		// been filled.
		if (verifyid == null || verifyid.equals(""))
			return null;
		logger.debug("getVerifyByVerifyId parserSQL::" + data);
		// Runs the list statement msgcenter.queryVerify with only VERIFYID set and reads the
		// result through selectOne.
		return (VerifyInfo) this.getSession().selectOne(
				"msgcenter.queryVerify", data);
	}

	/**
	 * <p>
	 * Title: getNewVerifyId
	 * </p>
	 * <p>
	 * Description: 获取新的审核id
	 * </p>
	 * 
	 * @return
	 */
	public String getNewVerifyId() {
		// Casting to Object selects String.valueOf(Object), so a null query result gives the text
		// "null".
		return String.valueOf((Object) this.getSession().selectOne(
				"msgcenter.getNewVerifyId"));
	}

	/**
	 * 
	 * <p>
	 * Title: addVerify
	 * </p>
	 * <p>
	 * Description: 添加审核
	 * </p>
	 * 
	 * @param verifyInfo
	 * @return
	 */
	public int addVerify(VerifyInfo verifyInfo) {
		IData data = new DataMap();
		Date verfiyTime =null;
		// VERIFYTIME starts as the system time, converted to its yyyy-MM-dd HH:mm:ss text form and
		// back. It is replaced only if the bean's verify time parses without throwing an
		// exception.
		verfiyTime=DateUtil.StringToDate(DateUtil.getSysTime(),"yyyy-MM-dd HH:mm:ss");
		try {
			verfiyTime = DateUtil.getGBDateFrmString(verifyInfo.getVerifytime());
		} catch (Exception e) {
			// 交给填入系统时间
		}
		data.put("VERIFYTIME",verfiyTime);
		data.put("VERIFYID", verifyInfo.getVerifyid());
		data.put("MSGID", verifyInfo.getMsgid());
		data.put("STATUS", verifyInfo.getStatus());
		data.put("VERIFIER", verifyInfo.getVerifier());
		data.put("REMARK", verifyInfo.getRemark());
		data.put("VERIFYOPINION", verifyInfo.getVerifyopinion());
		return this.getSession().insert("msgcenter.addVerify", data);
	}

	/**
	 * 
	 * <p>
	 * Title: modifyVerify
	 * </p>
	 * <p>
	 * Description: 修改审核信息
	 * </p>
	 * 
	 * @param verifyInfo
	 * @return
	 */
	public int modifyVerify(VerifyInfo verifyInfo) {
		IData data = new DataMap();
		// Each readable property of the bean becomes a parameter, so a property left null on the
		// bean is also sent, as a null value.
		loadPropsForIData(data, verifyInfo);
		int bl = this.getSession().update("msgcenter.modifyVerify", data);

		return bl;
	}

	/**
	 * 
	 * <p>
	 * Title: deleteVerify
	 * </p>
	 * <p>
	 * Description: 删除审核信息
	 * </p>
	 * 
	 * @param verifyid
	 * @return
	 */
	public int deleteVerify(String verifyid) {
		IData param = new DataMap();
		param.put("VERIFYID", verifyid);
		return this.getSession().delete("msgcenter.deleteVerify", param);
	}

	/**
	 * 
	 * <p>Title: deleteVerify</p>
	 * <p>Description: (删除选中的审核信息)</p>
	 * @param verifyids
	 * @return int 删除的行数
	 */
	public int deleteVerify(List<String> verifyids) {
		// 逐个按审核ID删除，累计删除的行数
		int affectedrows = 0;
		for(String verifyid : verifyids){
			// Calls the single-ID overload once per entry and sums the counts; an empty list
			// returns 0.
			affectedrows += deleteVerify(verifyid);
		}
		return affectedrows;
	}
}
