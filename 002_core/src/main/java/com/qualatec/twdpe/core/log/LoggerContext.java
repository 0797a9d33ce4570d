/*
 * Holds one process-wide choice of logger adapter class and creates loggers from it by reflection.
 * The class name comes from setLogClass and falls back to the Logback-based default when none is
 * set, and each lookup reloads that class and checks that it implements Logger. configuration
 * builds a no-argument instance and, if it is a LoggerConfigurator, passes it the config path.
 */
package com.qualatec.twdpe.core.log;

import com.qualatec.twdpe.core.exception.CoreRuntimeException;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.core.util.bean.ClassLoaderUtil;

import java.lang.reflect.Constructor;

public class LoggerContext
{
  private static final String LOG_CLASS = "com.qualatec.twdpe.core.log.impl.LogbackImpl";
  
  private static final String LOG_CONIFG_PATH = "config/logback.xml";

  /**
   * Created eagerly, so setLogClass on this shared instance changes the adapter for every later
   * getLog call.
   */
  private static LoggerContext instance = new LoggerContext();

  /**
   * A null or empty value means the default adapter is used.
   */
  private String logClass;

  public static LoggerContext getInstance()
  {
    return instance;
  }
  
  public void configuration(String logConfigPath)
  {
    // The default path is filled in only when the adapter is unset or is the default one, so a
    // custom adapter given an empty path is not configured at all.
    if(StringUtil.isEmpty(logConfigPath)&&(StringUtil.isEmpty(this.logClass)||LOG_CLASS.equals(this.logClass)))
    {
      logConfigPath = LOG_CONIFG_PATH;
    }
    if (!StringUtil.isEmpty(logConfigPath))
    {
      Class<?> clazz = this.getLogClass();
      if (LoggerConfigurator.class.isAssignableFrom(clazz))
      {
        LoggerConfigurator configurator = (LoggerConfigurator)this.getLog();
        try
        {
          configurator.configuration(logConfigPath);
        }
        catch (Exception e)
        { 
          e.printStackTrace();
          throw new CoreRuntimeException(e);
        }
      }
    }

  }

  @SuppressWarnings("unchecked")
  private Class<? extends Logger> getLogClass(String clazz)
  {
    Class<?> logClass = ClassLoaderUtil.loadClass(clazz);
    // Rejects loaded classes that do not implement Logger, before the unchecked cast below.
    if (!Logger.class.isAssignableFrom(logClass))
    {
      throw new CoreRuntimeException(
              "日志适配器类需要实现接口：com.qualatec.twdpe.core.log.Logger");
    }
    return (Class<? extends Logger>)logClass;
  }

  public Class<? extends Logger> getLogClass()
  {
    if (this.logClass != null && this.logClass.length() > 0)
    {
      return this.getLogClass(this.logClass);
    }
    return this.getLogClass(LOG_CLASS);
  }

  public Logger getLog(Class<?> clazz)
  {
    try
    {
      // The adapter needs a public constructor taking a Class, and any reflection failure is
      // rethrown unchecked.
      Constructor<? extends Logger> cons = this.getLogClass().getConstructor(Class.class);
      if (cons == null)
      {
        throw new CoreRuntimeException("日志适配器类需要实现带参数：Class的构造方法");
      }
      return cons.newInstance(clazz);
    }
    catch (Throwable e)
    {
      throw new CoreRuntimeException(e);
    }
  }

  public Logger getLog(String name)
  {
    try
    {
      Constructor<? extends Logger> cons = this.getLogClass().getConstructor(String.class);
      if (cons == null)
      {
        throw new CoreRuntimeException("日志适配器类需要实现带参数：String的构造方法");
      }
      return cons.newInstance(name);
    }
    catch (Throwable e)
    {
      throw new CoreRuntimeException(e);
    }
  }

  private Logger getLog()
  {
    try
    {
      // Requires a public no-argument constructor.
      return this.getLogClass().newInstance();
    }
    catch (Throwable e)
    {
      throw new CoreRuntimeException(e);
    }
  }

  public void setLogClass(String logClass)
  {
    this.logClass = logClass;
  }

}
