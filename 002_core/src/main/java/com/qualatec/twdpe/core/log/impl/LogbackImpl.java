/*
 * Logger adapter that forwards each level call to an SLF4J logger and can reload the logback
 * configuration from a classpath resource. Instances made by name or class get their logger from
 * LoggerFactory; the no-argument instance has none and serves only for configuration.
 */
package com.qualatec.twdpe.core.log.impl;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerConfigurator;

import java.net.URL;

import org.slf4j.LoggerFactory;
import org.springframework.util.ClassUtils;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;

/**
 * 默认的日志适配器, 基于 logback
 */
public class LogbackImpl implements Logger, LoggerConfigurator
{
  private org.slf4j.Logger logger;

  /**
   * Leaves logger null; any logging method called on this instance throws NullPointerException.
   */
  public LogbackImpl()
  {

  }

  public LogbackImpl(Class<?> clazz)
  {
    this.logger = LoggerFactory.getLogger(clazz);
  }

  public LogbackImpl(String name)
  {
    this.logger = LoggerFactory.getLogger(name);
  }

  public boolean isDebugEnabled()
  {
    return logger.isDebugEnabled();
  }

  public boolean isWarnEnabled()
  {
    return logger.isWarnEnabled();
  }

  public boolean isErrorEnabled()
  {
    return logger.isErrorEnabled();
  }

  public boolean isInfoEnabled()
  {
    return logger.isInfoEnabled();
  }

  public boolean isTraceEnabled()
  {
    return logger.isTraceEnabled();
  }

  public void error(String msg, Throwable e)
  {
    logger.error(msg, e);
  }

  public void error(String msg)
  {
    logger.error(msg);
  }

  /**
   * The exception's own message becomes the log text and may be null; the same pattern holds at
   * every level.
   */
  public void error(Throwable e)
  {
    logger.error(e.getMessage(), e);
  }

  /**
   * SLF4J fills {} placeholders in order, e.g. ("user {} failed", "u1") logs "user u1 failed".
   */
  public void error(String msg, Object... params)
  {
    logger.error(msg, params);
  }

  public void debug(String msg)
  {
    logger.debug(msg);
  }

  public void debug(String msg, Throwable e)
  {
    logger.debug(msg, e);
  }

  public void debug(Throwable e)
  {
    logger.debug(e.getMessage(), e);
  }

  public void debug(String msg, Object... params)
  {
    logger.debug(msg, params);
  }

  public void warn(String msg)
  {
    logger.warn(msg);
  }

  public void warn(String msg, Throwable e)
  {
    logger.warn(msg, e);
  }

  public void warn(Throwable e)
  {
    logger.warn(e.getMessage(), e);
  }

  public void warn(String msg, Object... params)
  {
    logger.warn(msg, params);
  }

  public void info(String msg)
  {
    logger.info(msg);
  }

  public void info(String msg, Throwable e)
  {
    logger.info(msg, e);
  }

  public void info(Throwable e)
  {
    logger.info(e.getMessage(), e);
  }

  public void info(String msg, Object... params)
  {
    logger.info(msg, params);
  }

  public void trace(String msg)
  {
    logger.trace(msg);
  }

  public void trace(String msg, Throwable e)
  {
    logger.trace(msg, e);
  }

  public void trace(Throwable e)
  {
    logger.trace(e.getMessage(), e);
  }

  public void trace(String msg, Object... params)
  {
    logger.trace(msg, params);
  }

  public void configuration(String logConfigPath) throws Exception
  {
    // Resolved through the default class loader, so the path is relative to the classpath root and
    // given without a leading slash.
    URL url = ClassUtils.getDefaultClassLoader().getResource(logConfigPath);
    // The cast holds only when logback is the SLF4J binding.
    LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
    JoranConfigurator configurator = new JoranConfigurator();
    configurator.setContext(context);
    // Reset drops the existing appenders and loggers first, so the new file replaces the old setup
    // instead of adding to it.
    context.reset();
    configurator.doConfigure(url);
  }

}
