package com.qualatec.twdpe.base.rule.util;

/**
 * 字典表配置项
 */

public class RuleConfig {
	/** 规则数据类型 */
	public static final String RULEDATATYPE = "DIC_RULE_DATATPYE";
	/** 算子存储类型 */
	public static final String OPERTYPE = "DIC_RULE_OPTYPE";
	/** 规则状态 */
	public static final String RULESTATE = "DIC_RULE_STATUS";
	/**规则类型 */
	public static final String RULETYPE = "DIC_RULE_RULETYPE";
	
	/** 输入  */
	public static final String RDATATYPE_INPUT = "RDATATYPE_INPUT";
	/** 输出  */
	public static final String RDATATYPE_OUTPUT = "RDATATYPE_OUTPUT";
	/** 临时变量  */
	public static final String RDATATYPE_TEMPVAL = "RDATATYPE_TEMPVAL";
	/** 内置函数 */
	public static final String RDATATYPE_METHOD = "RDATATYPE_METHOD";
	/** 算术运算  */
	public static final String RDATATYPE_ARITHMETIC = "RDATATYPE_ARITHMETIC";
	/** 赋值  */
	public static final String RDATATYPE_ASSIGN = "RDATATYPE_ASSIGN";
	/** 关系运算  */
	public static final String RDATATYPE_RELATION = "RDATATYPE_RELATION";
	/** 逻辑运算  */
	public static final String RDATATYPE_LOGIC = "RDATATYPE_LOGIC";
	/** 逻辑括号 */
	public static final String RDATATYPE_BRACKETS = "RDATATYPE_BRACKETS";

	/** if 算子  */
	public static final String OPERTYPE_IF = "OPERTYPE_IF";
	/** for算子  */
	public static final String OPERTYPE_FOR = "OPERTYPE_FOR";
	/** 普通算子  */
	public static final String OPERTYPE_NORMAL = "OPERTYPE_NORMAL";

	/** 规则未完成  */
	public static final String RULESTATE_DESIGN = "RULESTATE_DESIGN";
	/** 规则已完成  */
	public static final String RULESTATE_COMPLETE = "RULESTATE_COMPLETE";
	
	/** 销售规则类型  */
	public static final String RULETYPE_SALE = "RULETYPE_SALE ";
	
	/** 规则缓存目录  */
	public static final String RULEFILEPATH = "rulefile";

	
	
}
