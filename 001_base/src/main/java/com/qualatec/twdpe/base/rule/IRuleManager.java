package com.qualatec.twdpe.base.rule;

import com.qualatec.twdpe.base.rule.pojo.RuleInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * 
 * 操作RuleInfo表
 * 
 */
public interface IRuleManager {

	/**
	 * 新建规则
	 * 
	 * @param ruleInfo
	 * @throws BizBaseException
	 */
	public String addRuleInfo(RuleInfo ruleInfo) throws BizBaseException;

	/**
	 * 更新字段值
	 * 
	 * @param data
	 * @throws BizBaseException
	 */
	public int modifyField(IData data) throws BizBaseException;

	/**
	 * 删除一条规则
	 * 
	 * @param ruleid
	 * @throws BizBaseException
	 */
	public int removeRuleInfo(String ruleid) throws BizBaseException;

	/**
	 * 获取一条规则信息
	 * 
	 * @param ruleid
	 * @throws BizBaseException
	 */
	public RuleInfo getRuleInfoById(String ruleid) throws BizBaseException;

	/**
	 * 分页查询RuleInfo表所有规则
	 * 
	 * @param data
	 * @param pagination
	 * @throws BizBaseException
	 */
	public List<RuleInfo> queryRuleInfoByPage(IData data, Pagination pagination) throws BizBaseException;

	/**
	 * 查询RuleInfo表所有规则
	 * 
	 * @param data
	 * @throws BizBaseException
	 */
	public List<RuleInfo> queryAllRuleInfo(IData data) throws BizBaseException;
	/**
	 * 根据id删除RuleInfo
	 * @param value
	 * @throws BizBaseException
	 */
	public int deleteRuleInfoById(String value) throws BizBaseException;
	

}
