/*
 * Sets up the logging backend from a configuration path, letting any failure propagate to the
 * caller.
 */
package com.qualatec.twdpe.core.log;

public interface LoggerConfigurator
{
  public void configuration(String logConfigPath) throws Exception;
}
