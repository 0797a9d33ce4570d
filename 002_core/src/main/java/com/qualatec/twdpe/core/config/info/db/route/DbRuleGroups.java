package com.qualatec.twdpe.core.config.info.db.route;

import com.qualatec.twdpe.core.config.info.ConfigBaseList;

/**
 * 分库分表规则管理
 */
public class DbRuleGroups extends ConfigBaseList<DbGroup>
{

}
