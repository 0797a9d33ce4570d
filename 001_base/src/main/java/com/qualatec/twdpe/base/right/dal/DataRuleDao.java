/*
 * Stores and queries data rules and their links to permissions through the session from
 * SessionDaoSupport, and each method calls a mapped statement in the right.dataRule namespace.
 * Paged queries pass the caller's Pagination to the session, store the returned rows on that same
 * object and return it. Rule ids come from SqlMapUtil.nextValue, so a caller can take an id before
 * it calls insert. Dynamic queries send an SQL string and its parameter values together in one
 * map.
 */
package com.qualatec.twdpe.base.right.dal;

import com.qualatec.twdpe.base.right.constant.RightConstants;
import com.qualatec.twdpe.base.right.pojo.PermissionRule;
import com.qualatec.twdpe.base.right.pojo.Rule;
import com.qualatec.twdpe.base.right.pojo.RuleList;
import com.qualatec.twdpe.dal.batis.SqlMapUtil;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataRuleDao extends SessionDaoSupport {
	
	public Long getDataRuleId(){
		return SqlMapUtil.nextValue(getSession(), RightConstants.SEQ_DATARULE);
	}

	/**
	 * 新增
	 * 
	 * @param rule
	 */
	public void insert(Rule rule) {
		getSession().insert("right.dataRule.insert", rule);
	}

	/**
	 * 更新
	 * 
	 * @param rule
	 */
	public void update(Rule rule) {
		this.getSession().update("right.dataRule.update", rule);
	}

	/**
	 * 删除
	 * 
	 * @param ruleId
	 */
	public void delete(long ruleId) {
		// ruleId is a primitive long, so a null id cannot reach the delete statement.
		this.getSession().delete("right.dataRule.delete", ruleId);
	}

	/**
	 * 查询全部数据规则
	 * 
	 * @return
	 */
	public RuleList selectAll() {
		return (RuleList) this.getSession().selectList("right.dataRule.selectAll",null,RuleList.class);
	}

	/**
	 * 根据 ruleId查询
	 * 
	 * @param ruleId
	 * @return
	 */
	public Rule selectOne(Long ruleId) {
		return (Rule) this.getSession().selectOne("right.dataRule.selectOne",
				ruleId);
	}

	/**
	 * 根据实体对象数据查询
	 * 
	 * @param rule
	 * @return
	 */
	public List<Rule> selectList(Rule rule) {
		return (List<Rule>) this.getSession().selectList("right.dataRule.selectList", rule);
	}

	/**
	 * 根据实体对象查询+分页参数进行查询
	 * 
	 * @param rule
	 * @param pg
	 * @return
	 */
	public Pagination selectList(Rule rule, Pagination pg) {
		// The same Pagination goes into the query and receives the rows, so the returned object is
		// the argument itself, not a new one.
		List result = this.getSession().selectList("right.dataRule.selectList",
				rule, pg);
		pg.setList(result);
		return pg;
	}

	/**
	 * 查询指定的权限所绑定的数据规则
	 * 
	 * @param permissionId
	 * @param pg
	 * @return
	 */
	public Pagination selectByBinded(long permissionId, Pagination pg) {
		List result = this.getSession().selectList("right.dataRule.selectByBinded",
				permissionId, pg);
		pg.setList(result);
		return pg;
	}
	
	/**
	 * 查询指定的权限所绑定的数据规则
	 * 
	 * @param permissionId
	 * @return
	 */
	public List<Rule> selectByBinded(long permissionId){
		// Runs the same statement without a Pagination, so the rows come back as a plain list.
		return this.getSession().selectList("right.dataRule.selectByBinded",permissionId);
	}

	/**
	 * 查询指定的权限未绑定的数据规则
	 * 
	 * @param permissionId
	 * @param pg
	 * @return
	 */
	public Pagination selectByNoBinded(long permissionId, Pagination pg) {
		List result = this.getSession().selectList(
				"right.dataRule.selectByNoBinded", permissionId, pg);
		pg.setList(result);
		return pg;
	}
	
	public List findDynamicSqlDatas(String sql, Map values){
		// Copies values so the caller's map is left unchanged. values must not be null, and any
		// "sql" entry in it is replaced by the sql argument.
		Map params=new HashMap(values);
		params.put("sql", sql);
		return this.getSession().selectList("right.dataRule.findDynamicSqlDatas", params);
	}
	

	public void insertPerssionRule(PermissionRule permissionRule) {
		getSession().insert("right.dataRule.insertPerssionRule", permissionRule);
	}

	public void deletePerssionRule(PermissionRule permissionRule) {
		getSession().delete("right.dataRule.deletePerssionRule", permissionRule);
	}

	public void batchDeletePerssionRule(Map map){
		getSession().delete("right.dataRule.batchDeletePerssionRule", map);
	}

}
