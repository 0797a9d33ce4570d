/*
 * Provides one lazily created instance that reads configuration objects by component id from
 * ContextManager's component manager. getAppConfig fetches the "config.app" component on its first
 * call and keeps it for later calls.
 */
package com.qualatec.twdpe.core.config;

import com.qualatec.twdpe.core.config.info.functionmap.FunctionMap;
import com.qualatec.twdpe.core.context.ContextManager;

import java.util.Map;

public final class ConfigManager {
	
	private static final String AppConfigName = "config.app";
	
	private static ConfigManager	_instance;
	
	private Map<String, Map<String, String>> _appConfig;
	private FunctionMap _functionMap;

	private ConfigManager() {

	}

	/**
	 * Synchronized so that concurrent first calls create and initialize only one instance.
	 */
	public static synchronized ConfigManager getInstance() {
		if (_instance == null) {
			_instance = new ConfigManager();
			_instance.init();
		}
		return _instance;
	}
	
	public Object getConfig(String componentId) {
		return ContextManager.getComponentManager().getComponent(componentId);
	}
	
	public Map<String, String> getMapConfig(String componentId) {
		// Only the Map type is checked at run time; the key and value types are not.
		return (Map<String, String>)ContextManager.getComponentManager().getComponent(componentId);
	}

	public Map<String, Map<String, String>> getAppConfig() {
		if(_appConfig == null){
			_appConfig = (Map<String, Map<String, String>>)ContextManager.getComponentManager().getComponent(AppConfigName);
		}
		
		return _appConfig;
	}

	private void init() {
		ContextManager.getComponentManager();
	}

}
