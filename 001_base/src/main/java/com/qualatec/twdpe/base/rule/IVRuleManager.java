package com.qualatec.twdpe.base.rule;

import com.qualatec.twdpe.base.rule.pojo.RuleInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

/**
 * 
 * 操作VRuleInfo表
 * 
 */
public interface IVRuleManager {

	/**
	 * 新建规则
	 * 
	 * @param vRuleInfo
	 * @throws BizBaseException
	 */
	public String addVRuleInfo(RuleInfo vRuleInfo) throws BizBaseException;

	/**
	 * 更新字段值
	 * 
	 * @param data
	 * @throws BizBaseException
	 */
	public int modifyField(IData data) throws BizBaseException;

	/**
	 * 获取一条规则信息
	 * 
	 * @param ruleid
	 * @throws BizBaseException
	 */
	public RuleInfo getVRuleInfoById(String ruleid) throws BizBaseException;

	/**
	 * 分页查询规则
	 * 
	 * @param data
	 * @param pagination
	 * @throws BizBaseException
	 */
	public List<RuleInfo> queryVRuleInfoByPage(IData data, Pagination pagination) throws BizBaseException;

	

}
