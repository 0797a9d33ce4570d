package com.qualatec.twdpe.base.rule;

import com.qualatec.twdpe.base.rule.pojo.RuleOperInfo;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;

import java.util.List;

/**
 * 
 * 操作VRuleOperInfo表
 * 
 */
public interface IVRuleOperManager {

	/**
	 * 新建规则操作
	 * 
	 * @param vRuleInfo
	 * @throws BizBaseException
	 */
	public int addVRuleOperInfo(RuleOperInfo vRuleInfo) throws BizBaseException;

	/**
	 * 更新字段值
	 * 
	 * @param data
	 * @throws BizBaseException
	 */
	public int modifyField(IData data) throws BizBaseException;

	/**
	 * 删除规则操作
	 * 
	 * @param data
	 * @throws BizBaseException
	 */
	public int deleteVRuleOperInfoById(IData data) throws BizBaseException;

	/**
	 * 查询所有规则操作
	 * 
	 * @param data
	 * @throws BizBaseException
	 */
	public List<RuleOperInfo> queryAllVRuleOperInfo(IData data) throws BizBaseException;
	
	/**
	 * 获取规则操作
	 * 
	 * @param data
	 * @throws BizBaseException
	 */
	public RuleOperInfo getVRuleOperInfoById(IData data) throws BizBaseException;

}
