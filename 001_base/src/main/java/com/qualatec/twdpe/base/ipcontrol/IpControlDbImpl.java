/*
 * Adds, fetches, deletes, modifies and pages IP control records by passing each call to the
 * IpControlManager set through setManager, which has to be set before the other methods run. Each
 * operation follows one pattern: call the manager and return its result unchanged. On any
 * exception it logs the message and rethrows it wrapped in a BizBaseException, so callers only
 * ever handle that one checked exception type.
 */
package com.qualatec.twdpe.base.ipcontrol;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.ipcontrol.dal.IpControlManager;
import com.qualatec.twdpe.base.ipcontrol.pojo.IpControl;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.Serializable;
import java.util.List;

public class IpControlDbImpl extends BaseImplSupport implements IIpControl,
		Serializable {
	private static final long serialVersionUID = 1L;
	private final static Logger logger = LoggerFactory
			.getLogger(IpControlDbImpl.class);
	private IpControlManager manager;

	public String addIpControl(IpControl ipControl) throws BizBaseException {
		String result = null;
		try {
			// A null or empty id is filled from the manager before the insert, so callers may
			// leave controlid unset; a non-empty id is kept as given.
			if (ipControl.getControlid() == null
					|| "".equals(ipControl.getControlid())) {
				ipControl.setControlid(manager.getNewIpControlId());
			}
			// Returns whatever string the manager produces for the insert.
			result = manager.addIpControl(ipControl);

			return result;
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e) {
			// This also catches everything that is not a BaseRuntimeException, such as a
			// NullPointerException when no manager was set, and wraps it the same way.
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
	}

	public IpControl getIpControlByIpControlId(String ipControlId)
			throws BizBaseException {
		IpControl ipControl = null;
		try {
			ipControl = manager.getIpControlByIpControlId(ipControlId);
			return ipControl;
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
	}

	public int deleteIpControl(List<String> ipControls) throws BizBaseException {
		int bl = 0;
		try {
			// Each id string is converted to an int and deleted in its own manager call. bl is
			// overwritten on each pass, so the result is the count from the last id only, and an
			// empty list returns 0 without calling the manager. An exception partway through stops
			// the loop after the earlier ids have already been passed to the manager.
			for (String controlId : ipControls) {
				bl = manager.deleteIpControl(StringUtil.string2int(controlId));
			}

			return bl;
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
	}

	public int modifyIpControl(IpControl ipControl) throws BizBaseException {
		int bl = 0;
		try {
			bl = manager.modifyIpControl(ipControl);
			return bl;
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
	}

	/**
	 * Works like the IpControl overload, but passes the field map straight to the manager's IData
	 * variant.
	 */
	public int modifyIpControl(IData ipControl) throws BizBaseException {
		int bl = 0;
		try {
			bl = manager.modifyIpControl(ipControl);
			return bl;
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
	}

	public IData queryIpControlByPage(Pagination page, IData ipControl)
			throws BizBaseException {
		try {
			// The manager takes the criteria before the page, the reverse of this method's
			// parameter order.
			return manager.queryIpControlByPage(ipControl, page);
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
	}

	/**
	 * @return the manager
	 */
	public IpControlManager getManager() {
		return manager;
	}

	/**
	 * @param manager
	 *            the manager to set
	 */
	public void setManager(IpControlManager manager) {
		this.manager = manager;
	}

}
