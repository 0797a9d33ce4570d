/*
 * Declares circle management: creating circles and adding members, two ways of dropping circles,
 * deleting membership rows by circle or by user, optionally limited to a list, changing a circle
 * from an object or a map, and paged queries over circles and members. Every operation reports
 * failure as BizBaseException, and boolean results signal whether the data layer accepted the
 * change.
 */
package com.qualatec.twdpe.base.usergroup;

import com.qualatec.twdpe.base.usergroup.pojo.CircleInfo;
import com.qualatec.twdpe.base.usergroup.pojo.CircleUserInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface ICircleManager {

	/**
	 * CircleManagerDbImpl returns the circle id, assigning a new one when the given id is zero or
	 * below, or -1 when the insert fails.
	 */
	public int addCircle(CircleInfo circle) throws BizBaseException;

	public boolean addCircleUsers(List<CircleUserInfo> circleUsers)
			throws BizBaseException;

	public boolean removeCircles(List<Integer> circleIds)
			throws BizBaseException;

	public boolean deleteCircles(List<Integer> circleIds)
			throws BizBaseException;

	public boolean deleteCircleUsersByCircleId(int circleId)
			throws BizBaseException;

	public boolean deleteCircleUsersByCircleId(int circleId,
			List<String> userIds) throws BizBaseException;

	public boolean deleteCircleUsersByUserId(String userId)
			throws BizBaseException;

	public boolean deleteCircleUsersByUserId(String userId,
			List<Integer> circleIds) throws BizBaseException;

	public boolean modifyCircle(CircleInfo circle) throws BizBaseException;
	
	public boolean modifyCircle(IData map) throws BizBaseException;

	public CircleInfo getCircle(int circleId) throws BizBaseException;

	public List<CircleInfo> queryCirclesByPage(IData data,
			Pagination pagination) throws BizBaseException;

	public List<CircleUserInfo> queryCircleUsersByPage(IData data,
			Pagination pagination) throws BizBaseException;
}
