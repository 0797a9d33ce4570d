package com.qualatec.twdpe.base.rule;

import com.qualatec.twdpe.base.rule.pojo.RuleDataInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * 
 * 操作RuleDataInfo表
 * 
 */
public interface IRuleDataManager {

	/**
	 * 新建规则数据关系
	 * 
	 * @param ruleDataInfo
	 * @throws BizBaseException
	 */
	public int addRuleDataInfo(RuleDataInfo ruleDataInfo) throws BizBaseException;

	/**
	 * 更新字段值
	 * 
	 * @param data
	 * @throws BizBaseException
	 */
	public int modifyField(IData data) throws BizBaseException;

	/**
	 * 获取规则数据关系
	 * 
	 * @param rDataid
	 * @throws BizBaseException
	 */
	public RuleDataInfo getRuleDataInfoById(String rDataid) throws BizBaseException;

	/**
	 * 根据id删除一条规则数据关系
	 * 
	 * @param rDataid
	 * @throws BizBaseException
	 */
	public int deleteRuleDataInfoById(String rDataid) throws BizBaseException;

	/**
	 * 根据ruleId删除规则数据关系
	 * 
	 * @param ruleId
	 * @throws BizBaseException
	 */
	public int deleteRuleDataInfoByRuleId(String ruleId) throws BizBaseException;

	/**
	 * 查询一条规则下所有规则数据关系
	 * 
	 * @param data
	 * @throws BizBaseException
	 */
	public List<RuleDataInfo> queryAllRuleDataInfo(IData data) throws BizBaseException;

	/**
	 * 分页查询所有规则数据关系
	 * 
	 * @param data
	 * @param pagination
	 * @throws BizBaseException
	 */
	public List<RuleDataInfo> queryRuleDataInfoByPage(IData data, Pagination pagination) throws BizBaseException;

}
