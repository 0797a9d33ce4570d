/*
 * Reads query-field definitions and the source items each field offers for picking values. The
 * list and tree lookups first load the field row by id, then pass that field's stored relation SQL
 * string as the parameter of their own named statement. This means a field must exist before its
 * items can be read. getQueryFields returns every defined field for building query conditions.
 */
package com.qualatec.twdpe.base.usergroup.dal;

import com.qualatec.twdpe.base.usergroup.pojo.QueryFieldInfo;
import com.qualatec.twdpe.base.usergroup.pojo.SourceListItemInfo;
import com.qualatec.twdpe.base.usergroup.pojo.SourceTreeItemInfo;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;

import java.util.List;

public class QueryFieldManager extends SessionDaoSupport {

	private static final Logger logger = LoggerFactory
			.getLogger(QueryFieldManager.class);

    /**
     * 获取查询字段列表
     * @return
     */
    public List<QueryFieldInfo> getQueryFields() {
		logger.debug("getQueryFields");
        List<QueryFieldInfo> queryFields = getSession().selectList("usergroup.getQueryFields");
        return queryFields;
    }

    /**
     * 根据fieldId从DP_UG_QUERYFIELD表中查询对应的字段
     * @param fieldId
     * @return
     */
    public QueryFieldInfo getQueryField(int fieldId) {
        logger.debug("getQueryField" + " sql:" + fieldId);
        // Looks up the single field row with this id.
        QueryFieldInfo queryField = (QueryFieldInfo) getSession().selectOne("usergroup.getQueryField", fieldId);
        return queryField;
    }
    
    /**
     * 查询字典项
     * @param fieldId
     * @return
     */
    public List<SourceListItemInfo> getSourceListItems(int fieldId) {
        // If the field lookup gives null, the next line throws NullPointerException before any
        // item query runs.
        QueryFieldInfo queryField = this.getQueryField(fieldId);
        String sql = queryField.getRelationSql();
        logger.debug("getSourceListItems" + " sql:" + sql);
    	// The relation SQL string itself is the statement parameter; each row becomes a flat list
    	// item.
    	List<SourceListItemInfo> sourceListItems = getSession().selectList("usergroup.getSourceListItems", sql);
    	return sourceListItems;
    }
    
    /**
     * 查询树形结构项
     * @param fieldId
     * @return
     */
    public List<SourceTreeItemInfo> getSourceTreeItems(int fieldId) {
        QueryFieldInfo queryField = this.getQueryField(fieldId);
        String sql = queryField.getRelationSql();
        // Logs under the getSourceListItems label, so tree lookups show up under that name in
        // debug output.
        logger.debug("getSourceListItems" + " sql:" + sql);
    	// Uses the same relation SQL as the list lookup, but the statement maps rows to tree
    	// items.
    	List<SourceTreeItemInfo> sourceTreeItems = getSession().selectList("usergroup.getSourceTreeItems", sql);
    	return sourceTreeItems;
    }
}
