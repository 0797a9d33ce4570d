package com.qualatec.twdpe.base.right.service;

import com.qualatec.twdpe.base.right.pojo.Authorization;
import com.qualatec.twdpe.base.right.pojo.GrantNode;
import com.qualatec.twdpe.base.right.pojo.GrantNodeList;
import com.qualatec.twdpe.base.right.pojo.GrantRow;
import com.qualatec.twdpe.base.right.pojo.Member;
import com.qualatec.twdpe.base.right.pojo.Resource;
import com.qualatec.twdpe.base.right.pojo.Rule;
import com.qualatec.twdpe.base.right.pojo.Scope;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.List;
import java.util.Map;

/**
 *  授权服务接口
 *  
 *  针对特权操作提供授权、删除授权、获取授权等操作
 * 
 *
 */
public interface AuthorityService {
	
	/** 用授权参数查询授权范围
	 * 
	 * @param scope	授权参数对象，授权范围限定条件
	 * @return	授权范围信息
	 */
	public List<Scope> queryScopes(Scope scope);

	/** 将用户角色的权限授予用户，并设置用户行为记录有效
	 * 
	 * @param authorization 用户权限授权内容对象
	 */
	public void privilege(Authorization authorization);

	/** 将用户角色的权限批量授予多个用户
	 * 
	 * @param userAuthorizations 用户权限授权内容对象集合
	 */
	public <T extends Authorization> void privilege(List<T> userAuthorizations);

	/** 取消对用户角色某项权限的授权，并设置用户行为记录无效。
	 * 
	 * @param userAuthorization 用户权限授权内容对象
	 */
	public void deletePrivilege(Authorization userAuthorization);

	/** 
	 * 取消对用户角色多项权限的授权，并设置用户行为记录无效。
	 * 
	 * @param userAuthorizations 用户权限授权内容对象集合
	 */
	public void deletePrivilege(List<Authorization> userAuthorizations);

	/** 删除指定用户角色的权限(从用户角色限权表中删除)
	 * 
	 * @param scope  用户角色的一组权限，即限权范围对象
	 */
	public void deleteScope(Scope scope);

	/** 在数据库里插入用户角色的权限
	 * 
	 * @param scope 限权范围对象
	 */
	public void insertScope(Scope scope);

	/** 判断用户对资源的某种访问方式是否有权利。
	 * 
	 * @attention 该方法用作界面的“按钮级别”的按钮可见性和可用，以及功能操作是否具有权利的判断。而不“隐藏”范围权限维度的权利。
	 * 
	 * @param userId 用户ID
	 * @param permissionId  权限ID，详见{@link Permission}
	 * @return true-有某种权利;false-无某种权利。
	 */
	public boolean hasPrivilege(long userId, long permissionId);

	/**
	 * 判断用户对资源的某种访问方式是否有权利。
	 * @attention 该方法用作界面的“按钮级别”的按钮可见性和可用，以及功能操作是否具有权利的判断。而不“隐藏”范围权限维度的权利。
	 * 
	 * @param userId 用户ID
	 * @param resourceCode 资源代码,详见{@link Resource}
	 * @param modeId 协议ID，详见{@link AccessMode}
	 * @return true-有某种权利;false-无某种权利。
	 */
	public boolean hasPrivilege(long userId, String resourceCode, String modeId);

	/** 获得用户对某种权限的范围信息。某权限的范围信息通常由资源和协议唯一定义。
	 * 
	 * @param userId	用户ID
	 * @param permissionId	权限ID
	 * @return	权限范围信息列表，如果该用户未被授权该权限，则返回null。
	 */
	public List<Scope> getPrivilegeScopes(long userId, long permissionId);

	/** 获得用户对资源某协议的范围信息。
	 * 
	 * @param userId	用户ID
	 * @param resourceCode 资源代码
	 * @param modeId	协议ID
	 * @return	范围信息列表，如果未找到返回的是 null。
	 */
	public List<Scope> getPrivilegeScopes(long userId, String resourceCode, String modeId);

	/** 获得角色拥有的某种权限所作用于的范围。
	 * 
	 * @param roleId	角色ID
	 * @param permissionId 权限ID
	 * @return	范围信息列表，当返回null时表示未找到，而当返回的只是空的List对象时才表示该权限完全没限制范围。
	 */
	public List<Scope> getRoleScopes(long roleId, long permissionId);

	/** 获得用户在某角色下拥有的限权范围信息。
	 * 
	 * @param userId	用户ID
	 * @param roleId	角色ID
	 * @return	用户指定角色下的限权信息列表
	 */
	public List<Scope> getUserRoleScopes(long userId, long roleId);
	
	/** 对给定的列表按某种权限过滤，过滤的列表元素本身的类型应该扩展自{@link BasePOJO}类型。如ScopeBase类。
	 * @param userId	用户ID
	 * @param permissionId 权限ID
	 * @param dataList	待过滤的列表
	 * @param map 表达式或者属性名
	 * @return	过滤后的列表
	 */
	public List filterDatas(long userId, long permissionId, List dataList, Map map);
	public List filterDatas(long userId, long permissionId, List dataList, Map map, Map<String,String> filterFieldRelations);
	
	/** 对给定的资源列表按某种协议进行授权过滤，返回允许用户操作的资源列表
	 * @param userId	用户ID
	 * @param resourceList	待过滤的资源列表
	 * @param modeId	协议ID
	 * @return	混合后的全部有权限操作的资源列表
	 */
	public List<Resource> filterResources(long userId, List<Resource> resourceList,	String modeId);

	/** 获得用户已被授权的资源与协议的对应关系
	 * 
	 * @param userId	用户ID
	 * @return	资源与协议的对应列表
	 */
	public List<String> getPrivilegeResourceModes(long userId, String modeId);

	/**
	 * 带有分页查询的参数查询方法
	 * @param scope	授权参数对象
	 * @param pagination 分页参数
	 * @return 分页查询结果
	 */
	public Pagination queryScopes(Scope scope,Pagination pagination);

	/**
	 * 查询角色授权应用对应的功能树，用于以树形结构显示
	 * @param roleId 角色id
	 * @param appId	应用id
	 * @param onlyChecked	true，只查询角色被授权的用户件
	 */
	@SuppressWarnings("rawtypes")
	public List<GrantNode> getRoleGrantAuthTrees(long roleId, long appId, boolean onlyChecked);
	
	/**
	 * 查询用户授权应用对应的功能树，用于以树形结构显示
	 * @param userId 用户id
	 * @param appId	应用id
	 * @param onlyChecked	true，只查询用户被授权的功能件
	 */
	public List<GrantNode> getUserGrantAuthTrees(long userId, long appId, boolean onlyChecked);
	
	/**
	 * 查询客户端应用授权树
	 */
	public GrantNodeList getGrantAuthTrees(long roleId, long appId,boolean onlyChecked);
	
	/** 
	 * 查询某角色所有授权资源组成的树形结构
	 */
	public List<GrantNode> getRoleGrantAuthTreeView(long roleId);

	/** 
	 * 查询某用户所有授权资源组成的树形结构
	 */
	public List<GrantNode> getUserGrantAuthTreeView(long userId);
	
	/**
	 * 获得数据管理中的数据限权条件
	 */
	public String getPrivilegedSqlWhere(long userId, long permissionId,
			Map<String, Object> contextData);

	public String getPrivilegedSqlWhere(long userId, long permissionId,
			Map<String, Object> contextData, Map<String, String> guiParamAlias);

	/**
	 * 通过规则获得数据管理中的数据限权条件
	 */
	public List getDataLimitList(long userId, long permissionId,
			Map<String, Object> contextData, Map<String, String> guiParamAlias);
	
	/**
	 * 得到数据限权类型声明的自定义规则（包括入口）
	 * @param userId	数据自定义规则请求方的用户ID
	 * @param permissionId	数据自定义规则请求方所关联的权限ID
	 * @return	规则列表，返回入口即所有规则（即便对于正常情况而言有了全部规则后就不用再关心分组规则了，分组规则也会被单独得出存放于返回列表中了）
	 */
	public List<Rule>  getScopeRules(long userId, long permissionId);
	
	/**
	 * 获取授权信息
	 * @param appId	应用id
	 * @param objectId	成员ID
	 * @param parentCode	上级资源代码
	 * @param memberType	成员类型
	 */
	public List<GrantRow> getGrantAuthView(long appId,Long objectId,String parentCode,Member.MemberType memberType);
	
	public List<GrantRow> getGrantAuthView(long appId, Member.MemberType memberType);
	
	/**
	 * 查询组织机构授权应用对应的功能树，用于以树形结构显示
	 * @param appId	应用id
	 * @param memberType	人员类型
	 */
	public GrantNodeList getGrantAuthTrees(long appId, Member.MemberType memberType);
}
