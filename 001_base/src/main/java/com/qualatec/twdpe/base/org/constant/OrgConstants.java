/*
 * Holds the shared codes of the organisation module. The tree root id and the two delete flags are
 * taken from RightConstants, so the organisation and rights modules compare against the same
 * values. Organisation, position and user states are Integer codes starting at 0 for normal. Type,
 * level, duty, sex and user-type codes are String digits from "1" upward. The two kinds must be
 * compared with equals against the matching type: ORG_TYPE_COMPANY.equals(1) is false because an
 * Integer is never equal to the String "1". MIN_START_DATE and MAX_END_DATE are parsed once by
 * DateUtil when the class is initialised, and every reader shares the same Date instances.
 */
package com.qualatec.twdpe.base.org.constant;

import com.qualatec.twdpe.base.right.constant.RightConstants;
import com.qualatec.twdpe.core.util.DateUtil;

import java.util.Date;

/**
 * 组织模块常量
 */
public class OrgConstants {
    /**
     * 树的根节点id
     */
    public static final Long ROOT_TREE_VAL = RightConstants.ROOT_TREE_VAL;

    /**
     * 未删除
     */
    public static final Integer DELETE_NO = RightConstants.DELETE_NO;

    /**
     * 已删除
     */
    public static final Integer DELETE_YES = RightConstants.DELETE_YES;


    /****************************************机构岗位*****************************************/

    /**
     * 机构岗位状态 -- 正常
     */
    public static final Integer POSITION_STATE_NORMAL = 0;


    /****************************************机构org********************************************/

    /**
     * 机构状态 -- 正常
     */
    public static final Integer ORG_STATE_NORMAL = 0;

    /**
     * 机构路径分隔符
     */
    public static final String ORG_PATH_SLIPT = ";";

    /**
     * 机构类型 -- 单位（公司）
     */
    public static final String ORG_TYPE_COMPANY = "1";

    /**
     * 机构类型 -- 部门
     */
    public static final String ORG_TYPE_DEPT = "2";

    /**
     * 机构类型-- 虚拟节点
     */
    public static final String ORG_TYPE_VIRTUAL = "3";

    /**
     * 机构层级-- 一级：公司级
     */
    public static final String ORG_DEGREE_1 = "1";

    /**
     * 机构层级-- 二级：机构部级
     */
    public static final String ORG_DEGREE_2 = "2";

    /**
     * 机构层级-- 三级：机构处级
     */
    public static final String ORG_DEGREE_3 = "3";

    /**
     * 机构层级-- 四级：机构科级
     */
    public static final String ORG_DEGREE_4 = "4";

    /******************************************人员staff******************************************/
    /**
     * 人员主岗
     */
    public static final String USER_DUTYTYPE_MAJOR = "1";

    /**
     * 人员兼岗
     */
    public static final String USER_DUTYTYPE_PART = "2";

    /**
     * 人员借岗
     */
    public static final String USER_DUTYTYPE_SECONDED = "3";

    /**
     * 人员性别：男
     */
    public static final String USER_SEX_MALE = "1";

    /**
     * 人员性别：女
     */
    public static final String USER_SEX_FEMALE = "2";

    /**
     * 人员性别：未知
     */
    public static final String USER_SEX_UNKNOW = "3";

    /**
     * 人员用户类型：正式
     */
    public static final String USERTYPE_1 = "1";

    /**
     * 人员用户类型：临时
     */
    public static final String USERTYPE_2 = "2";

    /**
     * 人员用户类型：测试
     */
    public static final String USERTYPE_3 = "3";

    /**
     * 人员用户类型：虚拟
     */
    public static final String USERTYPE_4 = "4";

    /**
     * 人员用户类型：临时用户
     */
    public static final String USERTYPE_5 = "5";

    /**
     *用户状态：正常
     */
    public static final Integer USER_STATUS_NORMAL = 0;

    /**
     *用户状态：未启用
     */
    public static final Integer USER_STATUS_NOENABLED = 1;

    /**
     *用户状态：锁定
     */
    public static final Integer USER_STATUS_LOCK = 2;

    /**
     *用户状态：注销
     */
    public static final Integer USER_STATUS_LOGOUT = 3;

    /**********************************************************************************************/
    /**
     * 日常最小开始日期
     */
    public static final Date MIN_START_DATE = DateUtil.formatStr2Date("1900-12-31 23:59:59");
    /**
     * 日常最大结束日期
     */
    public static final Date MAX_END_DATE = DateUtil.formatStr2Date("2999-12-31 23:59:59");
    /**
     * 默认排序
     */
    public static final Integer ORDERBY_DEFAULT = 10;

    /******************************************sequence**********************************************/
    public static final String SEQ_USER = "SEQ_USER";
    /**
     * Sequence name that StaffDao.getStaffId passes to SqlMapUtil.nextValue to obtain a new staff
     * id.
     */
    public static final String SEQ_STAFF = "SEQ_STAFF";
    /**
     * Sequence name that PositionDao.getPositionId passes to SqlMapUtil.nextValue.
     */
    public static final String SEQ_POSITION = "SEQ_POSITION";
    /**
     * Sequence name that OrgDao.getOrgId passes to SqlMapUtil.nextValue. SEQ_USER above plays the
     * same role for UserDao.getUserId.
     */
    public static final String SEQ_ORG = "SEQ_ORG";

    /****************************************扩展表*****************************************/
    public static final String ORG_DYNAMIC_TABLE_KEY = "DP_ORG_EXT";
    /**
     * Staff counterpart of ORG_DYNAMIC_TABLE_KEY. The extension methods of OrgDao and StaffDao do
     * not read either key; they receive their statement key from the caller.
     */
    public static final String STAFF_DYNAMIC_TABLE_KEY = "DP_STAFF_EXT";

    /********************************************兼容外系统 **********************************/
    /**
     * 岗位职责ID默认值
     */
    public static final Long POSITION_DUTYID_DEFAULT = -1L;

    /**
     * 上级id默认值
     */
    public static final Long UP_USER_DEFAULT = -1L;

}
