package com.qualatec.twdpe.base.rule.engine;

import com.qualatec.twdpe.core.exception.BizBaseException;

/**
 * 规则引擎接口类
 *
 */
public interface IRuleEngineManager {
	
	/**
	 * 执行规则脚本语句
	 * @param ruleFileName 规则脚本文件名称
	 * @param inputDataObjectName 输入参数名称
	 * @param inputData 输入参数
	 * @throws BizBaseException
	 */
	public void runRuleEngine(String ruleFileName, String inputDataObjectName, Object inputData) throws BizBaseException;
	
	/**
	 * 替换脚本语句中的变量部分
	 * @throws BizBaseException
	 */
	public void replaceVarToRegexInRuleFile() throws BizBaseException;
	
	/**
	 * 获取规则脚本语句执行后的返回结果
	 * @param returnResultObjectName 执行后的返回变量名称
	 * @return Object 返回变量的Object类型
	 * @throws BizBaseException
	 */
	public Object getRuleEngineResult(String returnResultObjectName) throws BizBaseException;
	
	/**
	 * 从规则脚本中提取出需要执行的脚本语句部分
	 * @throws BizBaseException
	 */
	public void setRule() throws BizBaseException;
	
	/**
	 * 获取规则脚本内需要替换的语法变量语句
	 * @throws BizBaseException
	 */
	public void setVal() throws BizBaseException;

}
