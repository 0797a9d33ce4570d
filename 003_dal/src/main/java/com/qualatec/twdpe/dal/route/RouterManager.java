/*
 * Keeps the routing result of the current thread in a ThreadLocal two-slot array (a finished flag
 * and the result list), so later work on the same thread can reuse the chosen data sources.
 * setRouteData writes the slot, getRouteData and isFinishedRouter read it, and clearRouteData
 * drops it so pooled threads carry nothing into their next task.
 */
package com.qualatec.twdpe.dal.route;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.util.List;

/**
 * 单个数据查询路由对象；
 */
public final class RouterManager {

	private static final Logger logger = LoggerFactory.getLogger(RouterManager.class);

	// 每个线程单次查询时有结果的情况进行保持数据源
	private static final ThreadLocal<Object[]> routeData = new ThreadLocal<Object[]>();

	private RouterManager() {
	}

	/**
	 * 获取数据成功之后；为了保证数据的一致性，放入相同数据源的动作；
	 * 
	 * @return 保存的路由结果，没有保存时为null
	 */
	public static List<RoutingResult> getRouteData() {
		Object[] ob = routeData.get();
		if (ob == null) {
			logger.warn("还没有保持路由结果数据就进行获取");
			return null;
		}

		// setRouteData is the only writer, so slot 1 holds the list it was given, possibly null.
		return (List<RoutingResult>) ob[1];
	}

	/**
	 * 判断该线程是否已经执行过路由；如果true表示该线程保存了路由结果，反之则没有；
	 * 
	 * @return 是否执行过路由
	 */
	public static boolean isFinishedRouter() {
		Object[] ob = routeData.get();
		if (ob == null) {
			return false;
		} else {
			// Slot 0 is set to true by setRouteData, so any stored array reports a finished route.
			return (Boolean) ob[0];
		}
	}

	/**
	 * 清除路由线程资源数据；
	 * 
	 * 用于：线程池，单次获取完数据源之后调用即可[建议调用]；
	 */
	public static void clearRouteData() {
		routeData.remove();
	}

	/**
	 * 设置路由数据信息
	 * 
	 * @param data
	 */
	public static void setRouteData(List<RoutingResult> data) {
		// 第一个数据=是否执行过路由
		// 第二个数据=路由结果数据
		Object[] ob = new Object[2];
		ob[0] = true;
		ob[1] = data;
		routeData.set(ob);
		logger.debug("保存路由结果数据");
	}

}
