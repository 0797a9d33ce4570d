/*
 * Turns a list of data rules into one condition string, either as SQL where-text or as an OGNL
 * expression evaluated to true or false. Each rule's value is resolved according to its source
 * type, split into a list, formatted by data type and written as "#code in {v1,v2}" pieces.
 * Consecutive kept rules with the same biz code are OR'd inside one parenthesised group, and
 * different codes are AND'd. getSqlValue then rewrites the OGNL syntax into SQL, while
 * getBooleanValue evaluates it against a copy of the source data taken at construction.
 */
package com.qualatec.twdpe.base.right.expression;

import com.qualatec.twdpe.base.right.dal.DataRuleDao;
import com.qualatec.twdpe.base.right.pojo.Rule;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.bean.BeanUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.ibatis.ognl.Ognl;
import org.apache.ibatis.ognl.OgnlException;

/**
 * 表达式计算，将业务编码数据规则转换为sql字符串
 */
public class ExpressionParser implements Expression {
	public static final Logger logger = LoggerFactory
			.getLogger(ExpressionParser.class);
	// 规则
	private List<Rule> rules;
	// 源数据，维护规则用到的值也从这里取出
	private Map<String, Object> context = new HashMap<String, Object>(0);
	// OGNL表达式求值用的环境数据
	private Map<String, Object> ognlContext = new HashMap<String, Object>(0);
	// 别名转换，将源数据中的属性编码映射成数据库的字段编码
	private Map<String, String> nameMapping = new HashMap<String, String>(0);

	/**
	 * 构造方法,构造多个规则表达式需要类构造
	 * 
	 * @param rules
	 * @param context
	 * @param nameMapping
	 */
	public ExpressionParser(List<Rule> rules, Map context,
			Map<String, String> nameMapping) {
		this.rules = rules;
		// The map is stored by reference and must not be null, since initOgnlContext calls keySet
		// on it at once.
		this.context = context;
		this.nameMapping = nameMapping;
		// 初始化OGNL环境数据
		initOgnlContext();
	}

	/**
	 * 构造方法，构造多个规则表达式需要实现此构造
	 * 
	 * @param rules
	 * @param context
	 */
	public ExpressionParser(List<Rule> rules, Map context) {
		// nameMapping keeps its empty default here, so every biz code is used as the column name
		// unchanged.
		this.rules = rules;
		this.context = context;
		// 初始化OGNL环境数据
		initOgnlContext();
	}

	/**
	 * 构造方法
	 * 
	 * @param rule
	 *            规则
	 * @param context
	 *            源数据
	 */
	public ExpressionParser(Rule rule, Map context) {
		// A single rule is wrapped in a list so the building code handles one or many rules the
		// same way.
		List<Rule> list = new ArrayList<Rule>();
		list.add(rule);
		this.rules = list;
		this.context = context;
		// 初始化OGNL环境数据
		initOgnlContext();
	}

	/**
	 * 根据源数据中的各个属性为OGNL表达式初始化环境数据
	 */
	private void initOgnlContext() {
		// ognlContext is filled only once, here, so keys added to context later reach getRuleValue
		// but not OGNL evaluation.
		Iterator it = context.keySet().iterator();
		// 循环源数据中的属性
		while (it.hasNext()) {
			String key = it.next().toString();
			ognlContext.put(key, context.get(key));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.qualatec.twdpe.base.right.expression.Expression#getSqlValue()
	 */
	public String getSqlValue() {
		String expression = builderRuleExpression();
		// 将表达式转换成sql表达式
		logger.debug("Sql value expression:" + expression);
		// A blank result is returned as "" untouched. The order turns "(#dept in {'a','b'})" into
		// "(dept in ('a','b'))".
		if (StringUtils.isNotBlank(expression)) {
			expression = cleanOgnlVariable(expression);
			expression = cleanInOperator(expression);
			expression = cleanEqualVariable(expression);
		}
		return expression;
	}

	/**
	 * 清理Ognl变量
	 * 
	 * @param expression
	 * @return
	 */
	private String cleanOgnlVariable(String expression) {
		return expression.replaceAll("#", "");
	}
	
	/**
	 * 清理==为=
	 * 
	 * @param expression
	 * @return
	 */
	private String cleanEqualVariable(String expression) {
		return expression.replaceAll("==", "=");
	}
	/**
	 * 把in操作符替换掉
	 * 
	 * @param expression
	 * @return
	 */
	private String cleanInOperator(String expression) {
		// 把集合的{}改成()
		expression = expression.replaceAll("\\{", "(");
		expression = expression.replaceAll("\\}", ")");
		return expression;
	}

	/**
	 * 创建规则表达式
	 * 
	 * @return String
	 */
	private String builderRuleExpression() {
		StringBuilder ruleBuilder = new StringBuilder();
		if (rules != null) {
			String bizCode = null;
			// 迭代规则，组装所有规则的sql
			for (int i = 0; i < rules.size(); i++) {
				Rule rule = rules.get(i);
				String sqlwhere = getRuleExpression(rule);
				if (StringUtils.isNotBlank(sqlwhere)) {
					// getBizCode must not be null here. bizCode starts as null, so the first kept
					// rule opens "(". Rules with codes A, A, B give "(a1 or a2) and (b1)". A rule
					// with a blank expression is skipped and leaves bizCode unchanged.
					if (rule.getBizCode().equals(bizCode)) {
						ruleBuilder.append(" or ");
					} else if (ruleBuilder.length() == 0) {
						ruleBuilder.append("(");
					} else {
						ruleBuilder.append(") and (");
					}
					ruleBuilder.append(sqlwhere);
					bizCode = rule.getBizCode();
				}
			}
			// Closes the last open group only when at least one rule was kept.
			if (ruleBuilder.length() != 0) {
				ruleBuilder.append(")");
			}
		}

		return ruleBuilder.length() > 0 ? ruleBuilder.toString() : "";
	}

	/**
	 * 获取表达式
	 * 
	 * @param rule
	 * @return
	 */
	private String getRuleExpression(Rule rule) {
		String code = getNameingMapping(rule.getBizCode());
		String operator = "in";
		// 获取规则的值
		Object value = getRuleValue(rule);
		StringBuffer buffer = new StringBuffer();
		List<String> list = this.getListValue(rule.getDataType(), value);
		if (list != null && list.size() > 0) {
			// 每1000个值拆分为一个in子句
			for (int i = 0; i < list.size(); i++) {
				// A new "#code in {" piece starts every 1000 values, so 2500 values give pieces of
				// 1000, 1000 and 500 joined by " or ".
				if (i % 1000 == 0) {
					if (i != 0) {
						buffer.append("}");
						buffer.append(" or ");
					}
					buffer.append("#").append(code).append(" ")
							.append(operator).append(" ").append("{");
				} else {
					buffer.append(',');
				}
				buffer.append(list.get(i));
			}
			buffer.append("}");
		}
		return buffer.toString();
	}

	/**
	 * 将数据转换成List
	 * 
	 * @param dataType
	 * @param value
	 * @return
	 */
	private List<String> getListValue(String dataType, Object value) {
		// A null value produces no list, so the rule yields "" and builderRuleExpression skips it.
		if (value == null) {
			return null;
		}
		if (value instanceof List) {
			List list = (List) value;
			List<String> newList = new ArrayList<String>(list.size());
			for (int i = 0; i < list.size(); i++) {
				// A null element comes back from getValue as null and is written out as the text
				// "null" by StringBuffer.append.
				newList.add(getValue(dataType, list.get(i)));
			}
			return newList;
		} else if (value instanceof String) {
			// A comma-separated string such as "1,2" becomes two values, each of which is
			// formatted by data type.
			String[] stringArray = ((String) value).split(",");
			List<String> newList = new ArrayList<String>(stringArray.length);
			for (int i = 0; i < stringArray.length; i++) {
				newList.add(getValue(dataType, stringArray[i]));
			}
			return newList;
		} else {
			// Any other object is taken as one value through toString, without the data-type
			// formatting.
			List<String> newList = new ArrayList<String>(1);
			newList.add(value.toString());
			return newList;
		}
	}

	/**
	 * 按数据类型格式化值
	 * 
	 * @param dataType
	 * @param value
	 * @return
	 */
	private String getValue(String dataType, Object value) {
		if (value == null) {
			return null;
		}
		// Only "string" changes the value: it is quoted and any apostrophes are doubled, so
		// O'Brien becomes 'O''Brien'. All other types use toString.
		if ("double".equals(dataType)) {
			return value.toString();
		} else if ("int".equals(dataType)) {
			return value.toString();
		} else if ("string".equals(dataType)) {
			// 单引号转义，防止破坏字符串字面量
			return "'" + value.toString().replace("'", "''") + "'";
		} else {
			return value.toString();
		}
	}

	/**
	 * 根据sourceType取得规则中的值
	 * 
	 * @param rule
	 * @return
	 */
	private Object getRuleValue(Rule rule) {
		// An unknown source type falls through and returns null, so the rule is dropped from the
		// expression.
		String sourceType = rule.getSourceType();
		// 从页面获取的数据，任意
		if (SourceType.CONSTANT.equals(sourceType)) {
			String ruleValue = rule.getRuleValue();
			return ruleValue;
			// 环境变量
		} else if (SourceType.VARIABLE.equals(sourceType)) {
			Object obj = context.get(rule.getRuleValue());
			return obj;
			// 函数
		} else if (SourceType.FUNCTION.equals(sourceType)) {
			String ruleValue = rule.getRuleValue();
			// The value must read "bean#method". A missing part or a failing call is logged and
			// rethrown as a RuntimeException. The method receives the whole context map.
			String[] functions = ruleValue.split("#");
			Object obj = null;
			try {
				obj = BeanUtil.callBean(functions[0], functions[1],
						new Object[] { this.context },
						new Class[] { Map.class });
			} catch (Exception e) {
				logger.error("", e);
				throw new RuntimeException(e);
			}
			return obj;
		} else if (SourceType.SQL.equals(sourceType)) {
			DataRuleDao dao = (DataRuleDao) ContextManager
					.getComponentManager().getComponent(DataRuleDao.class);
			// 规则值
			String sql = rule.getRuleValue();
			Map<String, Object> params = new HashMap<String, Object>();
			// 正则，查找规则值中#{}标签的变量名，然后将源数据中的值作为参数绑定
			String regex = "#\\{\\w+\\}";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(sql);
			while (matcher.find()) {
				String group = matcher.group();
				// 取出变量
				String unWrap = group.substring(2, group.length() - 1);
				// 获取变量值
				Object val = context.get(unWrap);
				params.put(unWrap, val == null ? "" : val
						.toString());
			}
			// The query result is returned as a List and goes through getListValue's List branch.
			List<Object> list = dao.findDynamicSqlDatas(sql, params);
			return list;
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.qualatec.twdpe.base.right.expression.Expression#getBooleanValue()
	 */
	public boolean getBooleanValue() {
		String expression = builderRuleExpression();
		logger.info("Boolean value expression:" + expression);
		if (StringUtils.isNotBlank(expression)) {
			try {
				// The expression is evaluated without the SQL clean-up, so the #names resolve
				// against ognlContext and {..} is an OGNL list for "in". An OgnlException is
				// logged and the method returns false.
				return (Boolean) Ognl.getValue(expression, this.ognlContext,
						new HashMap());
			} catch (final OgnlException e) {
				logger.error("", e);
			}
			return false;
		}
		return false;
	}

	/**
	 * A blank or missing mapping falls back to the biz code itself.
	 */
	private String getNameingMapping(String ruleCode) {
		String nameing = nameMapping.get(ruleCode);
		return StringUtils.isBlank(nameing) ? ruleCode : nameing;
	}
}
