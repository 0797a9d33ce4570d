/*
 * Turns map-based requests into IIpControl calls, and the backend has to be injected through
 * setiIpControl first. Lookups read their key from the request map, and results are wrapped in a
 * new DataMap under the single key RESULT. A BizBaseException from the backend passes straight
 * through.
 */
package com.qualatec.twdpe.base.ipcontrol.service;

import com.qualatec.twdpe.base.ipcontrol.IIpControl;
import com.qualatec.twdpe.base.ipcontrol.pojo.IpControl;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public class IpControlService {
	private IIpControl iIpControl;

	public IData addIpControl(IpControl ipControl)
			throws BizBaseException {
		String result = iIpControl.addIpControl(ipControl);
		IData data = new DataMap();
		data.put("RESULT", result);
		return data;
	}

	public IpControl getIpControlByIpControlId(
			IData data) throws BizBaseException {
		// The id is read from the CONTROLID key, and whatever getString returns for a missing key
		// is passed on unchanged.
		String ipControlId = data.getString("CONTROLID");

		return iIpControl.getIpControlByIpControlId(ipControlId);
	}

	public IData deleteIpControl(List<String> ipControls)
			throws BizBaseException {
		int b = iIpControl.deleteIpControl(ipControls);

		IData result = new DataMap();
		// The delete count is stored as a string, while both modify methods store the raw int, so
		// callers read RESULT differently depending on the operation.
		result.put("RESULT", StringUtil.int2string(b));
		return result;
	}

	public IData modifyIpControl(IpControl ipControl)
			throws BizBaseException {
		int b = iIpControl.modifyIpControl(ipControl);

		IData result = new DataMap();
		result.put("RESULT", b);
		return result;
	}

	public IData modifyIpControl(IData ipControl) throws BizBaseException {
		int b = iIpControl.modifyIpControl(ipControl);

		IData result = new DataMap();
		result.put("RESULT", b);
		return result;
	}

	public IData queryIpControlByPage(IData param)
			throws BizBaseException {
		// The Pagination comes from the PAGE key, and a value of another type fails this cast. The
		// whole param map, with PAGE still in it, is also passed as the query criteria.
		Pagination page = (Pagination) param.get("PAGE");

		return iIpControl.queryIpControlByPage(page, param);
	}

	/**
	 * @return the iIpControl
	 */
	public IIpControl getiIpControl() {
		return iIpControl;
	}

	/**
	 * @param iIpControl
	 *            the iIpControl to set
	 */
	public void setiIpControl(IIpControl iIpControl) {
		this.iIpControl = iIpControl;
	}
}
