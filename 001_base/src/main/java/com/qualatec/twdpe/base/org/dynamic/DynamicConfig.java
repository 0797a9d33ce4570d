/*
 * Holds the dynamic-table settings: a switch flag and class metadata keyed by id. A single
 * instance is created on first use by DynamicBuilder from the default classpath file.
 */
package com.qualatec.twdpe.base.org.dynamic;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.io.IOException;
import java.util.Map;

import org.dom4j.DocumentException;
import org.jdom.JDOMException;

public class DynamicConfig {
	private static final Logger LOGGER = LoggerFactory.getLogger(DynamicConfig.class);
	
	private static String DEFAULT_CONFIG_PATH = "/config/component/dynamic-table.xml";

	private static DynamicConfig instance = null;

	/**
	 * 类列表
	 */
	private Map<String, ClassMeta> classes;
	
	/**
	 * 动态类开关
	 */
	private boolean open;
	
	private DynamicConfig() {
		
	}

	public static DynamicConfig getInstance() {
		if (instance == null) {
			init();
		}
		return instance;
	}

	/**
	 * A failed load is only logged. The instance then stays null, so getInstance returns null and
	 * the next call tries the load again.
	 */
	private static synchronized void init() {
		try {
			DynamicBuilder builder = new DynamicBuilder(new DynamicConfig(),DEFAULT_CONFIG_PATH);
			builder.build();
			instance = builder.getConfig();
		} catch (IOException e) {
			LOGGER.error("", e);
		} catch (DocumentException e) {
			LOGGER.error("", e);
		} catch (JDOMException e) {
			LOGGER.error("", e);
		}
	}

	public Map<String, ClassMeta> getClasses() {
		return classes;
	}
	
	/**
	 * Returns null for an id that is not in the map.
	 */
	public ClassMeta getClassMeta(String id) {
		return classes.get(id);
	}

	public void setClasses(Map<String, ClassMeta> classes) {
		this.classes = classes;
	}
	
	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
	

}
