/*
 * Data access for smart user groups: the insert, delete, update, paged list and single lookup
 * calls each run a named statement in the usergroup namespace through the inherited session. The
 * three write methods report success only when exactly one row changed. getQueryUsers is the
 * involved path: it turns a list of condition items into a dynamic SELECT over DP_USER. It looks
 * up each item's field through the injected QueryFieldManager, so that collaborator must be set
 * first. The SQL text and its bound values then travel together in one map to the
 * usergroup.getQueryUsers statement.
 */
package com.qualatec.twdpe.base.usergroup.dal;

import com.qualatec.twdpe.base.usergroup.pojo.QueryFieldInfo;
import com.qualatec.twdpe.base.usergroup.pojo.QueryInfo;
import com.qualatec.twdpe.base.usergroup.pojo.QueryItemInfo;
import com.qualatec.twdpe.base.usergroup.pojo.QueryUserInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.SQLParser;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public class QueryManager extends SessionDaoSupport {
	public static final String TableName = "DP_UG_QUERY";
	private static final Logger logger = LoggerFactory
			.getLogger(QueryManager.class);

	/**
	 * 新增智能用户组
	 * 
	 * @param query
	 *            智能用户组对象
	 * @return 新增结果
	 */
	public boolean addQuery(QueryInfo query) {
		IData param = new DataMap();
		param.put("QUERYID", query.getQueryId());
		param.put("QUERYNAME", query.getQueryName());
		param.put("CREATORID", query.getCreatorId());
		param.put("CREATETIME", query.getCreateTime());
		param.put("QUERYDESC", query.getQueryDescription());
		// Returns true only for an insert count of exactly 1; a count of 0, or more than 1, gives
		// false.
		if (this.getSession().insert("usergroup.addQuery", param) == 1)
			return true;
		return false;
	}

	/**
	 * 物理删除智能用户组
	 * 
	 * @param queryId
	 *            智能用户组id
	 * @return 删除结果
	 */
	public boolean deleteQuery(int queryId) {
		IData param = new DataMap();
		param.put("QUERYID", queryId);
		// An id that matches no row deletes 0 rows and so yields false.
		int flag = this.getSession().delete("usergroup.deleteQuery", param);
		if (flag == 1)
			return true;
		return false;

	}

	/**
	 * 修改智能用户组
	 * 
	 * @param query
	 *            智能用户组对象
	 * @return 修改结果
	 */
	public boolean modifyQuery(QueryInfo query) {
		IData param = new DataMap();
		param.put("QUERYID", query.getQueryId());
		param.put("QUERYNAME", query.getQueryName());
		param.put("QUERYDESC", query.getQueryDescription());
		// Only id, name and description are passed to the update; creator and create time are not
		// sent.
		if (this.getSession().update("usergroup.modifyQuery", param) == 1)
			return true;
		return false;
	}

	/**
	 * 分页获得智能用户组列表
	 * 
	 * @param iData
	 *            查询条件
	 * @param page
	 *            分页对象
	 * @return 智能用户组信息列表
	 */
	public List<QueryInfo> queryQueriesByPage(IData iData, Pagination page) {
		logger.debug("queryQueryByPage parserSQL:" + iData);

		// The conditions map goes through unchanged as the statement parameter, with the
		// Pagination handed to the session beside it.
		return this.getSession().selectList(
				"usergroup.queryQueriesByPage", iData, page);
	}

	/**
	 * 获得智能用户组信息
	 * 
	 * @param queryId
	 *            智能用户组id
	 * @return 智能用户组信息对象
	 */
	public QueryInfo getQuery(int queryId) {
		logger.debug("getQueryByQueryId parserSQL:" + queryId);
		// The bare int id is the whole parameter, and the single result is cast to QueryInfo.
		return (QueryInfo) this.getSession().selectOne("usergroup.QueryInfo",
				queryId);
	}

	/**
	 * 获得智能用户组人员列表
	 * 
	 * @param queryItems
	 *            智能用户组条目对象列表
	 * @return 查询的人员列表
	 */
	@SuppressWarnings("unchecked")
	public List<QueryUserInfo> getQueryUsers(List<QueryItemInfo> queryItems) {
		// param collects every bound value while parser accumulates the SQL text; both are merged
		// into one map at the end.
		IData param = new DataMap();
		SQLParser parser = new SQLParser(param);
		// The 1=1 head lets every condition begin with " and "; with an empty item list the
		// statement selects every DP_USER row.
		parser.addSQL("select USERID,MOBILENO,EMAIL139 from DP_USER where 1=1");
		for (int i = 0; i < queryItems.size(); i++) {
			// Each item costs one field lookup, and its field code serves as both the column name
			// and the placeholder name, so two items on the same field overwrite each other's
			// bound value.
			QueryFieldInfo field = queryFieldManager.getQueryField(queryItems
					.get(i).getFieldId());
			String fieldCode = field.getFieldCode();
			param.put("FIELDNAME", fieldCode);
			parser.addSQL(" and ");
			parser.addSQL(fieldCode);
			switch (queryItems.get(i).getOperatorId()) {
			// Operator 1 with itemValue "20,30" on a type 1 field AGE yields " and AGE between
			// :AGE0 and :AGE1" with AGE0=20 and AGE1=30. A value without a comma throws
			// ArrayIndexOutOfBoundsException when values[1] is read.
			case 1:
				// 大于或等于 itemValue,小于或等于 itemValue 区间,用逗号分开。
				String values[] = queryItems.get(i).getItemValue().split(",");
				parser.addSQL(" between :");
				parser.addSQL(fieldCode);
				parser.addSQL("0 and :");
				parser.addSQL(fieldCode);
				parser.addSQL("1");
				// Field type sets the Java type of the bound value: type 1 is parsed as int, type
				// 2 stays a string and type 3 goes through DateUtil.parseDateFormat. A non-numeric
				// type 1 value throws NumberFormatException.
				switch (field.getFieldType()) {
				case 1:
					param.put(fieldCode + "0", Integer.parseInt(values[0]));
					param.put(fieldCode + "1", Integer.parseInt(values[1]));
					break;
				case 2:
					param.put(fieldCode + "0", values[0]);
					param.put(fieldCode + "1", values[1]);
					break;
				case 3:
					param.put(fieldCode + "0",
							DateUtil.parseDateFormat(values[0]));
					param.put(fieldCode + "1",
							DateUtil.parseDateFormat(values[1]));
					break;
				}
				break;
			// Operator 2 writes the comparison before the trailing placeholder name. Type 2 text
			// "abc" on NAME becomes " and NAME like :NAME" with NAME="%abc%", a contains match,
			// while types 1 and 3 compare with "=".
			case 2:
				switch (field.getFieldType()) {
				case 1:
					parser.addSQL("= :");
					param.put(fieldCode,
							Integer.parseInt(queryItems.get(i).getItemValue()));
					break;
				case 2:
					parser.addSQL(" like :");
					param.put(fieldCode,
							"%" + queryItems.get(i).getItemValue() + "%");
					break;
				case 3:
					parser.addSQL("= :");
					param.put(fieldCode,
							DateUtil.parseDateFormat(queryItems.get(i)
									.getItemValue()));
					break;
				default:
					break;
				}

				parser.addSQL(fieldCode);
				break;
			// Operator 3 is an exact "=" match for every type, so, unlike operator 2, a type 2
			// value is bound without wildcards.
			case 3:
				parser.addSQL("= :");
				parser.addSQL(fieldCode);
				switch (field.getFieldType()) {
				case 1:
					param.put(fieldCode,
							Integer.parseInt(queryItems.get(i).getItemValue()));
					break;
				case 2:
					param.put(fieldCode, queryItems.get(i).getItemValue());
					break;
				case 3:
					param.put(fieldCode,
							DateUtil.parseDateFormat(queryItems.get(i)
									.getItemValue()));
					break;
				}

				break;
			}
		}
		logger.debug("getQueryByQueryId parserSQL:" + param);
		IData data = new DataMap();
		data.putAll(param);
		// Rewrites each :NAME placeholder as #{NAME}, so ":AGE0 and :AGE1" becomes "#{AGE0} and
		// #{AGE1}"; the copied values sit in the same map under those names, beside the SQL key.
		data.put("SQL", parser.getSQL().replaceAll(":(\\w+)", "#{$1}"));
		return this.getSession().selectList(
				"usergroup.getQueryUsers", data);

	}

	/**
	 * 获得一个新的智能用户组id
	 * 
	 * @return 智能用户组id
	 */
	public int getNewQueryId() {
		// The selected value is cast to Integer and unboxed, so a null result throws
		// NullPointerException.
		return (Integer) this.getSession().selectOne("usergroup.getNewQueryId");
	}

	/**
	 * Set through setQueryFieldManager; getQueryUsers dereferences it once for every item.
	 */
	private QueryFieldManager queryFieldManager;

	public QueryFieldManager getQueryFieldManager() {
		return queryFieldManager;
	}

	/**
	 * 设置智能用户组字段管理类
	 * 
	 * @param queryFieldManager
	 *            智能用户组字段管理类
	 */
	public void setQueryFieldManager(QueryFieldManager queryFieldManager) {
		this.queryFieldManager = queryFieldManager;
	}
}
