package com.qualatec.twdpe.dal.route;

import com.qualatec.twdpe.core.data.IData;

/**
 * 配置规则参数接口类；
 */

public interface IBuildBuinessFact {
	
	/**
	 * 构造路由配置规则传入参数；
	 * @param bizPara 业务参数；
	 * @param clazz 业务类型；
	 * @return 路由规则传入参数
	 */
	RoutingFact buildFact(IData bizPara, Class<?> clazz);
	
}
