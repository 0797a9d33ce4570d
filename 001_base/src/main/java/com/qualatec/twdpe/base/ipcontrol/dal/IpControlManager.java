/*
 * Data access for IP control records, running statements in the "ipcontrol" namespace on the
 * session from SessionDaoSupport. The methods that take an IpControl bean first flatten it into an
 * IData and pass that map to the statement. The paged query and the single lookup share the
 * "ipcontrol.queryIpControl" statement and differ only in the parameters they pass.
 */
package com.qualatec.twdpe.base.ipcontrol.dal;

import com.qualatec.twdpe.base.ipcontrol.pojo.IpControl;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.exception.DalException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.List;

public class IpControlManager extends SessionDaoSupport {
	private final static Logger logger = LoggerFactory
			.getLogger(IpControlManager.class);

	/**
	 * Copies each bean property into the map through its getter, under the upper-cased name (for
	 * example controlId becomes CONTROLID). Any reflection failure is rethrown as DalException.
	 */
	private void loadPropsForIData(IData data, Object bean)
			throws DalException {
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(bean.getClass());
			PropertyDescriptor[] propdes = beanInfo.getPropertyDescriptors();

			for (PropertyDescriptor prop : propdes) {
				String propName = prop.getName().toUpperCase();
				Method readable = prop.getReadMethod();
				Object fieldValue = readable.invoke(bean);
				// Skips the "class" entry that Introspector reports for getClass().
				if (!propName.equalsIgnoreCase("class"))
					data.put(propName, fieldValue);
			}
		} catch (Exception e) {
			throw new DalException(e);
		}
	}

	public IData queryIpControlByPage(IData param,
			Pagination page) {
		logger.debug("queryIpControl parserSQL::" + param);
		List<IpControl> list = this.getSession().selectList(
				"ipcontrol.queryIpControl", param, page);

		IData data = new DataMap();
		data.put("LIST", list);
		// The same Pagination object that was passed to selectList is returned under "PAGE".
		data.put("PAGE", page);
		return data;
	}

	public IpControl getIpControlByIpControlId(String controlId) {
		IData data = new DataMap();
		data.put("CONTROLID", controlId);
		logger.debug("getIpControlByIpControlId parserSQL::" + data);
		// Only CONTROLID is set, and selectOne expects at most one matching row.
		return (IpControl) this.getSession().selectOne(
				"ipcontrol.queryIpControl", data);
	}

	public String getNewIpControlId() {
		return getSession().selectOne("ipcontrol.getNewIpControlId").toString();
	}

	public String addIpControl(IpControl ipControl) {
		IData data = new DataMap();
		loadPropsForIData(data, ipControl);
		// The string is the count of inserted rows from insert, not the record's ID.
		return StringUtil.int2string(this.getSession().insert(
				"ipcontrol.addIpControl", data));
	}

	public int modifyIpControl(IpControl ipControl) {
		IData data = new DataMap();
		loadPropsForIData(data, ipControl);
		int bl = getSession().update("ipcontrol.modifyIpControl", data);
		return bl;
	}

	public int modifyIpControl(IData ipControl) {
		// The caller's map goes in unchanged, so its keys must already be the upper-cased names
		// the statement uses.
		int bl = getSession().update("ipcontrol.modifyIpControl", ipControl);
		return bl;
	}

	public int deleteIpControl(int ipControlId) {
		IData param = new DataMap();
		param.put("CONTROLID", ipControlId);
		return getSession().delete("ipcontrol.deleteIpControl", param);
	}

}
