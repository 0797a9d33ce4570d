/*
 * Implements ICircleManager by delegating each call to two data-access objects: circleManager for
 * circles and circleUserManager for circle membership rows. Every method runs its work in the same
 * try block, logs only the exception message and rethrows it wrapped in BizBaseException, so
 * callers see one checked exception type for both BaseRuntimeException and any other Exception.
 * Batch methods loop over the given list and stop at the first item the data layer reports as
 * failed, returning false; an empty list returns true. Both managers must be set through their
 * setters before use.
 */
package com.qualatec.twdpe.base.usergroup;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.usergroup.dal.CircleManager;
import com.qualatec.twdpe.base.usergroup.dal.CircleUserManager;
import com.qualatec.twdpe.base.usergroup.pojo.CircleInfo;
import com.qualatec.twdpe.base.usergroup.pojo.CircleUserInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.Serializable;
import java.util.List;

public class CircleManagerDbImpl extends BaseImplSupport implements
		ICircleManager, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so one logger serves all instances and it is not part of the serialized state.
	 */
	private static final Logger logger = LoggerFactory
			.getLogger(CircleManagerDbImpl.class);

	private CircleManager circleManager;

	private CircleUserManager circleUserManager;

	public int addCircle(CircleInfo circle) throws BizBaseException {

		try {

			// Ids of zero or below count as unassigned: a circle with id 0 receives the value from
			// getNewCircleId, say 17, written into the caller's own object, and 17 is returned on
			// success; a positive id is kept as given.
			if (circle.getCircleId() <= 0) {

				circle.setCircleId(circleManager.getNewCircleId());
			}

			// A rejected insert yields -1 instead of an id; any id assigned by the step above
			// stays set on the caller's object.
			if (!circleManager.addCircle(circle)) {

				return -1;
			}
		} catch (BaseRuntimeException e) {

			// BaseRuntimeException is handled exactly like the general Exception below: the
			// message is logged and the original exception becomes the cause of the
			// BizBaseException.
			logger.error(e.getMessage());

			throw new BizBaseException(e);
		} catch (Exception e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		}

		return circle.getCircleId();
	}

	public boolean addCircleUsers(List<CircleUserInfo> circleUsers)
			throws BizBaseException {

		try {

			// A null list throws NullPointerException inside the try, so it surfaces as
			// BizBaseException; an empty list skips the loop and returns true.
			for (int i = 0; i < circleUsers.size(); i++) {

				if (!circleUserManager.addCircleUser(circleUsers.get(i))) {

					// Stops at the first rejected user: this method does not remove users added
					// before it, and users after it are not attempted.
					return false;
				}
			}

			return true;
		} catch (BaseRuntimeException e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		} catch (Exception e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		}
	}

	public boolean removeCircles(List<Integer> circleIds)
			throws BizBaseException {

		try {

			for (int i = 0; i < circleIds.size(); i++) {

				// Each Integer is unboxed with intValue, so a null element throws
				// NullPointerException, which is wrapped like any other failure.
				if (!circleManager.removeCircle(circleIds.get(i).intValue())) {

					return false;
				}
			}

			return true;
		} catch (BaseRuntimeException e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		} catch (Exception e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		}
	}

	public boolean deleteCircles(List<Integer> circleIds)
			throws BizBaseException {

		try {

			for (int i = 0; i < circleIds.size(); i++) {

				// Uses deleteCircle rather than the removeCircle call of removeCircles, with the
				// same stop-at-first-failure rule.
				if (!circleManager.deleteCircle(circleIds.get(i).intValue())) {

					return false;
				}
			}

			return true;
		} catch (BaseRuntimeException e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		} catch (Exception e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		}
	}

	public boolean deleteCircleUsersByCircleId(int circleId)
			throws BizBaseException {

		boolean flag = false;

		try {

			// Any exception is rethrown, so the value returned is always the data layer's own
			// answer and the false default is never returned on its own.
			flag = circleUserManager.deleteCircleUsersByCircleId(circleId);
		} catch (BaseRuntimeException e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		} catch (Exception e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		}

		return flag;
	}

	public boolean deleteCircleUsersByCircleId(int circleId,
			List<String> userIds) throws BizBaseException {

		// One CircleUserInfo is reused for all deletions: the circle id is set once and only the
		// user id is overwritten each pass, so each call names the pair of circleId and the
		// current user id.
		CircleUserInfo circleUser = new CircleUserInfo();

		circleUser.setCircleId(circleId);

		try {

			for (int i = 0; i < userIds.size(); i++) {

				circleUser.setUserId(userIds.get(i));

				if (!circleUserManager.deleteCircleUser(circleUser)) {

					return false;
				}
			}

			return true;
		} catch (BaseRuntimeException e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		} catch (Exception e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		}
	}

	public boolean deleteCircleUsersByUserId(String userId)
			throws BizBaseException {

		boolean flag = false;

		try {

			flag = circleUserManager.deleteCircleUsersByUserId(userId);
		} catch (BaseRuntimeException e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		} catch (Exception e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		}

		return flag;
	}

	public boolean deleteCircleUsersByUserId(String userId,
			List<Integer> circleIds) throws BizBaseException {

		CircleUserInfo circleUser = new CircleUserInfo();

		// Mirror of the circle-keyed variant: the user id stays fixed while the circle id changes
		// each pass.
		circleUser.setUserId(userId);

		try {

			for (int i = 0; i < circleIds.size(); i++) {

				circleUser.setCircleId(circleIds.get(i).intValue());

				if (!circleUserManager.deleteCircleUser(circleUser)) {

					return false;
				}
			}

			return true;
		} catch (BaseRuntimeException e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		} catch (Exception e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		}
	}

	public boolean modifyCircle(CircleInfo circle) throws BizBaseException {

		boolean flag = false;

		try {

			flag = circleManager.modifyCircle(circle);
		} catch (BaseRuntimeException e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		} catch (Exception e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		}

		return flag;
	}
	
	public boolean modifyCircle(IData circle) throws BizBaseException {

		boolean flag = false;

		try {

			// The raw map is passed through unchanged, so which fields change depends on the keys
			// it contains as circleManager reads them.
			flag = circleManager.modifyCircle(circle);
		} catch (BaseRuntimeException e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		} catch (Exception e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		}

		return flag;
	}

	public CircleInfo getCircle(int circleId) throws BizBaseException {

		CircleInfo circle = null;

		try {

			// The manager's result, including null, is returned as is.
			circle = circleManager.getCircleByCircleId(circleId);
		} catch (BaseRuntimeException e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		} catch (Exception e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		}

		return circle;
	}

	public List<CircleInfo> queryCirclesByPage(IData data, Pagination pagination)
			throws BizBaseException {

		List<CircleInfo> list = null;

		try {

			// Both arguments go to the data layer unchanged; this method adds only the exception
			// wrapping.
			list = circleManager.queryCirclesByPage(data, pagination);
		} catch (BaseRuntimeException e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		} catch (Exception e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		}

		return list;
	}

	public List<CircleUserInfo> queryCircleUsersByPage(IData data,
			Pagination pagination) throws BizBaseException {

		List<CircleUserInfo> list = null;

		try {

			list = circleUserManager.queryCircleUsersByPage(data, pagination);
		} catch (BaseRuntimeException e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		} catch (Exception e) {

			logger.error(e.getMessage());

			throw new BizBaseException(e);
		}

		return list;
	}

	public CircleManager getCircleManager() {
		return circleManager;
	}

	public void setCircleManager(CircleManager circleManager) {
		// Injection point for the circle data-access object, required before any circle operation.
		this.circleManager = circleManager;
	}

	public CircleUserManager getCircleUserManager() {
		return circleUserManager;
	}

	public void setCircleUserManager(CircleUserManager circleUserManager) {
		// Injection point for the membership data-access object, required before any member
		// operation.
		this.circleUserManager = circleUserManager;
	}

}
