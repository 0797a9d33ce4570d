/*
 * Records advised method calls as log entries. The advice methods after and throwing tag status 1
 * for a normal return and 2 for an exception. Both go through process, which builds a LogInfo and
 * hands it, with the join point and LogInfoDao, to a LoggingService task on the
 * LogThreadPoolManager pool, so the entry is handled off the caller's thread. init loads the
 * configuration from path and disables interception when that fails.
 */
package com.qualatec.twdpe.base.log.aop;

import com.qualatec.twdpe.base.log.aop.ctx.LogConfiguration;
import com.qualatec.twdpe.base.log.aop.ctx.LogContext;
import com.qualatec.twdpe.base.log.dal.LogInfoDao;
import com.qualatec.twdpe.base.log.pojo.LogInfo;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import org.aspectj.lang.JoinPoint;
import org.springframework.beans.factory.annotation.Autowired;

public class LogAspect {
	private final static Logger logger = LoggerFactory.getLogger(LogAspect.class);
	private String path;

	@Autowired
	private LogInfoDao logInfoDao;

	public void after(JoinPoint jp) {
		process(jp, null, "1");
	}

	public void throwing(JoinPoint jp, Throwable ex) {
		process(jp, ex, "2");
	}

	private void process(JoinPoint jp, Throwable ex, String statusCode) {
		try {
			String action = jp.getSignature().getDeclaringTypeName();
			String method = jp.getSignature().getName();
			// Suspended or skipped calls are not logged, and the suspend flag is reset to false
			// before returning.
			if (LogContext.isSuspend() || LogContext.isSkip(action, method)) {
				LogContext.suspend(false);
				return;
			}
			// 设置状态码
			LogInfo log = new LogInfo();
			log.setStatusCode(statusCode);

			LogThreadPoolManager.getInstance().execute(new LoggingService(jp, ex, logInfoDao, log));
		} catch (Exception e) {
			// An Exception raised while preparing or submitting the entry is only logged at debug
			// level, so it does not reach the advised call.
			logger.debug(e.getMessage(), e);
		}
	}

	public void init() {
		boolean res = false;
		try {
			res = LogConfiguration.configurate(path);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if (!res) {
			LogContext.disable();
			logger.info("日志拦截配置解析失败，拦截日志已被禁用.");
		}
		// The parse outcome is stored under config for LoggingService, whether it is true or
		// false.
		LoggingService.setAttribute("config", res);
	}

	public void setPath(String path) {
		this.path = path;
	}
}
