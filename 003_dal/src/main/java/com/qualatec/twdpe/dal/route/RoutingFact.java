/*
 * A plain name-to-value HashMap with no added behaviour.
 */
package com.qualatec.twdpe.dal.route;

import java.util.HashMap;

/**
 * 路由因子：参与数据路由计算的参数（名称到值）
 */
public class RoutingFact extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
