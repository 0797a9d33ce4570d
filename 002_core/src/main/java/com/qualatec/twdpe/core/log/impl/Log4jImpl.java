/*
 * Adapts a log4j Logger to the project's Logger and LoggerConfigurator interfaces. Each level
 * method forwards to the same level on the wrapped log4j logger. Throwable-only forms use the
 * throwable's own message as text. Varargs forms first run MessageFormatter, then call the
 * matching one- or two-argument method depending on whether a trailing Throwable was found.
 * configuration loads a log4j setup from a classpath resource.
 */
package com.qualatec.twdpe.core.log.impl;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerConfigurator;
import com.qualatec.twdpe.core.log.util.FormattingTuple;
import com.qualatec.twdpe.core.log.util.MessageFormatter;

import java.net.URL;

import org.apache.log4j.Level;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;
import org.springframework.util.ClassUtils;

public class Log4jImpl implements Logger, LoggerConfigurator
{
  /**
   * Wrapped log4j logger, set by the class and name constructors and read by every level method.
   */
  private org.apache.log4j.Logger logger;

  /**
   * Leaves logger unset; of this class's methods, only configuration does not read it.
   */
  public Log4jImpl()
  {

  }
  
  public Log4jImpl(Class<?> clazz)
  {
    this.logger = org.apache.log4j.Logger.getLogger(clazz);
  }

  public Log4jImpl(String name)
  {
    this.logger = org.apache.log4j.Logger.getLogger(name);
  }
  
  public boolean isDebugEnabled()
  {
    // log4j answers from the logger's effective level, which may be inherited from parent loggers.
    return logger.isEnabledFor(Level.DEBUG);
  }

  @Override
  public boolean isWarnEnabled()
  {
    return logger.isEnabledFor(Level.WARN);
  }

  @Override
  public boolean isErrorEnabled()
  {
    return logger.isEnabledFor(Level.ERROR);
  }
  
  @Override
  public boolean isInfoEnabled()
  {
    return logger.isEnabledFor(Level.INFO);
  }

  @Override
  public boolean isTraceEnabled()
  {
    return logger.isEnabledFor(Level.TRACE);
  }

  public void error(String msg, Throwable e)
  {
    logger.error(msg, e);
  }

  public void error(String msg)
  {
    logger.error(msg);
  }
  
  public void error(Throwable e)
  {
    // The throwable's message becomes the log text and may be null; the stack trace is still
    // passed to log4j.
    logger.error(e.getMessage(), e);
  }

  public void debug(String msg)
  {
    logger.debug(msg);
  }
  
  public void warn(String msg)
  {
    logger.warn(msg);
  }
  
  public void warn(String msg, Throwable e)
  {
    logger.warn(msg, e);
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

  public void debug(String msg, Throwable e)
  {
    logger.debug(msg, e);
  }
  
  public void debug(Throwable e)
  {
    logger.debug(e.getMessage(), e);
  }
  
  public void warn(Throwable e)
  {
    logger.warn(e.getMessage(), e);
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
  
  public void error(String msg, Object... params)
  {
    // Example: error("load failed for {}", name, ex) formats to "load failed for " plus name, and
    // since ex is the last parameter it is logged through error(String, Throwable) with its stack
    // trace.
    FormattingTuple result = MessageFormatter.format(msg, params);
    if (result.hasThrowable())
    {
      this.error(result.getMessage(), result.getThrowable());
    }
    else
    {
      this.error(result.getMessage());
    }
  }

  public void debug(String msg, Object... params)
  {
    // Same formatting and routing as error, at DEBUG level.
    FormattingTuple result = MessageFormatter.format(msg, params);
    if (result.hasThrowable())
    {
      this.debug(result.getMessage(), result.getThrowable());
    }
    else
    {
      this.debug(result.getMessage());
    }
  }
  
  public void warn(String msg, Object... params)
  {
    FormattingTuple result = MessageFormatter.format(msg, params);
    if (result.hasThrowable())
    {
      this.warn(result.getMessage(), result.getThrowable());
    }
    else
    {
      this.warn(result.getMessage());
    }
  }
  
  public void info(String msg, Object... params)
  {
    FormattingTuple result = MessageFormatter.format(msg, params);
    if (result.hasThrowable())
    {
      this.info(result.getMessage(), result.getThrowable());
    }
    else
    {
      this.info(result.getMessage());
    }
  }
  
    
  public void trace(String msg, Object... params)
  {
    FormattingTuple result = MessageFormatter.format(msg, params);
    if (result.hasThrowable())
    {
      this.trace(result.getMessage(), result.getThrowable());
    }
    else
    {
      this.trace(result.getMessage());
    }
  }
  
  @Override
  public void configuration(String logConfigPath) throws Exception
  {
    // The path is resolved against the classpath of Spring's default class loader, so it names a
    // resource, not a file-system path.
    URL url = ClassUtils.getDefaultClassLoader().getResource(logConfigPath);
    // The suffix alone picks the parser: .xml goes to DOMConfigurator, .properties to
    // PropertyConfigurator, and any other suffix returns without changing log4j's setup.
    if (logConfigPath.endsWith(".xml"))
    {
      DOMConfigurator.configure(url);
    }
    else if (logConfigPath.endsWith(".properties"))
    {
      PropertyConfigurator.configure(url);
    }
  }

}
