/*
 * Constants for business logging: operator and application codes with display names,
 * operation-type keywords, module id and name pairs for the operations, user-center and merchant
 * platforms, field codes that index into FIELD_MAP, result status codes and log table names. The
 * String fields are compile-time constants, so code using them inlines the literal values and must
 * be recompiled when one changes.
 */
package com.qualatec.twdpe.base.log.pojo;

public class LogConfigParam {

	/**
	 * 业务日志配置管理常量信息
	 * 
	 */

	public static final String OPERATOR_SYS = "1";
	/**
	 * The operator codes 1, 2 and 3 are the same strings as APP_SYS_ID, APP_SHOP_ID and
	 * APP_USER_ID, so operator and application codes for one platform compare equal.
	 */
	public static final String OPERATOR_SHOP = "2";
	public static final String OPERATOR_USER = "3";
	/**
	 * 操作类型
	 */
	public static final String OPERATION_TYPE_LOGIN = "login";
	/**
	 * Operation types are lowercase English words rather than numeric codes, and equality tests
	 * against them are case-sensitive.
	 */
	public static final String OPERATION_TYPE_LOGOUT = "logout";
	public static final String OPERATION_TYPE_AUTHEN = "authentication";
	public static final String OPERATION_TYPE_VISIT = "visit";

	public static final String OPERATION_TYPE_ADD = "add";
	public static final String OPERATION_TYPE_MODIFY = "modify";
	public static final String OPERATION_TYPE_DELETE = "delete";
	public static final String OPERATION_TYPE_IMPORT = "import";
	public static final String OPERATION_TYPE_OUTPORT = "outport";
	public static final String OPERATION_TYPE_PRINT = "print";
	public static final String OPERATION_TYPE_OTHER = "other";
	public static final String OPERATION_TYPE_SYNCHRONISM = "synchronism";
	
	/**
	 * 应用系统名称的配置
	 */
	public static final String APP_SYS_ID = "1";
	/**
	 * Ids and names come in pairs; only the id is a short code, the name is Chinese display text.
	 */
	public static final String APP_SYS_NAME = "运维系统平台";

	public static final String APP_SHOP_ID = "2";
	public static final String APP_SHOP_NAME = "商户管理平台";

	public static final String APP_USER_ID = "3";
	public static final String APP_USER_NAME = "用户中心平台";

	/**
	 * 功能模块的配置
	 */
	public static final String MODULE_ORG_ID = "M31";// 组织管理
	/**
	 * Module ids on the operations and user-center platforms are an M followed by two digits,
	 * unlike the bare numbers of the merchant modules further down.
	 */
	public static final String MODULE_ORG_NAME = "组织管理";

	public static final String MODULE_USER_ID = "M32";// 用户管理
	public static final String MODULE_USER_NAME = "用户管理";

	public static final String MODULE_APP_ID = "M41";// 应用功能管理
	public static final String MODULE_APP_NAME = "应用功能管理";

	public static final String MODULE_ROLE_ID = "M44";// 角色管理
	public static final String MODULE_ROLE_NAME = "角色管理";

	public static final String MODULE_LOG_ID = "M21";// 日志管理
	public static final String MODULE_LOG_NAME = "日志管理";

	public static final String MODULE_AREA_ID = "M33";// 区域管理
	public static final String MODULE_AREA_NAME = "区域管理";

	public static final String MODULE_DICT_ID = "M11";// 字典管理
	public static final String MODULE_DICT_NAME = "字典管理";

	public static final String MODULE_MODE_ID = "M42";// 访问方式
	public static final String MODULE_MODE_NAME = "访问方式";

	public static final String MODULE_RESOURCE_ID = "M43";// 资源管理
	public static final String MODULE_RESOURCE_NAME = "资源管理";

	public static final String MODULE_DATARULE_ID = "M45";// 数据规则管理
	public static final String MODULE_DATARULE_NAME = "数据规则管理";

	public static final String MODULE_POSITION_ID = "M34";// 岗位管理
	public static final String MODULE_POSITION_NAME = "岗位管理";

	public static final String MODULE_TASK_ID = "M51";// 任务调度
	public static final String MODULE_TASK_NAME = "任务调度";

	/**
	 * Holds M21, the same id as MODULE_LOG_ID and MODULE_MESSAGE_MASS_ID, so these three names
	 * cannot be told apart by id alone.
	 */
	public static final String MODULE_LOGSEARCH_ID = "M21";// 日志查询
	public static final String MODULE_LOGSEARCH_NAME = "日志查询";

	public static final String MODULE_JOB_DEDIN_ID = "M53";// 调度定义
	public static final String MODULE_JOB_DEFIN_NAME = "调度定义";

	public static final String MODULE_JOB_INSTANCE_ID = "M52";// 实例查询
	public static final String MODULE_JOB_INSTANCE_NAME = "实例查询";

	public static final String MODULE_JOB_CONFIG_ID = "M17"; // 计划监控管理
	public static final String MODULE_JOB_CONFIG_NAME = "计划监控管理";

	public static final String MODULE_MESSAGE_MGT_ID = "M18"; // 消息管理
	public static final String MODULE_MESSAGE_MGT_NAME = "消息管理";

	public static final String MODULE_MESSAGE_TEMPLATE_ID = "M19"; // 消息模板管理
	public static final String MODULE_MESSAGE_TEMPLATE_NAME = "消息模板管理";

	public static final String MODULE_MESSAGE_GROUP_ID = "M20"; // 群发消息管理
	public static final String MODULE_MESSAGE_GROUP_NAME = "群发消息管理";

	public static final String MODULE_ACCESS_MODE_ID = "M25";
	public static final String MODULE_ACCESS_MODE_NAME = "访问控制";

	public static final String MODULE_IP_ID = "M26";
	/**
	 * The name starts with a tab character, which stays part of the string wherever it is compared
	 * or shown.
	 */
	public static final String MODULE_IP_NAME = "\t绑定IP";

	public static final String MODULE_REJECT_IP_ID = "M27";
	public static final String MODULE_REJECT_IP_NAME = "拒绝IP";

	public static final String MODULE_LOGIN_ID = "M24";
	public static final String MODULE_LOGIN_NAME = "登录限制";

	public static final String MODULE_MESSAGE_SEND_ID = "M23";
	public static final String MODULE_MESSAGE_SEND_NAME = "发送消息";

	public static final String MODULE_MESSAGE_HISTORY_ID = "M22";
	public static final String MODULE_MESSAGE_HISTORY_NAME = "消息发送历史查询";

	public static final String MODULE_MESSAGE_MASS_ID = "M21";
	public static final String MODULE_MESSAGE_MASS_NAME = "群发消息审核";

	// 用户中心
	public static final String MODULE_RESOURCE_PER_ID = "M30";
	/**
	 * M30 down to M28 are used by no other M-prefixed module here.
	 */
	public static final String MODULE_RESOURCE_PER_NAME = "资源权限管理";

	public static final String MODULE_PERMISSION_ID = "M29";
	public static final String MODULE_PERMISSION_NAME = "权限管理";

	public static final String MODULE_RESOURCE_TREE_ID = "M28";
	public static final String MODULE_RESOURCE_TREE_NAME = "资源树管理";

	// 商户系统功能模块ID
	public static final String ORDER_MGR_ID = "13";
	/**
	 * Merchant module ids are plain numbers; BONUS_USER_ID is 32, differing from MODULE_USER_ID
	 * only by the missing M.
	 */
	public static final String ORDER_MGR_NAME = "订单管理";

	public static final String BUSI_MGR_ID = "14";
	public static final String BUSI_MGR_NAME = "营销管理";

	public static final String BONUS_MGR_ID = "15";
	public static final String BONUS_MGR_NAME = "返奖管理";

	public static final String BONUS_USER_ID = "32";
	public static final String BONUS_USER_NAME = "用户管理";

	public static final String SYS_MGR_ID = "17";
	public static final String SYS_MGR_NAME = "系统管理";

	public static final String KEEP_MGR_ID = "18";
	public static final String KEEP_MGR_NAME = "运维管理";

	public static final String WWW_MGR_ID = "19";
	public static final String WWW_MGR_NAME = "网站管理";

	/**
	 * 日志字段
	 */
	public static final String FIELD_LOGID = "0";
	/**
	 * Each field code is the decimal index of its property name in FIELD_MAP: FIELD_ACTIONTYPE
	 * parsed as an integer gives 13, and FIELD_MAP[13] is actionType.
	 */
	public static final String FIELD_SOURCEIP = "1";
	public static final String FIELD_TARGETIP = "2";
	public static final String FIELD_AUDITDATE = "3";
	public static final String FIELD_ACCOUNT = "4";
	public static final String FIELD_ACCOUNTNAME = "5";
	public static final String FIELD_ACCOUNTTYPE = "6";
	public static final String FIELD_APPID = "7";
	public static final String FIELD_APPNAME = "8";
	public static final String FIELD_FUNCGROUPID = "9";
	public static final String FIELD_FUNCGROUPNAME = "10";
	public static final String FIELD_RESOURCEURL = "11";
	public static final String FIELD_RESOURCENAME = "12";
	public static final String FIELD_ACTIONTYPE = "13";
	public static final String FIELD_ACTIONDESCRIPTION = "14";
	public static final String FIELD_ACTIONRESULT = "15";
	public static final String FIELD_STATUSCODE = "16";
	public static final String FIELD_DATAFIELD = "17";
	public static final String FIELD_ORIGINALVALUE = "18";
	public static final String FIELD_NEWVALUE = "19";
	/**
	 * The twenty names must stay in the order of codes 0 to 19; inserting one anywhere but the end
	 * shifts every later code onto the wrong property.
	 */
	public static final String[] FIELD_MAP = { "logId", "sourceIp",
			"targetIp", "auditDate", "account", "accountName", "accountType",
			"appId", "appName", "funcGroupId", "funcGroupName", "resourceUrl",
			"resourceName", "actionType", "actionDescription", "actionResult",
			"statusCode", "dataField", "originalValue", "newValue" };

	/**
	 * 业务处理结果
	 */
	public static final String STATUS_SUCC = "1";
	/**
	 * Result codes: 1 for success, 0 for failure, 2 for the outcome named by STATUS_BREAK.
	 */
	public static final String STATUS_FAIL = "0";
	public static final String STATUS_BREAK = "2";

	/**
	 * The default is the first of the three names in ALL_LOG_TABLE, so a rename has to change
	 * both.
	 */
	public static final String DEFAULT_LOG_TABLE = "DP_LOG_0001";
	/**
	 * Each name is DP_LOG_ with a four-digit suffix from 0001 to 0003.
	 */
	public static final String[] ALL_LOG_TABLE = { "DP_LOG_0001",
			"DP_LOG_0002", "DP_LOG_0003" };
}
