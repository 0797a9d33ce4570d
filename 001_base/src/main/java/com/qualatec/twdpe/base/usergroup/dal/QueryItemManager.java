/*
 * Stores the condition items of saved queries. Each item links to its query through QUERYID and
 * has its own ITEMID taken from a sequence. addQueryItem and modifyQueryItem build the same
 * six-key map from an item. Single-item writes succeed only when exactly one row changes, but
 * deleteQueryItems needs at least one row. The service layer relies on that when it clears a
 * query's items before writing new ones.
 */
package com.qualatec.twdpe.base.usergroup.dal;

import com.qualatec.twdpe.base.usergroup.pojo.QueryItemInfo;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;

import java.util.List;

/**
 * 
 * 查询项数据库管理类
 *
 */
public class QueryItemManager extends SessionDaoSupport {
	/**
	 * 数据库中的表名
	 */
	public static final String TableName = "DP_UG_QUERYITEM";
	
	private static final Logger logger = LoggerFactory
			.getLogger(QueryItemManager.class);

	/**
	 * 增加一条查询项数据
	 * 
	 * @param queryItem
	 * @return boolean
	 */
	public boolean addQueryItem(QueryItemInfo queryItem) {
		// These keys must match the ones in modifyQueryItem, because both statements read the same
		// names.
		IData data = new DataMap();
		data.put("QUERYID", queryItem.getQueryId());
		data.put("ITEMID", queryItem.getItemId());
		data.put("FIELDID", queryItem.getFieldId());
		data.put("OPERATORID", queryItem.getOperatorId());
		data.put("ITEMVALUE", queryItem.getItemValue());
		data.put("ITEMTEXT", queryItem.getItemText());
		// The caller sets QUERYID and ITEMID first; this method assigns neither.
		int result = getSession().insert("usergroup.addQueryItem", data);
		if (1 == result) {
			return true;
		}
		return false;
	}

	/**
	 * 删除一条查询项数据
	 * 
	 * @param queryItemId
	 * @return boolean
	 */
	public boolean deleteQueryItem(int queryItemId) {
		IData map = new DataMap();
		map.put("ITEMID", queryItemId);
		// Deletes by item id alone; a count other than 1 gives false.
		int result = getSession().delete("usergroup.deleteQueryItem", map);
		if (1 == result) {
			return true;
		}
		return false;
	}

	/**
	 * 删除一组查询项数据
	 * 
	 * @param queryId
	 * @return boolean
	 */
	public boolean deleteQueryItems(int queryId) {
		IData map = new DataMap();
		map.put("QUERYID", queryId);
		int result = getSession().delete("usergroup.deleteQueryItems", map);
		// Zero matches counts as failure. A query with three items returns true, but one with none
		// returns false, and callers that clear items first then stop.
		if (0 < result) {
			return true;
		}
		return false;
	}

	/**
	 * 更新查询项数据
	 * 
	 * @param queryItem
	 * @return boolean
	 */
	public boolean modifyQueryItem(QueryItemInfo queryItem) {
		IData data = new DataMap();
		data.put("QUERYID", queryItem.getQueryId());
		data.put("ITEMID", queryItem.getItemId());
		data.put("FIELDID", queryItem.getFieldId());
		data.put("OPERATORID", queryItem.getOperatorId());
		data.put("ITEMVALUE", queryItem.getItemValue());
		data.put("ITEMTEXT", queryItem.getItemText());
		// Sends every column again, so all fields of the item must be filled, not only the changed
		// ones.
		int result = getSession().update("usergroup.modifyQueryItem", data);
		if (1 == result) {
			return true;
		}
		return false;
	}

	/**
	 * 查询查询项列表
	 * 
	 * @param queryId
	 * @return List<QueryItemInfo>
	 */
	public List<QueryItemInfo> getQueryItems(int queryId) {
		// Loads all condition items of one query; the service layer also uses them to resolve
		// users.
		logger.debug("getQueryItems" + " sql:" + queryId);
		List<QueryItemInfo> queryItems = getSession().selectList(
				"usergroup.getQueryItems", queryId);
		return queryItems;
	}
	
    /**
     * 新增行，获取查询项Id自增序列
     * @return int
     */
    public int getNewQueryItemId() {
        // The sequence result is unboxed to int, so a null result throws NullPointerException;
        // each call uses up one id.
        return (Integer) getSession().selectOne("usergroup.getNewQueryItemId");
    }

}
