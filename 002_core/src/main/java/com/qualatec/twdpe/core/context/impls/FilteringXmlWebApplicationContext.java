/*
 * Web variant of the same setup: XML bean definitions are loaded as a web application context,
 * with an optional placeholder configurer built from the given properties and an optional parent
 * context.
 */
package com.qualatec.twdpe.core.context.impls;

import java.util.Properties;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

public class FilteringXmlWebApplicationContext extends XmlWebApplicationContext {

	public FilteringXmlWebApplicationContext(String[] configLocations, Properties initProperties, ServletContext servletContext) {
		this(configLocations, initProperties, servletContext, null);
	}

	public FilteringXmlWebApplicationContext(String[] configLocations, Properties initProperties, ServletContext servletContext, ApplicationContext parent) {
		if (parent != null) {
			setParent(parent);
		}
		if (initProperties != null) {
			PropertyPlaceholderConfigurer ppc = new PropertyPlaceholderConfigurer();
			ppc.setIgnoreUnresolvablePlaceholders(true);
			// Placeholders not found in initProperties are looked up in system properties, and
			// unresolved ones stay unchanged.
			ppc.setSystemPropertiesMode(PropertyPlaceholderConfigurer.SYSTEM_PROPERTIES_MODE_FALLBACK);
			ppc.setProperties(initProperties);
			addBeanFactoryPostProcessor(ppc);
		}
		setConfigLocations(configLocations);
		// Both the locations and the servlet context are set before any refresh, which the caller
		// still has to trigger.
		setServletContext(servletContext);
	}
}
