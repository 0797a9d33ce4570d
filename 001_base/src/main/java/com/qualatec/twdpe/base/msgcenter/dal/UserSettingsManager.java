package com.qualatec.twdpe.base.msgcenter.dal;

import com.qualatec.twdpe.base.msgcenter.pojo.UserSettingsInfo;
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

public class UserSettingsManager extends SessionDaoSupport {
	/** 日志 */
	private static final Logger logger = LoggerFactory.getLogger(UserSettingsManager.class);
	/**
	 * <p>Title: loadPropsForIData</p>
	 * <p>Description: 将bean的属性以大写属性名填入IData</p>
	 * @param data
	 * @param bean
	 * @throws DalException
	 */
	private void loadPropsForIData(IData data, Object bean) throws DalException {
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
			PropertyDescriptor[] propdes = beanInfo.getPropertyDescriptors();
			for (PropertyDescriptor prop : propdes) {
				String propName = prop.getName().toUpperCase();
				Method readable = prop.getReadMethod();
				Object fieldValue = readable.invoke(bean);
				if (!propName.equalsIgnoreCase("class")) {
					// 填写数据
					data.put(propName, fieldValue);
				}
			}
		} catch (Exception e) {
			throw new DalException(e);
		}
	}

	/**
	 * <p>
	 * Title: queryUserSettingsWithPage
	 * </p>
	 * <p>
	 * Description: 分页获取用户设置
	 * </p>
	 * 
	 * @param param
	 * @param page
	 * @return
	 */
	public IData queryUserSettingsWithPage(IData param, Pagination page) {
		logger.debug("queryUserSettings parserSQL::" + param);
		List<UserSettingsInfo> list = this.getSession().selectList(
				"msgcenter.getUserSettings", param, page);
		IData data = new DataMap();
		data.put("LIST", list);
		data.put("PAGE", page);
		return data;
	}

	/**
	 * 
	 * <p>
	 * Title: getUserSettings
	 * </p>
	 * <p>
	 * Description: 按条件获取一条用户设置
	 * </p>
	 * 
	 * @param param
	 * @return
	 */
	public UserSettingsInfo getUserSettings(IData param) {
		logger.debug("getUserSettings parserSQL::" + param);
		return (UserSettingsInfo) this.getSession().selectOne(
				"msgcenter.getUserSettings", param);
	}

	/**
	 * 
	 * <p>
	 * Title: addUserSettings
	 * </p>
	 * <p>
	 * Description: 增加用户设置
	 * </p>
	 * 
	 * @param userSettingsInfo
	 * @return
	 */
	public int addUserSettings(UserSettingsInfo userSettingsInfo) {
		IData data = new DataMap();
		loadPropsForIData(data, userSettingsInfo);
		return this.getSession().insert("msgcenter.addUserSettings", data);
	}

	/**
	 * 
	 * <p>
	 * Title: modifyUserSettings
	 * </p>
	 * <p>
	 * Description: 修改用户设置
	 * </p>
	 * 
	 * @param userSettingsInfo
	 * @return
	 */
	public int modifyUserSettings(UserSettingsInfo userSettingsInfo) {
		IData data = new DataMap();
		loadPropsForIData(data, userSettingsInfo);
		int bl = this.getSession().update("msgcenter.modifyUserSettings", data);
		return bl;
	}

	/**
	 * <p>
	 * Title: queryUserSettingsByUserid
	 * </p>
	 * <p>
	 * Description: 获取某个用户的消息设置
	 * </p>
	 * 
	 * @param userid
	 * @return
	 */
	public List<UserSettingsInfo> queryUserSettingsByUserid(String userid) {
		IData data = new DataMap();
		data.put("USERID", userid);
		logger.debug("queryUserSettingsByUserid parserSQL::" + data);
		return this.getSession().selectList("msgcenter.getUserSettings", data);
	}

	/**
	 * <p>
	 * Title: deleteByInofid
	 * </p>
	 * <p>
	 * Description: 删除用户设置
	 * </p>
	 * 
	 * @param data
	 * @return
	 */
	public int deleteByInofid(IData data) {
		return this.getSession().delete("msgcenter.deleteByInofid", data);
	}

	/**
	 * 
	 * <p>
	 * Title: deleteUserSettings
	 * </p>
	 * <p>
	 * Description: (删除用户设置)
	 * </p>
	 * 
	 * @param param
	 * @return int 删除的行数
	 */
	public int deleteUserSettings(IData param) {
		return this.getSession().delete("msgcenter.deleteByInofid", param);
	}
}
