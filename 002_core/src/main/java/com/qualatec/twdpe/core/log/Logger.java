/*
 * Logging facade that callers use in place of a concrete library. Each of five levels offers an
 * enabled check and four forms: message, message with throwable, throwable alone, and a pattern
 * with parameters. With exactly one Throwable after the message, Java picks the fixed (String,
 * Throwable) form over the varargs one.
 */
package com.qualatec.twdpe.core.log;

public interface Logger
{
  public boolean isDebugEnabled();

  public boolean isWarnEnabled();

  public boolean isErrorEnabled();
  
  public boolean isInfoEnabled();
  
  public boolean isTraceEnabled();

  public void error(String msg, Throwable e);

  public void error(String msg);
  
  public void error(Throwable e);

  public void error(String msg, Object... params);

  public void debug(String msg);
  
  public void debug(String msg, Throwable e);
  
  public void debug(Throwable e);

  public void debug(String msg, Object... params);
  
  public void warn(String msg);
  
  public void warn(String msg, Throwable e);
  
  public void warn(Throwable e);

  public void warn(String msg, Object... params);
  
  public void info(String msg);
  
  public void info(String msg, Throwable e);
  
  public void info(Throwable e);

  public void info(String msg, Object... params);
  
  public void trace(String msg);
  
  public void trace(String msg, Throwable e);
  
  public void trace(Throwable e);

  public void trace(String msg, Object... params);

}
