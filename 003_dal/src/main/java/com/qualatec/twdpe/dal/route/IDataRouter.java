package com.qualatec.twdpe.dal.route;

import java.util.List;

/**
 * 路由规则接口类
 */

public interface IDataRouter {

	/**
	 * 处理路由规则；
	 * @param param 指定的传入参数
	 * @return 路由结果
	 */
	List<RoutingResult> doRoute(RoutingFact param);

}
