/*
 * Shared constants for the rights module: type codes, flags, sequence names, default ids and
 * request keys. The sequence names are passed to SqlMapUtil.nextValue by the DAOs to get new ids.
 * AppDao uses SEQ_APP, DataRuleDao uses SEQ_DATARULE and PermissionDao uses SEQ_PERMISSION.
 * ROOT_TREE_VAL, DEFAULT_APP_ID, DEFAULT_ORG_ID and DEFAULT_RULESET_ID all hold -1L, so a -1 on
 * its own does not tell which default it marks.
 */
package com.qualatec.twdpe.base.right.constant;

public class RightConstants {

	/**
	 * These codes are boxed Integer objects, so compare them with equals rather than ==.
	 */
	public final static Integer MODE_TYPE_GENERAL = 1;
	public final static Integer MODE_TYPE_SYSTEM = 2;

	/* 资源的类型 */
	public final static String RESOURCE_TYPE_URL = "url";
	public final static String RESOURCE_TYPE_MENU = "menu";
	public final static String RESOURCE_TYPE_BUTTON = "button";

	/* 删除标识 */
	public final static Integer DELETE_YES = 1;
	public final static Integer DELETE_NO = 0;

	/* 是否可以使用 */
	public final static Integer APP_STATUE_CLOSE = 0;
	public final static Integer APP_STATUE_OPEN = 1;

	/* 规则集合的关系 */
	public final static Integer RULE_RELATION_NO = 1;
	public final static Integer RULE_RELATION_LIST = 2;
	public final static Integer RULE_RELATION_TREE = 3;

	/* 树状结构的跟节点为负一 */
	public final static Long ROOT_TREE_VAL = -1L;

	/* 序列名称 */
	public final static String SEQ_APP = "SEQ_APP";
	public final static String SEQ_DATARULE = "SEQ_DATARULE";
	public final static String SEQ_PERMISSION = "SEQ_PERMISSION";
	public final static String SEQ_ROLE = "SEQ_ROLE";
	/** 当全局应用界限作为选择的应用时用的缺省值 */
	public final static Long DEFAULT_APP_ID = -1L;

	/** 当数据业务的组织 界限没有的缺省值 */
	public final static Long DEFAULT_ORG_ID = -1L;

	/** 当数据权限的规则为空时缺省的ID */
	public final static Long DEFAULT_RULESET_ID = -1L;
	
	/**
	 * 授权树结构节点类型定义，分为R－资源，P－权限，A－应用
	 */
	public final static String GRANT_TREE_NODE_RESOURCE = "R";
	public final static String GRANT_TREE_NODE_PERMISSION = "P";
	public final static String GRANT_TREE_NODE_APP = "A";
	
	/**
	 * 系统内置授予类型，转授和权限授予
	 */
	public final static String SYS_GRANT_TRANSFER = "transfer";
	public final static String SYS_GRANT_GRANT = "grant";

	/**
	 * 系统管理员角色码
	 */
	public final static String ROLE_SYSADMIN = "SYSADMIN";

	/**
	 * These are the lower-case text forms for joining rules, separate from the numeric
	 * RULE_RELATION codes above.
	 */
	public final static String RULESET_RELATION_AND = "and";
	public final static String RULESET_RELATION_OR = "or";

	/**
	 * 提交到规则视图时存储于request中的用户id 
	 */
	public final static String USER_ID_KEY = "CURRENTUSERID";
	/**
	 * These two keys begin with a double underscore and are named in camel case, unlike
	 * USER_ID_KEY and PERMISSION_ID_KEY.
	 */
	public final static String CurrentOrgIdKey = "__CurrentOrgId";
	public final static String CurrentOrgIdRecursionKey = "__CurrentOrgIdRecursion";
	public final static String PERMISSION_ID_KEY = "PERMISSIONID";
	/**
	 * 访问方式定义编码
	 */
	public final static String MODE_VIEW = "view";	
	/**
	 * 资源定义编码前缀
	 */
	public final static String RESOURCE_CODE_PREV = "res";
}
