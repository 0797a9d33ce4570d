/*
 * Reads and writes deploy records through msgcenter statements on the session inherited from
 * SessionDaoSupport. Inserts and updates flatten a DeployInfo bean into a DataMap with
 * loadPropsForIData, while lookups and deletes send a single DEPLOYID key. The paged query returns
 * the rows and the page object together under LIST and PAGE.
 */
package com.qualatec.twdpe.base.msgcenter.dal;

import com.qualatec.twdpe.base.msgcenter.pojo.DeployInfo;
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

public class DeployManager extends SessionDaoSupport
{
	private static final Logger logger = LoggerFactory
			.getLogger(DeployManager.class);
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
			// Each readable property gives one entry, keyed by its uppercased name, so a property
			// named infoId goes under INFOID. A property without a getter, or any reflective
			// failure, ends as DalException. That exception must be unchecked, since the public
			// callers do not declare it.
			for (PropertyDescriptor prop : propdes) {
				// determine the property name
				String propName = prop.getName().toUpperCase();
				// determine the readable field
				Method readable = prop.getReadMethod();
				// determine the readable field value
				Object fieldValue = readable.invoke(bean);
				// getClass has already been invoked above; only its result is kept out of the map.
				if (!propName.equalsIgnoreCase("class")) {
					data.put(propName, fieldValue);
				}
			}
		} catch (Exception e) {
			throw new DalException(e);
		}
	}
	public IData queryDeployWithPage(IData param,Pagination page)
    {

		// A null page is replaced with Pagination(1, 10), so selectList always receives one.
		if (page == null)
			page = new Pagination(1, 10);
		List<DeployInfo> list = getSession().selectList("msgcenter.getDeploy", param, page);
		IData data = new DataMap();
		data.put("LIST", list);
		data.put("PAGE", page);
		return data;
    }
	
	public DeployInfo getDeployByDeployId (String deployid)
	{
		IData data = new DataMap();
		data.put("DEPLOYID", deployid);
		// Uses the same getDeploy statement as the paged query, here with only DEPLOYID and no
		// page, and expects at most one row.
		return (DeployInfo) getSession().selectOne("msgcenter.getDeploy", data);
	}

	public String getNewDeployId()
	{
		// Because toString is called on the selected value, a null result throws
		// NullPointerException instead of returning null.
		return getSession().selectOne("msgcenter.getNewDeployId").toString();
	}
	
	public int addDeploy(DeployInfo deployInfo)
	{
		IData data = new DataMap();
		loadPropsForIData(data,deployInfo);
		return getSession().insert("msgcenter.addDeploy", data);
	}

	public int modifyDeploy(DeployInfo deployInfo)
	{
		IData data = new DataMap();
		loadPropsForIData(data, deployInfo);
		int bl = getSession().update("msgcenter.modifyDeploy", data);
		return bl;
	}

	public int deleteDeploy(String deployid)
	{
		IData param = new DataMap();
		param.put("DEPLOYID", deployid);
		return getSession().delete("msgcenter.deleteDeploy", param);
	}
}
