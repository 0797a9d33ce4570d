package com.qualatec.twdpe.base.rule;

import com.qualatec.twdpe.base.rule.pojo.RuleOperInfo;
import com.qualatec.twdpe.core.exception.BizBaseException;

import java.util.List;

/**
 * 
 * 操作RuleOperInfo表
 * 
 */
public interface IRuleOperManager {

	/**
	 * 新建规则操作
	 * 
	 * @param ruleOperInfo
	 * @throws BizBaseException
	 */
	public int addRuleOperInfo(RuleOperInfo ruleOperInfo) throws BizBaseException;

	/**
	 * 删除一条规则下所有规则操作信息
	 * 
	 * @param ruleid
	 * @throws BizBaseException
	 */
	public int deleteRuleOperInfoByRuleId(String ruleid) throws BizBaseException;

	/**
	 * 查询一条规则下所有规则操作信息
	 * 
	 * @param ruleid
	 * @throws BizBaseException
	 */
	public List<RuleOperInfo> queryRuleOperInfoByRuleId(String ruleid) throws BizBaseException;

}
