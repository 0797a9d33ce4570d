/*
 * Holds settings read from an XML configuration: a Properties set, a list of resource location
 * patterns, and ordered lists of pre- and post-processor entries. The reader fills these through
 * setters. getFilterPaths then expands each pattern with Spring's
 * PathMatchingResourcePatternResolver into file paths and returns them in reverse order.
 */
package com.qualatec.twdpe.core.context.config;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

public class Configuration {

	private static final Logger LOGGER = LoggerFactory.getLogger(Configuration.class);

	private String configfile;

	public String getConfigfile() {
		return configfile;
	}

	public void setConfigfile(String configfile) {
		this.configfile = configfile;
	}

	/**
	 * 获取环境变量
	 * 
	 */
	public String getProperty(String key) {
		// Requires setProperties to have run; while properties is null this call throws
		// NullPointerException.
		return properties.getProperty(key);
	}
	/**
	 * 环境变量集合
	 */
	private Properties properties;

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	/**
	 * 环境加载路径
	 */
	private List<String> paths;

	public List<String> getPaths() {
		return paths;
	}

	public void setPaths(List<String> paths) {
		LOGGER.debug("loaded bean file path :" + paths);
		this.paths = paths;
	}

	/**
	 * 后处理器
	 */
	private List<ProcessorValue> postProcessors;

	public List<ProcessorValue> getPostProcessors() {
		return postProcessors;
	}

	public void setPostProcessors(List<ProcessorValue> postProcessors) {
		this.postProcessors = postProcessors;
	}

	/**
	 * 前处理器
	 */
	private List<ProcessorValue> preProcessors;

	public List<ProcessorValue> getPreProcessors() {
		return preProcessors;
	}

	public void setPreProcessors(List<ProcessorValue> preProcessors) {
		this.preProcessors = preProcessors;
	}

	/**
	 * 获取所有修改后路径
	 */
	public List<String> getFilterPaths() {
		PathMatchingResourcePatternResolver prpr = new PathMatchingResourcePatternResolver();
		List<String> files = new ArrayList<String>();
		// Patterns are resolved in list order, and setPaths must have run first or the loop fails
		// on a null list.
		for (String path : paths) {
			try {
				Resource[] resources = prpr.getResources(path);
				for (Resource r : resources) {
					String file = r.getURL().getPath();
					LOGGER.debug("loaded bean file list :" + r.getURL().getPath());
					if (null != file && file.trim().length() > 0) {
						files.add(file);
					}
				}

			} catch (IOException e) {
				// A pattern that fails is logged and skipped, and the remaining patterns are still
				// resolved.
				LOGGER.error(e.getMessage(), e);
				e.printStackTrace();
			}
		}
		// Reversal turns the resolution order around: patterns [a, b] resolving to a1 then b1 give
		// [b1, a1].
		Collections.reverse(files);
		return files;
	}

}
