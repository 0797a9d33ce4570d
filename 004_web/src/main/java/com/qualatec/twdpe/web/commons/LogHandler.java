/*
 * Interface constant giving every implementing class one shared logger, named after LogHandler
 * rather than the implementer.
 */
package com.qualatec.twdpe.web.commons;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

/**
 * 
 * 功能：日志接口，实现类直接使用log常量记录日志
 * 
 */
public interface LogHandler {

	public static final Logger log = LoggerFactory.getLogger(LogHandler.class);

}
