/*
 * Reads and writes circle-membership links, each a pair of circle id and user id. Adding or
 * deleting a single link succeeds only when exactly one row is affected. The bulk deletes by
 * circle or by user treat any non-negative count as success, zero included, so clearing an empty
 * circle or a user with no links still returns true.
 */
package com.qualatec.twdpe.base.usergroup.dal;

import com.qualatec.twdpe.base.usergroup.pojo.CircleUserInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * 
 * 圈子人员数据库管理类
 *
 */
public class CircleUserManager extends SessionDaoSupport {
	/**
	 * 数据库中的表名
	 */
	public static final String TableName = "DP_UG_CIRCLEUSER";

    private static final Logger logger = LoggerFactory
    .getLogger(CircleUserManager.class);
	
	/**
	 * 增加一条圈子人员关联数据
	 * @param circleUser
	 * @return
	 */
	public boolean addCircleUser(CircleUserInfo circleUser) {
		// A duplicate or failed insert that affects no rows gives false.
		int result = getSession().insert("usergroup.addCircleUser", this.toData(circleUser));
		if (1 == result) {
			return true;
		}
		return false;
	}

	/**
	 * 删除一条圈子人员关联数据
	 * @param circleUser
	 * @return
	 */
	public boolean deleteCircleUser(CircleUserInfo circleUser) {
		IData map = new DataMap();
		// Circle id and user id together pick the single link to remove.
		map.put("CIRCLEID", circleUser.getCircleId());
		map.put("USERID", circleUser.getUserId());
		int result = getSession().delete("usergroup.deleteCircleUser", map);
		if (1 == result) {
			return true;
		}
		return false;
	}

	/**
	 * 按圈子ID删除圈子人员关联数据
	 * @param circleId
	 * @return
	 */
	public boolean deleteCircleUsersByCircleId(int circleId) {
		IData map = new DataMap();
		map.put("CIRCLEID", circleId);
		int result = getSession().delete("usergroup.deleteCircleUsersByCircleId", map);
		// Zero deleted rows still counts as success, because a circle may have no members.
		if (0 <= result) {
			return true;
		}
		return false;
	}

	/**
	 * 按用户ID删除圈子人员关联数据
	 * @param userId
	 * @return
	 */
	public boolean deleteCircleUsersByUserId(String userId) {
		IData map = new DataMap();
		map.put("USERID", userId);
		int result = getSession().delete("usergroup.deleteCircleUsersByUserId", map);
		// As with the circle-wide delete, a user in no circle still returns true.
		if (0 <= result) {
			return true;
		}
		return false;
	}

	/**
	 * 通过条件获取圈子人员列表
	 * @param pageData
	 * @param pagination
	 * @return
	 */
	public List<CircleUserInfo> queryCircleUsersByPage(IData pageData,
			Pagination pagination) {
		// Logs the filter map, then selects one page of links that match pageData.
		logger.debug("getCircleUsersByPage" + " parserSQL:" + pageData);
		List<CircleUserInfo> circleUsers = getSession().selectList(
				"usergroup.queryCircleUsersByPage", pageData, pagination);
		return circleUsers;
	}
	
	/**
	 * 将DBO转换为data
	 */
	private IData toData(CircleUserInfo circleUser) {
		// Only the two link columns are sent; the insert needs nothing else.
		IData data = new DataMap();
		data.put("CIRCLEID", circleUser.getCircleId());
		data.put("USERID", circleUser.getUserId());
		return data;
	}

}
