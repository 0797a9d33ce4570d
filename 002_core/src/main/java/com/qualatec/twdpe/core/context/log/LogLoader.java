/*
 * Pre-processor that configures logging on the shared LoggerContext singleton from two
 * configuration properties, logConfigPath and logClass. The ProcessorValue argument is not read.
 */
package com.qualatec.twdpe.core.context.log;

import com.qualatec.twdpe.core.context.Context;
import com.qualatec.twdpe.core.context.config.ProcessorValue;
import com.qualatec.twdpe.core.context.processer.PreProcesser;
import com.qualatec.twdpe.core.log.LoggerContext;

public class LogLoader implements PreProcesser {

	private final String CONFIG_KEY = "logConfigPath";
	private final String CLASS_KEY = "logClass";

	public void preProcess(ProcessorValue pv, Context context) {
		String configPath = context.getConfig().getProperty(CONFIG_KEY);
		String logClass = context.getConfig().getProperty(CLASS_KEY);
		LoggerContext loggerContext = LoggerContext.getInstance();
		// The logger class is set before configuration runs, and a missing key passes null.
		loggerContext.setLogClass(logClass);
		loggerContext.configuration(configPath);
	}

}
