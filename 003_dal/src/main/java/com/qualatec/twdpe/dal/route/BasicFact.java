/*
 * Builds routing facts for a calling class from route entries kept in a static list, which the
 * single shared instance fills at most once in init. buildFact runs init on first use and picks
 * the first entry whose package is a prefix of the class's package. A two-character routing mode
 * then decides what goes into the fact: a configured vertical value, a horizontal value read from
 * the business parameters under a mode-specific key, or both. The synchronized init and the
 * volatile flag let callers skip the lock once loading has finished.
 */
package com.qualatec.twdpe.dal.route;

import com.qualatec.twdpe.core.config.ConfigException;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.core.util.xml.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class BasicFact implements IBuildBuinessFact {

	private static final Logger logger = LoggerFactory.getLogger(BasicFact.class);

	/**
	 * 表示各种业务插件的对应
	 */
	private class bussinessRoute {

		/**
		 * Two-character flag string: "00" means no routing, a first character of "1" turns on
		 * vertical routing and a second of "1" turns on horizontal routing, so "11" gives both and
		 * "10" gives vertical only; shorter values make the substring checks throw.
		 */
		private String routingMode;
		private String pakage;
		private String verticalValue;
		private String horizontalKey;
		private String horizontalMode;

		public String getHorizontalMode() {
			return horizontalMode;
		}

		public void setHorizontalMode(String horizontalMode) {
			this.horizontalMode = horizontalMode;
		}

		public boolean isNeedRouting() {
			if (routingMode == null) {
				return false;
			}
			return !routingMode.equals("00");
		}

		public boolean isNeedVerticalRouting() {
			if (routingMode == null) {
				return false;
			}
			return routingMode.substring(0, 1).equals("1");
		}

		public boolean isNeedHorizontalRouting() {
			if (routingMode == null) {
				return false;
			}
			return routingMode.substring(1, 2).equals("1");
		}

		public String getPakage() {
			return pakage;
		}

		public void setPakage(String pakage) {
			this.pakage = pakage;
		}

		public String getVerticalValue() {
			return verticalValue;
		}

		public void setVerticalValue(String verticalValue) {
			this.verticalValue = verticalValue;
		}

		public String getHorizontalKey() {
			return horizontalKey;
		}

		public void setHorizontalKey(String horizontalKey) {
			this.horizontalKey = horizontalKey;
		}

		public String getRoutingMode() {
			return routingMode;
		}

		public void setRoutingMode(String routingMode) {
			this.routingMode = routingMode;
		}

	}

	/**
	 * Shared by all callers and searched in insertion order, where the first package-prefix match
	 * wins, so more specific packages must be listed before broader ones.
	 */
	private final static List<bussinessRoute> bussinessRoutes = new ArrayList<bussinessRoute>();
	/**
	 * Read without the lock in buildFact, then checked again inside the synchronized init so the
	 * list is filled only once.
	 */
	private volatile static boolean inited = false;

	private final static BasicFact instance = new BasicFact();

	public static BasicFact getInstance() {
		return instance;
	}

	/**
	 * Builds one entry per route element under bussinessRoutes in document order; any exception is
	 * printed and inited is still set, so a failed load is never retried and entries added before
	 * the failure stay in use.
	 */
	private synchronized void init() {
		if (inited) {
			return;
		} // 确保只能被初始化一次。
		try {
			File file=null;
			
			if (file == null) {
				throw new ConfigException("没有找到配置文件etc/bussiness-Route-Config.xml");
			}
			FileInputStream fin = new FileInputStream(file);
			Element element = XmlUtils.getRootElement(fin);
			element = XmlUtils.getChildElement(element, "bussinessRoutes");
			Element[] arrays = XmlUtils.getChildElements(element, "route");
			for (int i = 0; i < arrays.length; i++) {
				bussinessRoute oo = new bussinessRoute();
				oo.setPakage(arrays[i].getAttribute("package"));
				oo.setHorizontalKey(arrays[i].getAttribute("horizontalKey"));
				oo.setVerticalValue(arrays[i].getAttribute("verticalValue"));
				oo.setHorizontalMode(arrays[i].getAttribute("horizontalMode"));
				// XML attribute names are case sensitive, so this one must be spelled RoutingMode
				// with a capital R in the file.
				oo.setRoutingMode(arrays[i].getAttribute("RoutingMode"));
				bussinessRoutes.add(oo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		inited = true;
	}

	public static boolean isNeedRouting(bussinessRoute element) {
		return element.isNeedRouting();
	}

	public boolean isNeedVerticalRouting(bussinessRoute element) {
		return element.isNeedVerticalRouting();
	}

	public boolean isNeedHorizontalRouting(bussinessRoute element) {
		return element.isNeedHorizontalRouting();
	}

	/**
	 * Plain string prefix test, so an entry for package a.b also matches classes in a.bc; returns
	 * null when no entry matches.
	 */
	private bussinessRoute getBussinessRoute(Class<?> clazz) {
		String clazzPakage = clazz.getPackage().getName();
		for (int i = 0; i < bussinessRoutes.size(); i++) {
			if (clazzPakage.startsWith(bussinessRoutes.get(i).getPakage())) {
				return bussinessRoutes.get(i);
			}
		}
		return null;
	}

	@Override
	public RoutingFact buildFact(IData bizPara, Class<?> clazz) {
		if (!inited) {
			init();
		}
		bussinessRoute oo = getBussinessRoute(clazz);
		if (oo == null) {
			// A null fact tells the caller that no second-level routing applies.
			return null; // 没有配置表示没有业务需要处理。
		}
		if (!isNeedRouting(oo)) {
			return null; // 不需要处理二级数据路由
		}

		RoutingFact routerPara = new RoutingFact();
		// 如果需要垂直拆分则构造参数加入业务逻辑中指定的参数
		if (isNeedVerticalRouting(oo)) {
			routerPara.put("db_route_v_mode", oo.getVerticalValue());
		}
		// 如果需要水平拆分 则构造参数加入业务逻辑中指定的参数
		if (isNeedHorizontalRouting(oo)) {
			// Horizontal routing needs a key to read from bizPara, so a blank key is a
			// configuration error rather than an empty fact.
			if (StringUtil.isBlank(oo.getHorizontalKey())) {
				throw new ConfigException("配置文件etc/bussiness-Route-Config.xml 节点："
						+ oo.pakage + "没有配置属性 horizontalKey");
			}
			// The mode picks the fact key, for example mode "hash" with horizontalKey "userId"
			// stores bizPara.get("userId") under db_route_h_hash.
			if ("rank".equals(oo.getHorizontalMode())) {
				routerPara.put("db_route_h_range", bizPara.get(oo.getHorizontalKey()));
			} else if ("hash".equals(oo.getHorizontalMode())) {
				routerPara.put("db_route_h_hash", bizPara.get(oo.getHorizontalKey()));
			} else if ("mod".equals(oo.getHorizontalMode())) {
				routerPara.put("db_route_h_mod", bizPara.get(oo.getHorizontalKey()));
			} else if ("equals".equals(oo.getHorizontalMode())) {
				routerPara.put("db_route_h_equals", bizPara.get(oo.getHorizontalKey()));
			} else {
				routerPara.put("db_route_h_range",
						bizPara.get("db_route_v_mode"));
			}
		}

		return routerPara;
	}

	/**
	 * Only runs init for the shared instance.
	 */
	public static void main(String args[]) {
		getInstance().init();
	}
}
