/*
 * Ties the servlet container's lifecycle to the application context: startup binds the servlet
 * context to a holder and then touches the context manager, and shutdown undoes both.
 */
package com.qualatec.twdpe.core.config;

import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.context.web.ContextCleanupUtils;
import com.qualatec.twdpe.core.context.web.ServletContextHolder;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class ConfigListener implements ServletContextListener {

	public void contextDestroyed(ServletContextEvent event) {
		ContextManager.destroy();
		ContextCleanupUtils.cleanupAttributes(event.getServletContext());
		ServletContextHolder.unbind();
	}

	public void contextInitialized(ServletContextEvent event) {
		ServletContextHolder.bind(event.getServletContext());
		// Called only for its side effect, after binding, so the holder is already set; the result
		// is discarded.
		ContextManager.getContext();
	}

}
