/*
 * Static entry point that hands out Logger instances by class or by name, passing each request to
 * the shared LoggerContext instance.
 */
package com.qualatec.twdpe.core.log;

public class LoggerFactory
{
  public static Logger getLogger(Class<?> clazz)
  {
    return LoggerContext.getInstance().getLog(clazz);
  }

  public static Logger getLogger(String name)
  {
    return LoggerContext.getInstance().getLog(name);
  }
}
