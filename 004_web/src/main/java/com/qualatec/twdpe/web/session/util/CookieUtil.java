/*
 * Static helpers that write a cookie for the whole site path and read one back by name.
 */
package com.qualatec.twdpe.web.session.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 
 * 功能：Cookie读写工具类
 * 
 */
public class CookieUtil {

	//添加cookie，maxAge为有效期（单位：秒），0为删除
	public static void addCookie(HttpServletResponse response,String name,String value,int maxAge){
		Cookie cookie = new Cookie(name, value);
		// Path / sends the cookie for every path on the host, and a later delete with maxAge 0
		// must use the same path; a negative maxAge keeps it for the browser session only.
		cookie.setPath("/");
		cookie.setMaxAge(maxAge);
		response.addCookie(cookie);
	}

	//按名称取得cookie的值，不存在时返回null
	public static String getCookieValByName(HttpServletRequest request,String name){
		Cookie[] cookies = request.getCookies();
		if(cookies != null){
			for(Cookie cookie : cookies){
				// The first match wins when several cookies share a name; a null name throws
				// NullPointerException.
				if(name.equals(cookie.getName())){
					return cookie.getValue();
				}
			}
		}
		return null;
	}

}
