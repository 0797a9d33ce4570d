/*
 * Picks the Session implementation for a request from the "type" setting in the "session" section
 * of the app config.
 */
package com.qualatec.twdpe.web.session.util;

import com.qualatec.twdpe.core.config.ConfigManager;
import com.qualatec.twdpe.web.commons.LogHandler;
import com.qualatec.twdpe.web.session.main.AppSession;
import com.qualatec.twdpe.web.session.main.MemCacheSession;
import com.qualatec.twdpe.web.session.main.Session;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * 功能：创建Session的工厂类
 * 说明：该类根据配置文件取出可以使用的session类型
 * 
 */
public class SessionFactory implements LogHandler {

	public static Session getInstance(HttpServletRequest request,HttpServletResponse response) {
		Session session = null;
		// The config is read again on every call, not cached in the factory.
		String sessionType = ConfigManager.getInstance().getAppConfig().get("session").get("type");
		// Calling equals on the literal means a missing setting gives false instead of failing.
		// Any value other than "cache", null included, falls through to the container session.
		if("cache".equals(sessionType)){
			log.debug("创建memcache会话...");
			session = new MemCacheSession(request,response);
		}else{
			log.debug("使用容器本地appserver会话...");
			session = new AppSession(request,response);
		}
		return session;
	}

}
