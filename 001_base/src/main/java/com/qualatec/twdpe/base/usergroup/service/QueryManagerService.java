/*
 * Serves smart user group operations to callers that pass IData maps. Each method unpacks keys
 * such as Query, QueryItems and QueryId, calls IQueryManager and packs write results as RESULT "1"
 * or "0". The lookups that need a query id return null when it is not positive, before the manager
 * is reached. Two methods read the users a group matches: getQueryUsers reduces them to user ids,
 * while queryQueryUserInfos returns the user objects themselves. Both collaborators are supplied
 * through setters.
 */
package com.qualatec.twdpe.base.usergroup.service;

import com.qualatec.twdpe.base.org.service.UserService;
import com.qualatec.twdpe.base.usergroup.IQueryManager;
import com.qualatec.twdpe.base.usergroup.pojo.QueryFieldInfo;
import com.qualatec.twdpe.base.usergroup.pojo.QueryInfo;
import com.qualatec.twdpe.base.usergroup.pojo.QueryItemInfo;
import com.qualatec.twdpe.base.usergroup.pojo.QueryOperatorInfo;
import com.qualatec.twdpe.base.usergroup.pojo.QueryUserInfo;
import com.qualatec.twdpe.base.usergroup.pojo.SourceListItemInfo;
import com.qualatec.twdpe.base.usergroup.pojo.SourceTreeItemInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.ArrayList;
import java.util.List;

public class QueryManagerService {
	private IQueryManager iQueryManager;
	/**
	 * Written as the USERTYPE value of each per-user map that queryQueryUserInfos builds.
	 */
	private static final String USERTYPE = "USERTYPE3";
	private UserService userService;

	/**
	 * 新增智能用户组
	 * 
	 * @param params
	 *            智能用户组对象（Query），智能用户组条目对象列表（QueryItems）
	 * @return 新增结果
	 * @throws BizBaseException
	 */
	public IData addQuery(IData params) throws BizBaseException {
		// Query and QueryItems are cast without checks, so a value of another type throws
		// ClassCastException.
		QueryInfo query = (QueryInfo) params.get("Query");
		@SuppressWarnings("unchecked")
		List<QueryItemInfo> queryItems = (List<QueryItemInfo>) params
				.get("QueryItems");
		// The manager receives the group and its items in one call; a positive returned id counts
		// as success.
		int queryId = iQueryManager.addQuery(query, queryItems);
		IData data = new DataMap();
		data.put("RESULT", queryId > 0 ? "1" : "0");
		return data;
	}

	/**
	 * 物理删除一批智能用户组及智能用户组的条目
	 * 
	 * @param queryIds
	 *            智能用户组id列表
	 * @return 物理删除结果
	 * @throws BizBaseException
	 */
	public IData deleteQueries(List<Integer> queryIds) throws BizBaseException {
		boolean flag = iQueryManager.deleteQueries(queryIds);
		IData data = new DataMap();
		data.put("RESULT", flag ? "1" : "0");
		return data;
	}

	/**
	 * 修改智能用户组及条目
	 * 
	 * @param params
	 *            智能用户组对象(Query)，智能用户组条目对象列表（QueryItems）
	 * @return 修改结果
	 * @throws BizBaseException
	 */
	public IData modifyQuery(IData params) throws BizBaseException {
		QueryInfo query = (QueryInfo) params.get("Query");
		@SuppressWarnings("unchecked")
		List<QueryItemInfo> queryItems = (List<QueryItemInfo>) params
				.get("QueryItems");
		boolean flag = iQueryManager.modifyQuery(query, queryItems);
		IData data = new DataMap();
		data.put("RESULT", flag ? "1" : "0");
		return data;
	}

	/**
	 * 分页获得智能用户组列表
	 * 
	 * @param iData
	 *            智能用户组查询条件对象
	 * @return 智能用户组结果集
	 * @throws BizBaseException
	 */
	public IData queryQueriesByPage(IData iData) throws BizBaseException {
		List<QueryInfo> result = null;
		IData resultData = new DataMap();
		Pagination page = null;
		// When PAGE is absent, a default Pagination(0, 1000) with counting on and page 1 is used,
		// and it is returned under PAGE together with LIST.
		page = (Pagination) iData.get("PAGE");
		if (page == null) {
			page = new Pagination(0, 1000);
			page.setNeedCount(true);
			page.setCurrPage(1);
		}
		result = iQueryManager.queryQueriesByPage(iData, page);
		resultData.put("PAGE", page);
		resultData.put("LIST", result);
		return resultData;
	}

	/**
	 * 获得一个智能用户组信息
	 * 
	 * @param iData
	 *            智能用户组id
	 * @return 智能用户组信息pojo对象
	 * @throws BizBaseException
	 */
	public QueryInfo getQuery(IData iData) throws BizBaseException {
		int queryId = iData.getInt("QueryId");
		// A non-positive QueryId returns null instead of a QueryInfo.
		if (queryId <= 0) {
			return null;
		}
		return iQueryManager.getQuery(queryId);
	}

	/**
	 * 获得智能用户组下的所有条目
	 * 
	 * @param params
	 *            智能用户组id
	 * @return 智能用户组条目列表
	 * @throws BizBaseException
	 */
	public List<QueryItemInfo> getQueryItems(IData params)
			throws BizBaseException {
		int queryId = params.getInt("QueryId");
		if (queryId <= 0) {
			return null;
		}
		return iQueryManager.getQueryItems(queryId);
	}

	/**
	 * 获得所有智能用户组操作符列表
	 * 
	 * @return 智能用户组操作符列表
	 * @throws BizBaseException
	 */
	public List<QueryOperatorInfo> getQueryOperators() throws BizBaseException {
		return iQueryManager.getQueryOperators();
	}

	/**
	 * 获得智能用户组所有字段列表
	 * 
	 * @return 智能用户组字段列表
	 * @throws BizBaseException
	 */
	public List<QueryFieldInfo> getQueryFields() throws BizBaseException {
		return iQueryManager.getQueryFields();
	}

	/**
	 * 获得通过某一智能用户组所查询出的人员的id列表
	 * 
	 * @param params
	 *            查询条件
	 * @return 用户id列表
	 * @throws BizBaseException
	 */
	public List<String> getQueryUsers(IData params) throws BizBaseException {
		// The list exists before the id check, yet a non-positive id returns null, not an empty
		// list; a valid id with no matches gives an empty list.
		List<String> list = new ArrayList<String>();
		int queryId = params.getInt("QueryId");
		if (queryId <= 0) {
			return null;
		}
		List<QueryUserInfo> users;
		users = iQueryManager.getQueryUsers(queryId);
		// Keeps only the user id of each record, in the order the manager returned them.
		for (QueryUserInfo userInfo : users) {
			list.add(userInfo.getUserid());
		}
		return list;

	}

	/**
	 * 获得数据源列表条框的选择项
	 * 
	 * @param params
	 *            查询条件
	 * @return 选择项
	 * @throws BizBaseException
	 */
	public List<SourceListItemInfo> getSourceListItems(IData params)
			throws BizBaseException {
		// FieldId is forwarded without the range check applied to query ids.
		int fieldId = params.getInt("FieldId");
		return iQueryManager.getSourceListItems(fieldId);
	}

	/**
	 * 获得数据源树的选择项
	 * 
	 * @param params
	 *            查询条件
	 * @return 选择项
	 * @throws BizBaseException
	 */
	public List<SourceTreeItemInfo> getSourceTreeItems(IData params)
			throws BizBaseException {
		int fieldId = params.getInt("FieldId");
		return iQueryManager.getSourceTreeItems(fieldId);
	}

	/**
	 * 查询一个智能分组所包含人员信息
	 * 
	 * @param params
	 *            查询条件
	 * @return 人员信息列表
	 * @throws BizBaseException
	 */
	public List<QueryUserInfo> queryQueryUserInfos(IData params)
			throws BizBaseException {
		// Returns the manager's QueryUserInfo objects in the order received; a non-positive id
		// gives null.
		List<QueryUserInfo> resultList = new ArrayList<QueryUserInfo>();
		int queryId = params.getInt("QueryId");
		if (queryId <= 0) {
			return null;
		}
		List<QueryUserInfo> users = iQueryManager.getQueryUsers(queryId);
		for (QueryUserInfo userInfo : users) {
			IData empData = new DataMap();
			empData.put("USERID", userInfo.getUserid());
			empData.put("USERTYPE", USERTYPE);
			resultList.add(userInfo);
		}
		return resultList;

	}

	public IQueryManager getiQueryManager() {
		return iQueryManager;
	}

	public void setiQueryManager(IQueryManager iQueryManager) {
		this.iQueryManager = iQueryManager;
	}

	public UserService getUserService() {
		return userService;
	}

	public void setUserService(UserService userService) {
		this.userService = userService;
	}
}
