/*
 * Keeps one servlet context per thread: getServletContext returns what bind stored on the same
 * thread, or null after unbind or on other threads.
 */
package com.qualatec.twdpe.core.context.web;

import javax.servlet.ServletContext;

public class ServletContextHolder {
	
	private static ThreadLocal<ServletContext> local = new ThreadLocal<ServletContext>();
	
	public static void bind(ServletContext sc){
		local.set(sc);
	}
	
	public static void unbind(){
		local.set(null);
	}
	
	public static ServletContext getServletContext(){
		return local.get();
	}

}
