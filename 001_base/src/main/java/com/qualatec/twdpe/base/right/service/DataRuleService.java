package com.qualatec.twdpe.base.right.service;

import com.qualatec.twdpe.base.right.pojo.DataBusinessList;
import com.qualatec.twdpe.base.right.pojo.PermissionRule;
import com.qualatec.twdpe.base.right.pojo.Rule;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;

public interface DataRuleService {
	
	/**
	 * 获取数据业务分组列表
	 * @return	数据业务分组列表
	 */
	public DataBusinessList getDataBusinesses();
	
	/**
	 * 获取所有规则（包括组和条件），规则表达式为动词式查询字串
	 * @return	规则列表
	 */
	public List<Rule> getRules();
	
	/**
	 * 向规则集合中添加一个新规则
	 * @param rule	要添加的规则
	 */
	public void addRule(Rule rule);
	
	/**
	 * 修改某规则的信息
	 * @param rule	修改后的规则信息
	 */
	public void modifyRule(Rule rule);
	
	/**
	 * 根据规则ID删除某个规则（组和条件都可以）
	 * @param ruleId 规则ID
	 */
	public void deleteRule(long ruleId);
	
	/**
	 * 批量删除规则
	 * @param ruleIds	规则ID列表
	 */
	public void deleteRules(List<Long> ruleIds);
	
	/**
	 * 获取某个规则的详细信息
	 * @param ruleId	规则ID
	 * @return	规则对象
	 */
	public Rule getRule(long ruleId);
	
	/**
	 * 根据特定条件查询规则
	 * @param rule 条件对象
	 * @param pagination 分页参数
	 * @return 包含分页信息的查询记录集
	 */
	public Pagination queryRules(Rule rule,Pagination pagination);
	
	/**
	 * 根据特定条件查询规则
	 * @param rule 条件对象
	 * @return 符合条件的记录集合
	 */
	public List<Rule> queryRules(Rule rule);
	
	/**
	 * 为权限规则器指定业务规则（子类型为“条件”和“组”都可以）
	 * @param permissionId	权限ID
	 * @param ruleId	规则ID
	 */
	public void bindPermission(long permissionId,long ruleId);
	
	/**
	 * 为权限规则器指定多个业务规则（主要强调完全替换）
	 * @param permissionId	权限ID
	 * @param ruleIds	规则ID列表
	 */
	public void bindPermissions(long permissionId,List<Long> ruleIds);

	/**
	 * 为权限规则器去除业务规则。不用担心因为不存在而删除不了，换句话说这个方法你只需要想在结果上去掉该规则的绑定时就可以调用了，你不需要考虑它是不是已经被去掉了。
	 * @param permissionId	权限ID
	 * @param ruleId	规则ID
	 */
	public void unbindPermission(long permissionId,long ruleId);
	
	/**
	 * 为权限规则器去除业务规则。不用担心因为不存在而删除不了，换句话说这个方法你只需要想在结果上去掉该规则的绑定时就可以调用了，你不需要考虑它是不是已经被去掉了。
	 * @param permissionRule	权限与规则的绑定关系
	 */
	public void unbindPermission(PermissionRule permissionRule);

	/**
	 * 为权限规则器去除多个业务规则。不用担心因为不存在而删除不了，换句话说这个方法你只需要想在结果上去掉该规则的绑定时就可以调用了，你不需要考虑它是不是已经被去掉了。
	 * @param permissionId	权限ID
	 * @param ruleIds	规则ID列表
	 */
	public void unbindPermissions(long permissionId,List<Long> ruleIds);

	/**
	 * 为某些业务规则去掉某些已经绑定的权限器。
	 * @param ruleIds	规则的ID列表
	 * @param permissionIds	不想保持绑定关系的权限列表
	 */
	public void unbindPermissions(List<Long> ruleIds,List<Long> permissionIds);

	/**
	 * 得到已被绑定在某权限器的业务规则。
	 * @param permissionId	权限器ID
	 * @return	业务规则结果清单
	 */
	public List<Rule> getBindedRules(long permissionId);
	
	/**
	 * 取得已绑定的业务规则
	 * @param permissionId 绑定的权限ID
	 * @param pagination 分页参数
	 * @return 已绑定至权限器的业务规则列表（包含分页信息）
	 */
	public Pagination queryBindedRules(long permissionId,Pagination pagination);
	
	/**
	 * 取得未绑定的业务规则
	 * @param permissionId 绑定的权限ID
	 * @param pagination 分页参数
	 * @return 未绑定至权限器的业务规则列表（包含分页信息）
	 */
	public Pagination queryNoBindRules(long permissionId,Pagination pagination);
}
