/*
 * Returns the full operator list from the usergroup.getQueryOperators statement through the
 * inherited session, logging at debug level first; the class keeps no state besides its static
 * logger.
 */
package com.qualatec.twdpe.base.usergroup.dal;

import com.qualatec.twdpe.base.usergroup.pojo.QueryOperatorInfo;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;

import java.util.List;

public class QueryOperatorManager extends SessionDaoSupport {

	private static final Logger logger = LoggerFactory
			.getLogger(QueryOperatorManager.class);

	public List<QueryOperatorInfo> getQueryOperators() {
		logger.debug("getComparisonOperators");
		return this.getSession().selectList(
				"usergroup.getQueryOperators");
	}
}
