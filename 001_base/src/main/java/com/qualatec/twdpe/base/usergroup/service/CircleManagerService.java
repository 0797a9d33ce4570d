/*
 * Wraps ICircleManager calls for circles and their members, turning boolean or id results into an
 * IData map whose RESULT entry is "1" for success and "0" otherwise, except modifyCircle(IData),
 * which stores Integer values. Methods that take an IData first read their own keys. They return
 * null without calling the manager when an id is not positive or a list is null or empty.
 * deleteCircles chains two manager steps, and both paged queries supply a default Pagination when
 * the caller sends none. The manager must be injected through setiCircleManager before any call.
 */
package com.qualatec.twdpe.base.usergroup.service;

import com.qualatec.twdpe.base.usergroup.ICircleManager;
import com.qualatec.twdpe.base.usergroup.pojo.CircleInfo;
import com.qualatec.twdpe.base.usergroup.pojo.CircleUserInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * 圈子管理服务管理类
 * 
 */
public class CircleManagerService {

	/**
	 * Injected through setiCircleManager; every method dereferences it.
	 */
	private ICircleManager iCircleManager;

	/**
	 * 新增圈子
	 * 
	 * @param circle
	 * @return
	 * @throws BizBaseException
	 */
	public IData addCircle(CircleInfo circle) throws BizBaseException {
		// Any positive returned id counts as success; 0 or a negative id gives "0".
		int circleId = iCircleManager.addCircle(circle);
		IData data = new DataMap();
		data.put("RESULT", circleId > 0 ? "1" : "0");
		return data;
	}

	/**
	 * 往圈子中添加人员
	 * 
	 * @param circleUsers
	 * @return
	 * @throws BizBaseException
	 */
	public IData addCircleUsers(List<CircleUserInfo> circleUsers)
			throws BizBaseException {
		boolean flag = iCircleManager.addCircleUsers(circleUsers);
		IData data = new DataMap();
		data.put("RESULT", flag ? "1" : "0");
		return data;
	}

	/**
	 * 逻辑删除一批圈子
	 * 
	 * @param circleIds
	 * @return
	 * @throws BizBaseException
	 */
	public IData removeCircles(List<Integer> circleIds) throws BizBaseException {
		boolean flag = iCircleManager.removeCircles(circleIds);
		IData data = new DataMap();
		data.put("RESULT", flag ? "1" : "0");
		return data;
	}

	/**
	 * 物理删除一批圈子，以及删除与圈子相关的人员
	 * 
	 * @param circleIds
	 * @return
	 * @throws BizBaseException
	 */
	public IData deleteCircles(List<Integer> circleIds)
			throws BizBaseException {
		// Circles are deleted first and their members only afterwards, one circle at a time. If
		// the circle delete fails, no member delete runs. The loop stops at the first member
		// delete that returns false, so later circles' members are not tried and RESULT is "0"
		// even though the circles are already gone.
		boolean flag = iCircleManager.deleteCircles(circleIds);
		// 当删除圈子时，删除圈子人员
		if (flag) {
			for (int i = 0; i < circleIds.size(); i++) {
				if (!iCircleManager
						.deleteCircleUsersByCircleId(circleIds.get(i))) {
					flag = false;
					break;
				}
			}
		}
		IData data = new DataMap();
		data.put("RESULT", flag ? "1" : "0");
		return data;
	}

	/**
	 * 根据圈子id删除依赖于圈子的人员
	 * 
	 * @param iData
	 * @return
	 * @throws BizBaseException
	 */
	public IData deleteCircleUsersByCircleId(IData iData)
			throws BizBaseException {
		// Expects CircleId as an int and UserIds as a List of String; a failed check returns null
		// instead of a RESULT map, so callers must handle null.
		int circleId = iData.getInt("CircleId");
		@SuppressWarnings("unchecked")
		List<String> userIds = (List<String>) iData.get("UserIds");
		if (circleId <= 0 || userIds == null || userIds.isEmpty()) {
			return null;
		}

		boolean flag = iCircleManager.deleteCircleUsersByCircleId(circleId,
				userIds);

		IData data = new DataMap();
		data.put("RESULT", flag ? "1" : "0");
		return data;
	}

	/**
	 * 根据人员id物理删除一批圈子与人员的关联关系
	 * 
	 * @param userId
	 * @return
	 * @throws BizBaseException
	 */
	public IData deleteCircleUsersByUserId(String userId)
			throws BizBaseException {
		boolean flag = iCircleManager.deleteCircleUsersByUserId(userId);
		IData data = new DataMap();
		data.put("RESULT", flag ? "1" : "0");
		return data;
	}

	/**
	 * 根据人员id与圈子id列表,删除人员与一些圈子的关系
	 * 
	 * @param iData
	 * @return
	 * @throws BizBaseException
	 */
	public IData deleteCircleUsersByUserId(IData iData)
			throws BizBaseException {
		// A null or empty UserId, or a null or empty CircleIds list, returns null without reaching
		// the manager.
		String userId = iData.getString("UserId");
		@SuppressWarnings("unchecked")
		List<Integer> circleIds = (List<Integer>) iData.get("CircleIds");
		if (userId == null || "".equals(userId) || circleIds == null
				|| circleIds.isEmpty()) {
			return null;
		}
		boolean flag = iCircleManager.deleteCircleUsersByUserId(userId,
				circleIds);
		IData data = new DataMap();
		data.put("RESULT", flag ? "1" : "0");
		return data;
	}

	/**
	 * 更新圈子信息
	 * 
	 * @param circle
	 * @return
	 * @throws BizBaseException
	 */
	public IData modifyCircle(CircleInfo circle) throws BizBaseException {
		boolean flag = iCircleManager.modifyCircle(circle);
		IData data = new DataMap();
		data.put("RESULT", flag ? "1" : "0");
		return data;
	}

	/**
	 * 更新圈子信息
	 * 
	 * @param circle
	 * @return
	 * @throws BizBaseException
	 */
	public IData modifyCircle(IData circle) throws BizBaseException {
		boolean flag = iCircleManager.modifyCircle(circle);
		IData data = new DataMap();
		// RESULT here holds Integer 1 or 0, not the strings used by every other method of this
		// class.
		data.put("RESULT", flag ? 1 : 0);
		return data;
	}

	/**
	 * 根据圈子id，获得圈子信息
	 * 
	 * @param iData
	 * @return
	 * @throws BizBaseException
	 */
	public CircleInfo getCircle(IData iData) throws BizBaseException {
		int circleId = iData.getInt("CircleId");
		// A non-positive CircleId yields null rather than a lookup.
		if (circleId <= 0) {
			return null;
		}
		return iCircleManager.getCircle(circleId);
	}

	/**
	 * 获得所有圈子
	 * 
	 * @param iData
	 * @return
	 * @throws BizBaseException
	 */
	public IData queryCirclesByPage(IData iData) throws BizBaseException {
		List<CircleInfo> result = null;
		IData resultData = new DataMap();
		Pagination page = null;
		// Without a PAGE entry, a Pagination(0, 1000) that counts and starts at page 1 is used.
		// The same page object is returned under PAGE, so any state the manager sets on it reaches
		// the caller, and LIST holds the rows.
		page = (Pagination) iData.get("PAGE");
		if (page == null) {
			page = new Pagination(0, 1000);
			page.setNeedCount(true);
			page.setCurrPage(1);
		}
		result = iCircleManager.queryCirclesByPage(iData, page);
		resultData.put("PAGE", page);
		resultData.put("LIST", result);
		return resultData;
	}

	/**
	 * 获得所有圈子人员
	 * 
	 * @param iData
	 * @return
	 * @throws BizBaseException
	 */
	public IData queryCircleUsersByPage(IData iData) throws BizBaseException {
		List<CircleUserInfo> result = null;
		IData ret = new DataMap();
		// Same defaulting of the page as in queryCirclesByPage.
		Pagination page = (Pagination) iData.get("PAGE");
		if (page == null) {
			page = new Pagination(0, 1000);
			page.setNeedCount(true);
			page.setCurrPage(1);
		}
		result = iCircleManager.queryCircleUsersByPage(iData, page);
		ret.put("PAGE", page);
		ret.put("LIST", result);
		return ret;
	}

	public ICircleManager getiCircleManager() {
		return iCircleManager;
	}

	public void setiCircleManager(ICircleManager iCircleManager) {
		this.iCircleManager = iCircleManager;
	}

}
