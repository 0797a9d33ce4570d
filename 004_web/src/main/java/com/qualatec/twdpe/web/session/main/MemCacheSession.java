/*
 * Keeps a per-browser session in Memcached, keyed by an id carried in a cookie. The constructor
 * reads that cookie and reloads the cached map, or makes a new id, cookie and map when either is
 * missing. Each accessor re-reads the map from the cache before use, so the instance keeps little
 * state of its own. Attributes are stored wrapped in SessionInfo with a write time, which
 * getAttribute uses to rewrite entries older than the configured timeout.
 */
package com.qualatec.twdpe.web.session.main;

import com.qualatec.twdpe.core.config.ConfigManager;
import com.qualatec.twdpe.web.session.pojo.SessionInfo;
import com.qualatec.twdpe.web.session.service.MemCacheService;
import com.qualatec.twdpe.web.session.util.CookieUtil;
import com.qualatec.twdpe.web.session.util.SessionIdUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * 功能：基于MemCacheService定制的会话对象
 * 说明：创建会话对象时固定生成唯一的sessionCookieId放在cookie中，并将sessionCookieId设置成MemCache的key，
 * 		 value为一个map，存取两个信息：sessionCookieId和会话创建时间，
 * 		 有了sessionCookieId,就可以去cache中获取自己之前设置的属性
 * 
 */
public class MemCacheSession implements Session {
	private HttpServletRequest request;
	private HttpServletResponse response;
	private String sessionCookie = "sessionCookie";
	/**
	 * Empty means no id was found in the cookie; createSessionMap replaces it whenever a new
	 * session is started.
	 */
	private String sessionCookieId = "";
	private String sessionId = "sessionId";
	private String creationTime = "creationTime";
	private Map<String, Object> sessionMap = new HashMap<String, Object>();
	
	private MemCacheService memCacheService = new MemCacheService();
	
	//cookie在客户端的有效期（单位：秒）
	private static int maxAge = Integer.valueOf(ConfigManager.getInstance().getAppConfig().get("cookie").get("maxAge"));
	
	/**
	 * Given in seconds; getAttribute multiplies it by 1000 to compare with millisecond ages.
	 */
	private static int timeOut = Integer.valueOf(ConfigManager.getInstance().getAppConfig().get("session").get("timeOut"));
	
	/**
	 * Session构造函数，通过HttpServletRequest对象获取会话id
	 * @param request
	 */
	public MemCacheSession(HttpServletRequest request,HttpServletResponse response) {
		log.info("构造MemCacheSession对象...");
		this.request = request;
		this.response = response;
		sessionCookieId = this.getSessionCookieId(this.request, this.response);
		// A new session is started in two cases: no usable cookie, or a cookie whose id has no
		// entry in the cache.
		if ("".equals(sessionCookieId)) {
			log.info("cookie中不存在sessionCookie，添加新的sessionCookie...");
			this.createSessionMap(this.request, this.response);
		} else {
			Object obj = null;
			obj = memCacheService.getAttribute(sessionCookieId);
			try {
				sessionMap = (Map<String, Object>) obj;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(sessionMap == null) {
				log.info("cookie中存在sessionCookie，但Memcached中不存在当前会话，添加新的sessionCookie...");
				this.createSessionMap(this.request, this.response);
			}
		}
	}
	
	/**
	 * 初始化创建会话
	 */
	private void createSessionMap(HttpServletRequest request,HttpServletResponse response) {
		sessionCookieId = SessionIdUtil.getSessionId(request);
		log.info("cookie过期时间：maxAge = " + maxAge + "(秒)");
		// The cookie is added before the map is cached, so the response carries the same id the
		// map is stored under.
		CookieUtil.addCookie(response,sessionCookie, sessionCookieId, maxAge);
		sessionMap = new HashMap<String, Object>();
		sessionMap.put(sessionId, sessionCookieId);
		// Stored as epoch milliseconds; getCreationTime parses it back through String.valueOf.
		sessionMap.put(creationTime, Calendar.getInstance().getTime().getTime());
		memCacheService.setAttribute(sessionCookieId, sessionMap);
	}

	/**
	 * 更新session相关属性
	 */
	private void updateSessionMap(HttpServletRequest request,HttpServletResponse response) {
		CookieUtil.addCookie(response,sessionCookie, sessionCookieId, maxAge);
		sessionMap.put(sessionId, sessionCookieId);
		memCacheService.updateAttribute(sessionCookieId, sessionMap);
	}
	
	/**
	 * 通过cookie获取用户会话id，如果有直接取值
	 */
	private String getSessionCookieId(HttpServletRequest request,
			HttpServletResponse response) {
		String sessionCookieId = CookieUtil.getCookieValByName(request, sessionCookie);
		// A blank or whitespace-only cookie value counts the same as no cookie.
		if(sessionCookieId == null || "".equals(sessionCookieId.trim())) {
			sessionCookieId = "";
		}
		log.info("从cookie中得到：sessionCookieId = " + sessionCookieId);
		return sessionCookieId;
	}
	
	@Override
	public Object getAttribute(String name) {
		Object obj = null;
		obj = memCacheService.getAttribute(sessionCookieId);
		try {
			sessionMap = (Map<String, Object>) obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(sessionMap == null){
			return null;
		}
		// The keys "sessionId" and "creationTime" hold a String and a Long, not SessionInfo, so
		// this cast does not accept them.
		SessionInfo sessionObj = (SessionInfo)sessionMap.get(name);
		if(sessionObj == null){
			return null;
		}
		
		// With timeOut 1800, an entry written 1,900,000 ms ago exceeds 1,800,000 and is rewritten
		// with the current time; the value is returned either way.
		if(System.currentTimeMillis() - sessionObj.getCreateTimeMillis() > timeOut*1000L){
			setAttribute(name,sessionObj.getValue());
		}
		
		return sessionObj.getValue();
	}

	@Override
	public long getCreationTime() {
		sessionMap = (Map<String, Object>)memCacheService.getAttribute(sessionCookieId);
		if(sessionMap==null){
			// Returns -1 once the cache entry has gone.
			return -1;
		}
		return Long.parseLong(String.valueOf(sessionMap.get(creationTime)));
	}

	@Override
	public String getId() {
		sessionMap = (Map<String, Object>)memCacheService.getAttribute(sessionCookieId);
		if(sessionMap==null){
			return null;
		}
		return (String) sessionMap.get(sessionId);
	}

	@Override
	public void invalidate() {
		// The cookie is rewritten with a null value and age 0 before the cache entry is removed.
		CookieUtil.addCookie(response,sessionCookie, null, 0);
		memCacheService.removeAttribute(sessionCookieId);
	}

	@Override
	public void setAttribute(String name, Object value) {
		sessionMap = (Map<String, Object>)memCacheService.getAttribute(sessionCookieId);
		// When the entry has gone, a new id and cookie are made, so the value lands in a fresh
		// session without the earlier attributes.
		if(sessionMap == null) {
			this.createSessionMap(this.request, this.response);
		}
		SessionInfo sessionObj = new SessionInfo();
		sessionObj.setValue(value);
		sessionObj.setCreateTimeMillis(System.currentTimeMillis());
		sessionMap.put(name,sessionObj);
		memCacheService.setAttribute(sessionCookieId, sessionMap);
	}

	@Override
	public void removeAttribute(String name) {
		sessionMap = (Map<String, Object>)memCacheService.getAttribute(sessionCookieId);
		if(sessionMap == null) {
			return;
		}
		sessionMap.remove(name);
		// The whole map is written back under the same id, not only the removed key.
		memCacheService.setAttribute(sessionCookieId, sessionMap);
	}

}
