/*
 * Ties the application context's life to the web application. Startup binds the servlet context,
 * then builds the context. Shutdown destroys the context, clears servlet attributes and unbinds.
 */
package com.qualatec.twdpe.core.context.web;

import com.qualatec.twdpe.core.context.ContextManager;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 用户web应用的spring容器
 * 
 *
 */
public class AppContextListener implements ServletContextListener {

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		// destroy context
		ContextManager.destroy();

		ContextCleanupUtils.cleanupAttributes(event.getServletContext());
		// clean servlet context
		ServletContextHolder.unbind();

	}

	/**
	 * Binding comes first so the servlet context is held on this thread while getContext runs.
	 */
	@Override
	public void contextInitialized(ServletContextEvent event) {
		// bind servlet context
		ServletContextHolder.bind(event.getServletContext());
		// init context
		ContextManager.getContext();
	}

}
