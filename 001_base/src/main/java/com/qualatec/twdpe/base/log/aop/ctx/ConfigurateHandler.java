/*
 * Contract for one parsed log configuration document, which LogConfiguration builds per URL via
 * configurate and then asks about matching, attributes, config values, session keys and its source
 * URL.
 */
package com.qualatec.twdpe.base.log.aop.ctx;

import java.net.URL;

public abstract interface ConfigurateHandler {

  public abstract boolean isMatch(String action, String method);

  public abstract boolean configurate(URL url) throws Exception;

  public abstract Object getAttribute(String name);

  public abstract void setAttribute(String name, Object value);

  public abstract String getValue(String className, String methodName, String configName);

  public abstract URL getDocumentUrl();

  public abstract String getSessionKey(String key);

  boolean isSkip(String action, String method);
}
