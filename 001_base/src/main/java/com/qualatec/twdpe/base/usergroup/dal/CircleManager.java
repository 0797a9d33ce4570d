/*
 * Reads and writes circle rows through named statements in the usergroup namespace of the session.
 * Each write reports true only when exactly one row is affected, and false for zero or several.
 * Circles can be removed in two ways: removeCircle only sets the ISDELETE flag and keeps the row,
 * while deleteCircle deletes it. toData supplies the upper-case key names that addCircle and
 * modifyCircle pass to their statements.
 */
package com.qualatec.twdpe.base.usergroup.dal;

import com.qualatec.twdpe.base.usergroup.pojo.CircleInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * 
 * 圈子数据库管理类
 *
 */
public class CircleManager extends SessionDaoSupport {
	/**
	 * 数据库中的表名
	 */
	public static final String TableName = "DP_UG_CIRCLE";

	private static final Logger logger = LoggerFactory
			.getLogger(CircleManager.class);

	/**
	 * 增加一条圈子数据
	 * 
	 * @param circle
	 * @return boolean
	 */
	public boolean addCircle(CircleInfo circle) {
		// A count of 1 is success; 0 or more than 1 gives false.
		int result = getSession().insert("usergroup.addCircle", this.toData(circle));
		if (1 == result) {
			return true;
		}
		return false;
	}

	/**
	 * 将一条圈子数据标记为已删除
	 * 
	 * @param circleId
	 * @return boolean
	 */
	public boolean removeCircle(int circleId) {
		IData map = new DataMap();
		map.put("CIRCLEID", circleId);
		// Soft delete: the row stays and only ISDELETE becomes 1.
		map.put("ISDELETE", 1);
		int result = getSession().update("usergroup.removeCircle", map);
		if (1 == result) {
			return true;
		}
		return false;
	}
	/**
	 * 删除一条圈子数据
	 * @param circleId
	 * @return
	 */
	public boolean deleteCircle(int circleId) {
		IData map = new DataMap();
		map.put("CIRCLEID", circleId);
		// Hard delete of the row, unlike removeCircle.
		int result = getSession().delete("usergroup.deleteCircle", map);
		if (1 == result) {
			return true;
		}
		return false;
	}


	/**
	 * 更新圈子数据
	 * 
	 * @param circle
	 * @return boolean
	 */
	public boolean modifyCircle(CircleInfo circle) {
		int result = getSession().update("usergroup.modifyCircle", this.toData(circle));
		if (1 == result) {
			return true;
		}
		return false;
	}

	/**
	 * Sends a caller-built map to the same statement as the CircleInfo overload, so its keys must
	 * use the names toData produces, such as CIRCLEID.
	 */
	public boolean modifyCircle(IData params) {
		int result = getSession().update("usergroup.modifyCircle", params);
		if (1 == result) {
			return true;
		}
		return false;
	}

	/**
	 * 查询圈子列表
	 * 
	 * @param pageData
	 * @param pagination
	 * @return List<CircleInfo>
	 */
	public List<CircleInfo> queryCirclesByPage(IData pageData,
			Pagination pagination) {
		// Logs the filter map at debug level before the paged select runs.
		logger.debug("queryCircleByPage" + " parserSQL:" + pageData);
		List<CircleInfo> labels = getSession().selectList(
				"usergroup.queryCirclesByPage", pageData, pagination);
		return labels;
	}
	
	/**
	 * 根据圈子ID获取圈子实体
	 * @param circleId
	 * @return
	 */
	public CircleInfo getCircleByCircleId(int circleId) {
		logger.debug("getCircleByCircleId" + " sql:" + circleId);
		CircleInfo circle = (CircleInfo) getSession().selectOne(
				"usergroup.getCircleByCircleId", circleId);
		return circle;
	}

	/**
	 * 新增行，获取圈子Id自增序列
	 * 
	 * @return int
	 */
	public int getNewCircleId() {
		// The result is cast and unboxed to int, so a null result from the sequence statement
		// throws NullPointerException.
		return (Integer) getSession().selectOne("usergroup.getNewCircleId");
	}

	/**
	 * 将DBO转换为data
	 */
	private IData toData(CircleInfo circle) {
		// One key set for both insert and update, so a new column has to be added here to reach
		// either statement.
		IData data = new DataMap();
		data.put("CIRCLEID", circle.getCircleId());
		data.put("CIRCLENAME", circle.getCircleName());
		data.put("CREATORID", circle.getCreatorId());
		data.put("CREATETIME", circle.getCreateTime());
		data.put("CIRCLEDESC", circle.getCircleDescription());
		data.put("ISDELETE", circle.getIsDelete());
		return data;
	}
}
