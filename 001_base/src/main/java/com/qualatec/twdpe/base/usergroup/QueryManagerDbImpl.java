/*
 * Manages saved user queries, where each query is a header row plus a list of condition items, and
 * serves the lookup lists used to build them: fields, operators and per-field source items. The
 * add, modify and delete methods drive queryManager and queryItemManager in a fixed order; every
 * read hands off to a single DAO. Each method logs the message of any exception and rethrows it
 * wrapped in BizBaseException. The four DAO fields are filled through the setters and must be set
 * before any call. No method here undoes rows already written when a later step returns false.
 */
package com.qualatec.twdpe.base.usergroup;

import com.qualatec.twdpe.base.common.BaseImplSupport;
import com.qualatec.twdpe.base.usergroup.dal.QueryFieldManager;
import com.qualatec.twdpe.base.usergroup.dal.QueryItemManager;
import com.qualatec.twdpe.base.usergroup.dal.QueryManager;
import com.qualatec.twdpe.base.usergroup.dal.QueryOperatorManager;
import com.qualatec.twdpe.base.usergroup.pojo.QueryFieldInfo;
import com.qualatec.twdpe.base.usergroup.pojo.QueryInfo;
import com.qualatec.twdpe.base.usergroup.pojo.QueryItemInfo;
import com.qualatec.twdpe.base.usergroup.pojo.QueryOperatorInfo;
import com.qualatec.twdpe.base.usergroup.pojo.QueryUserInfo;
import com.qualatec.twdpe.base.usergroup.pojo.SourceListItemInfo;
import com.qualatec.twdpe.base.usergroup.pojo.SourceTreeItemInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BaseRuntimeException;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.Serializable;
import java.util.List;

/**
 * QUERY查询功能的管理类
 *
 */
public class QueryManagerDbImpl extends BaseImplSupport implements
		IQueryManager, Serializable {
	private static final long serialVersionUID = 1L;
	private static final Logger logger = LoggerFactory
			.getLogger(QueryManagerDbImpl.class);

	/**
	 * Handles query header rows, new query ids, paged listing and turning condition items into
	 * users.
	 */
	private QueryManager queryManager;
	/**
	 * Owns the condition-item rows and their id sequence; every write method here goes through it.
	 */
	private QueryItemManager queryItemManager;
	private QueryOperatorManager queryOperatorManager;
	private QueryFieldManager queryFieldManager;

	/**
	 * Returns the stored query id on success, or -1 as soon as any insert reports failure. For
	 * example, a query with id 0 and two items gets a fresh id such as 57, and both items get
	 * queryId 57 and their own new item ids.
	 */
	public int addQuery(QueryInfo query, List<QueryItemInfo> queryItems)
			throws BizBaseException {
		try {
			// A zero or negative id means the caller has none yet; a positive id is kept as given.
			if (0 >= query.getQueryId()) {
				query.setQueryId(queryManager.getNewQueryId());
			}
			// Nothing has been written yet if the header insert fails, so -1 here leaves no rows
			// behind.
			if (true != queryManager.addQuery(query)) {
				return -1;
			}
			// An empty list saves the header alone. The items are changed in place, so the
			// caller's objects end up holding the assigned ids.
			for (int i = 0; i < queryItems.size(); i++) {
				queryItems.get(i).setQueryId(query.getQueryId());
				queryItems.get(i).setItemId(
						queryItemManager.getNewQueryItemId());
				// Stops at the first failed item; the header and any earlier items stay stored.
				if (true != queryItemManager.addQueryItem(queryItems.get(i))) {
					return -1;
				}
			}
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return query.getQueryId();
	}

	/**
	 * Each id in turn has its header deleted and then its items. The loop stops at the first
	 * false. deleteQueryItems reports false when no item rows match, so a query without items
	 * returns false after its header is gone, and the later ids are skipped.
	 */
	public boolean deleteQueries(List<Integer> queryIds) throws BizBaseException {
		try {
			for (int i = 0; i < queryIds.size(); i++) {
				if (true != queryManager.deleteQuery(queryIds.get(i))) {
					return false;
				}
				if (true != queryItemManager.deleteQueryItems(queryIds.get(i))) {
					return false;
				}
			}
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return true;
	}

	/**
	 * Replaces all items instead of editing them: it updates the header, deletes every existing
	 * item, then inserts the given list with new item ids. Item ids therefore change on each
	 * modify. A query that had no items returns false at the delete step, after the header has
	 * already been updated.
	 */
	public boolean modifyQuery(QueryInfo query, List<QueryItemInfo> queryItems)
			throws BizBaseException {
		try {
			if (true != queryManager.modifyQuery(query)) {
				return false;
			}
			if (true != queryItemManager.deleteQueryItems(query.getQueryId())) {
				return false;
			}
			// An empty list leaves the query with no items.
			for (int i = 0; i < queryItems.size(); i++) {
				queryItems.get(i).setQueryId(query.getQueryId());
				queryItems.get(i).setItemId(
						queryItemManager.getNewQueryItemId());
				if (true != queryItemManager.addQueryItem(queryItems.get(i))) {
					return false;
				}
			}
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return true;
	}

	/**
	 * pageData carries the filter and pagination the page window; both go to the DAO unchanged.
	 */
	public List<QueryInfo> queryQueriesByPage(IData pageData,
			Pagination pagination) throws BizBaseException {
		List<QueryInfo> queries = null;
		try {
			queries = queryManager.queryQueriesByPage(pageData, pagination);
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return queries;
	}

	public QueryInfo getQuery(int queryId) throws BizBaseException {
		QueryInfo query = null;
		try {
			query = queryManager.getQuery(queryId);
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return query;
	}

	public List<QueryItemInfo> getQueryItems(int queryId)
			throws BizBaseException {
		List<QueryItemInfo> queryItems = null;
		try {
			queryItems = queryItemManager.getQueryItems(queryId);
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return queryItems;
	}

	/**
	 * Runs in two steps: it loads the query's stored condition items, then passes that list to
	 * queryManager, which resolves it to the matching users.
	 */
	public List<QueryUserInfo> getQueryUsers(int queryId)
			throws BizBaseException {
		List<QueryItemInfo> queryItems = null;
		List<QueryUserInfo> users = null;
		try {
			queryItems = queryItemManager.getQueryItems(queryId);
			users = queryManager.getQueryUsers(queryItems);
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return users;
	}

	public List<QueryOperatorInfo> getQueryOperators() throws BizBaseException {
		List<QueryOperatorInfo> queryOperators = null;
		try {
			queryOperators = queryOperatorManager.getQueryOperators();
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return queryOperators;
	}

	public List<QueryFieldInfo> getQueryFields() throws BizBaseException {
		List<QueryFieldInfo> queryFields = null;
		try {
			queryFields = queryFieldManager.getQueryFields();
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return queryFields;
	}

	/**
	 * fieldId picks a query field whose stored relation SQL produces the flat item list.
	 */
	public List<SourceListItemInfo> getSourceListItems(int fieldId)
			throws BizBaseException {
		List<SourceListItemInfo> sourceItems = null;
		try {
			sourceItems = queryFieldManager.getSourceListItems(fieldId);
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return sourceItems;
	}

	/**
	 * Same lookup as getSourceListItems, but the rows are mapped to tree items.
	 */
	public List<SourceTreeItemInfo> getSourceTreeItems(int fieldId)
			throws BizBaseException {
		List<SourceTreeItemInfo> sourceItems = null;
		try {
			sourceItems = queryFieldManager.getSourceTreeItems(fieldId);
		} catch (BaseRuntimeException e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		} catch (Exception e) {
			logger.error(e.getMessage());
			throw new BizBaseException(e);
		}
		return sourceItems;
	}

	/**
	 * @return the queryManager
	 */
	public QueryManager getQueryManager() {
		return queryManager;
	}

	/**
	 * @param queryManager
	 *            the queryManager to set
	 */
	public void setQueryManager(QueryManager queryManager) {
		this.queryManager = queryManager;
	}

	/**
	 * @return the queryItemManager
	 */
	public QueryItemManager getQueryItemManager() {
		return queryItemManager;
	}

	/**
	 * @param queryItemManager
	 *            the queryItemManager to set
	 */
	public void setQueryItemManager(QueryItemManager queryItemManager) {
		this.queryItemManager = queryItemManager;
	}

	/**
	 * @return the queryOperatorManager
	 */
	public QueryOperatorManager getQueryOperatorManager() {
		return queryOperatorManager;
	}

	/**
	 * @param queryOperatorManager
	 *            the queryOperatorManager to set
	 */
	public void setQueryOperatorManager(
			QueryOperatorManager queryOperatorManager) {
		this.queryOperatorManager = queryOperatorManager;
	}

	/**
	 * @return the queryFieldManager
	 */
	public QueryFieldManager getQueryFieldManager() {
		return queryFieldManager;
	}

	/**
	 * @param queryFieldManager
	 *            the queryFieldManager to set
	 */
	public void setQueryFieldManager(QueryFieldManager queryFieldManager) {
		this.queryFieldManager = queryFieldManager;
	}
}
