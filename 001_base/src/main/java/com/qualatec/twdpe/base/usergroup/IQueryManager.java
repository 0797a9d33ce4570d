/*
 * Declares operations on saved queries: a query is added or modified together with its list of
 * QueryItemInfo entries, deleted in bulk by id, listed page by page, or fetched with its items and
 * users by query id. It also supplies reference lists: all operators, all fields, and the list or
 * tree items that belong to a query source.
 */
package com.qualatec.twdpe.base.usergroup;

import com.qualatec.twdpe.base.usergroup.pojo.QueryFieldInfo;
import com.qualatec.twdpe.base.usergroup.pojo.QueryInfo;
import com.qualatec.twdpe.base.usergroup.pojo.QueryItemInfo;
import com.qualatec.twdpe.base.usergroup.pojo.QueryOperatorInfo;
import com.qualatec.twdpe.base.usergroup.pojo.QueryUserInfo;
import com.qualatec.twdpe.base.usergroup.pojo.SourceListItemInfo;
import com.qualatec.twdpe.base.usergroup.pojo.SourceTreeItemInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface IQueryManager {

	public int addQuery(QueryInfo query, List<QueryItemInfo> queryItems)
			throws BizBaseException;

	public boolean deleteQueries(List<Integer> queryIds)
			throws BizBaseException;

	public boolean modifyQuery(QueryInfo query, List<QueryItemInfo> queryItems)
			throws BizBaseException;

	public List<QueryInfo> queryQueriesByPage(IData data,
			Pagination pagination) throws BizBaseException;

	public QueryInfo getQuery(int queryId) throws BizBaseException;

	public List<QueryItemInfo> getQueryItems(int queryId)
			throws BizBaseException;

	public List<QueryUserInfo> getQueryUsers(int queryId)
			throws BizBaseException;

	public List<QueryOperatorInfo> getQueryOperators() throws BizBaseException;

	public List<QueryFieldInfo> getQueryFields() throws BizBaseException;

	/**
	 * These two lookups take a query source id, not a query id, so they are keyed differently from
	 * the per-query getters above.
	 */
	public List<SourceListItemInfo> getSourceListItems(int querySourceId)
			throws BizBaseException;

	public List<SourceTreeItemInfo> getSourceTreeItems(int querySourceId)
			throws BizBaseException;
}
