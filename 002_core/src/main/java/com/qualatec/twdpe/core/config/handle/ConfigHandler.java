/*
 * Declares one operation that parses a configuration stream into an object.
 */
package com.qualatec.twdpe.core.config.handle;

import com.qualatec.twdpe.core.config.ConfigException;

import java.io.InputStream;

public interface ConfigHandler {
	
	/**
	 * 解析配置文件
	 */
	public abstract Object readConfig(InputStream in) throws ConfigException;
	
}
