/*
 * Manages notification settings rows (SettingsInfo) through msgcenter statements on the inherited
 * session. Lookups pass querySettings, queryAllSettings or querySettingsByUserid a one-key
 * DataMap, or null to fetch every row. Writes either flatten a SettingsInfo bean into uppercase
 * keys via loadPropsForIData or pass a caller-built map straight through. queryInfoValue returns a
 * single String selected by the caller's map.
 */
package com.qualatec.twdpe.base.msgcenter.dal;

import com.qualatec.twdpe.base.msgcenter.pojo.SettingsInfo;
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

public class SettingsManager extends SessionDaoSupport {
	private static String tabName = "DP_MSG_SETTINGS";
	private final static Logger logger = LoggerFactory
			.getLogger(SettingsManager.class);

	/**
	 * 将对象属性以map的形式存入IData
	 * 
	 * @throws DalException
	 */
	private void loadPropsForIData(IData data, Object bean) throws DalException {
		try {
			// obtain a BeanInfo object
			BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
			// obtain an array of all the property descriptors
			PropertyDescriptor[] propdes = beanInfo.getPropertyDescriptors();
			// Each getter's value is stored under its uppercased name, and the CLASS entry from
			// getClass is filtered out below.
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

	public IData querySettingsWithPage(IData param, Pagination page) {
		// The string concatenation runs even when debug logging is off. page is handed to
		// selectList as given, including null, because there is no default here.
		logger.debug("querySettingsWithPage parserSQL::" + param + page);// 调试用
		List<SettingsInfo> list = this.getSession().selectList(
				"msgcenter.querySettings", param, page);
		IData data = new DataMap();
		data.put("LIST", list);
		data.put("PAGE", page);
		return data;
	}

	/**
	 * @param infoid
	 * @return
	 */
	public SettingsInfo getSettingsByInfoId(String infoid) {
		IData data = new DataMap();
		data.put("INFOID", infoid);
		logger.debug("getSettingsByInfoId parserSQL::" + data);// 调试用
		// Uses the querySettings statement from the paged query, but sends only INFOID and no
		// page, and expects at most one row.
		return (SettingsInfo) this.getSession().selectOne(
				"msgcenter.querySettings", data);
	}

	public String getNewInfoId() {
		// String.valueOf turns a null result into the text "null" instead of throwing. The Object
		// cast makes the call resolve to valueOf(Object) for the generic selectOne result.
		return String.valueOf((Object) this.getSession().selectOne("msgcenter.getNewInfoId"));
	}

	/**
	 * @param settingsInfo
	 * @return
	 */
	public int addSettings(SettingsInfo settingsInfo) {
		IData data = new DataMap();
		loadPropsForIData(data, settingsInfo);
		return this.getSession().insert("msgcenter.addSettings", data);
	}

	/**
	 * @param settingsInfo
	 * @return
	 */
	public int modifySettings(SettingsInfo settingsInfo) {
		IData data = new DataMap();
		loadPropsForIData(data, settingsInfo);
		int bl = this.getSession().update("msgcenter.modifySettings", data);
		return bl;
	}

	/**
	 * @param settingsInfo
	 * @return
	 */
	public int modifySettings(IData settingsInfo) {
		// The map goes to the same modifySettings statement unchanged, so its keys should follow
		// the uppercase property names that the bean overload builds.
		int bl = this.getSession().update("msgcenter.modifySettings",
				settingsInfo);
		return bl;
	}

	/**
	 * 删除一条通知设置
	 */
	public int deleteSettings(String infoid) {
		IData param = new DataMap();
		param.put("INFOID", infoid);
		return this.getSession().delete("msgcenter.deleteSettings", param);
	}

	/**
	 * 根据userid获取这个用户的通知设置
	 */
	public List<SettingsInfo> querySettingsByUserid(String userid) {
		IData data = new DataMap();
		data.put("USERID", userid);
		logger.debug("querySettingsByUserid parserSQL::" + data);// 调试用

		return this.getSession().selectList(
				"msgcenter.querySettingsByUserid", data);

	}

	/**
	 * 获得所有的通知设置
	 * 
	 * @return
	 */
	public List<SettingsInfo> queryAllSettings() {

		// A null parameter object runs the statement with no filter values. queryChildSettings
		// feeds this same statement a PARENTID key.
		return this.getSession().selectList("msgcenter.queryAllSettings", null);

	}

	/**
	 * 查询某父类通知目录下的子目录
	 * 
	 * @param parentid
	 * @return
	 */
	public List<SettingsInfo> queryChildSettings(String parentid) {
		IData data = new DataMap();
		data.put("PARENTID", parentid);
		logger.debug("queryChildSettings parserSQL::" + data);// 调试用

		return this.getSession()
				.selectList("msgcenter.queryAllSettings", data);	
	}
	/**
	 * 查询消息通迅设置的取值
	 * 
	 * @param data
	 * @return
	 */
	public String queryInfoValue(IData data) {
		// The result is cast to String, and a query that matches no row gives null.
		String infovalue = (String)this.getSession().selectOne("msgcenter.queryInfoValue", data);

		return infovalue;
	}

}
