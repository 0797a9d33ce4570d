/*
 * A file-system XML application context that, when given properties, registers a
 * PropertyPlaceholderConfigurer so ${...} placeholders in bean definitions are filled from those
 * properties.
 */
package com.qualatec.twdpe.core.context.impls;

import java.util.Properties;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

public class FilteringFileSystemXmlApplicationContext extends FileSystemXmlApplicationContext {

	public FilteringFileSystemXmlApplicationContext(String[] configLocations, Properties initProperties) {
		this(configLocations, initProperties, null);
	}

	public FilteringFileSystemXmlApplicationContext(String[] configLocations, Properties initProperties, ApplicationContext parent) {
		if (parent != null) {
			setParent(parent);
		}
		if (initProperties != null) {
			PropertyPlaceholderConfigurer ppc = new PropertyPlaceholderConfigurer();
			ppc.setIgnoreUnresolvablePlaceholders(true);
			// Unknown placeholders are left as written, and keys absent from initProperties fall
			// back to system properties.
			ppc.setSystemPropertiesMode(PropertyPlaceholderConfigurer.SYSTEM_PROPERTIES_MODE_FALLBACK);
			ppc.setProperties(initProperties);
			addBeanFactoryPostProcessor(ppc);
		}
		// Locations are only stored here and the context is not refreshed, so the caller must call
		// refresh().
		setConfigLocations(configLocations);
	}

}
