/*
 * Loads logging configuration files into ConfigurateHandler objects and answers, for each action
 * and method pair, whether logging is skipped and which attributes, config values and session keys
 * apply. configurate() must run first: doConfigurate() registers one handler per file found, and
 * init() resolves inherited defaults and groups the handlers by their namespace_package prefix.
 * Lookups then match an action against those prefixes, follow namespace_extends links through the
 * handlers map, and cache each answer in the static concurrent maps keyed by action and then
 * method. Per-thread LogContext and property maps are kept apart from the shared caches.
 */
package com.qualatec.twdpe.base.log.aop.ctx;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LogConfiguration
{
  private static Logger logger = LoggerFactory.getLogger(LogConfiguration.class);
  /**
   * Every loaded handler, keyed by its namespace_id or, when it has none, by a random UUID;
   * namespace_extends values are looked up here as keys.
   */
  private static Map<String, ConfigurateHandler> handlers = new HashMap();
  /**
   * Cache of action to method to either the matched handler or Boolean.TRUE when nothing matched,
   * so later calls skip the prefix search.
   */
  private static Map<String, Map<String, Object>> handlerMap = new ConcurrentHashMap();
  /**
   * Package prefix to the handlers declaring it; handlers with no package sit under
   * Constants.GLOBAL_NAMESPACE.
   */
  private static Map<String, List<ConfigurateHandler>> namespaceMap = new ConcurrentHashMap();
  /**
   * Cache of resolved session keys per action and method; stored values are never null because a
   * miss falls back to the requested key.
   */
  private static Map<String, Map<String, Map<String, String>>> sessionKeyMap = new ConcurrentHashMap();
  /**
   * Cache of resolved attributes per action and method, where the MARK_NOT_FOUND marker records a
   * lookup that found nothing.
   */
  private static Map<String, Map<String, Map<String, Object>>> attributeMap = new ConcurrentHashMap();
  private static final ThreadLocal<LogContext> context = new ThreadLocal();
  private static final ThreadLocal<Map<String, Object>> properties = new ThreadLocal();

  public static boolean configurate(String path) throws Exception
  {
    boolean res = false;
    // The path is trimmed in place. A null or blank path, or a pass that loads nothing, falls back
    // to the default pattern; handlers registered before a failing file stay in the map.
    if ((path == null) || ("".equals(path = path.trim())) || (!(res = doConfigurate(path))))
    {
      logger.info("使用默认的配置路径加载操作日志配置文件.");
      res = doConfigurate("classpath*:config/**/*.log.xml");
    }

    return res;
  }

  public static boolean isSkip(String action, String method)
  {
    Object obj = null;
    // On a cache miss, package-specific handlers are tried before global ones, and the result is
    // cached before recursing. For example, the first call for a pair with no matching handler
    // stores Boolean.TRUE, and the recursive call then reads it and returns true.
    if ((obj = getHandlerMap(action, method)) == null)
    {
      if ((obj = findHandler(action, method, getNamespaceMap(action))) == null)
      {
        obj = findHandler(action, method, getGlobalNamespaceMap());
      }
      if (obj != null)
      {
        setHandlerMap(action, method, obj);
      }
      else
      {
        setHandlerMap(action, method, Boolean.valueOf(true));
      }
      return isSkip(action, method);
    }
    // A cached Boolean means no handler matched, so the call is skipped; a cached handler makes
    // the method return false.
    if ((obj instanceof Boolean))
    {
      if (logger.isDebugEnabled())
      {
        logger.debug(new StringBuilder("拦截日志被忽略。(").append(action).append(".").append(method).append(")").toString());
      }
      return ((Boolean)obj).booleanValue();
    }
    return false;
  }

  private static ConfigurateHandler findHandler(String action, String method, List<ConfigurateHandler> handlers)
  {
    ConfigurateHandler matched = null;
    // The first match in list order wins, and the matching handler may be a parent reached through
    // namespace_extends rather than the listed one.
    for (Iterator iterator = handlers.iterator(); iterator.hasNext(); ) {
      if ((matched = matchHandler((ConfigurateHandler)iterator.next(), action, method)) != null)return matched;
    } 
    return null;
  }

  public String getAttribute(String name, String action, String method)
  {
    Object attr = null;
    // The lookup order is the cache, then the handler cached for this pair, then the namespace
    // handlers.
    if ((attr = getAttributeMap(action, method, name)) == null)
    {
      ConfigurateHandler h = (ConfigurateHandler)getHandlerMap(action, method);
      if (h != null)
      {
        attr = h.getAttribute(name);
      }

      if (attr == null)
      {
        Object pkg = null;
        // With exactly one handler loaded, its attribute is used whatever its package. Otherwise
        // the first handler whose package is a prefix of the action supplies the value, searching
        // up its extends chain.
        for (ConfigurateHandler handler : handlers.values()) {
          if (handlers.size() == 1)
          {
            attr = handler.getAttribute(name);
          } else {
            if ((pkg = handler.getAttribute("namespace_package")) == null) {
              continue;
            }
            if (!action.startsWith(pkg.toString())) {
              continue;
            }
            attr = getInheritedAttr(handler, name);
            break;
          }
        }

      }

      if (attr != null)
      {
        setAttributeMap(action, method, name, attr);
      }
      else
      {
        // Misses are cached as the marker so the search runs only once. The call that stores it
        // returns null, and later calls return null at the marker check below.
        setAttributeMap(action, method, name, "<![CDATA[MARK_NOT_FOUND]]>");
      }

    }
    else if ("<![CDATA[MARK_NOT_FOUND]]>".equals(attr)) {
      return null;
    }

    return attr == null ? null : attr.toString();
  }

  public String getConfigValue(String action, String method, String attr)
  {
    ConfigurateHandler handler = (ConfigurateHandler)getHandlerMap(action, method);
    if (handler != null) {
      if (logger.isTraceEnabled())
      {
        // Backslashes are normalised so the text after the last slash is the file name shown in
        // the trace.
        String file = handler.getDocumentUrl().toString().replace("\\", "/");
        logger.trace(new StringBuilder("\n取值来源于:").append(file.substring(file.lastIndexOf("/") + 1)).append("(").append(file).append(")").toString());
      }

      return handler.getValue(action, method, attr);
    }

    return null;
  }

  public String getSessionKey(String action, String method, String key)
  {
    String k = null;
    // Works like getAttribute, but an unresolved key resolves to itself. For example, asking for
    // "user" with no mapping caches and returns "user".
    if ((k = getSessionKeyMap(action, method, key)) == null)
    {
      ConfigurateHandler h = (ConfigurateHandler)getHandlerMap(action, method);
      if (h != null)
      {
        k = h.getSessionKey(key);
      }

      if (k == null)
      {
        Object attr = null;
        for (ConfigurateHandler handler : handlers.values()) {
          if (handlers.size() == 1)
          {
            k = handler.getSessionKey(key);
          } else {
            if ((attr = handler.getAttribute("namespace_package")) == null) {
              continue;
            }
            if (!action.startsWith(attr.toString())) {
              continue;
            }
            k = getInheritedSessionKey(handler, key);
            break;
          }
        }

      }

      setSessionKeyMap(action, method, key, k == null ? key : k);
    }

    return k == null ? key : k;
  }

  /**
   * Stores the context for the current thread only; getContext on another thread does not see it.
   */
  public void setContext(LogContext ctx)
  {
    context.set(ctx);
  }

  public static LogContext getContext()
  {
    return context.get();
  }

  public static void setProperty(String key, Object value) {
    // The per-thread map is created lazily on the first write.
    if (properties.get() == null)
      properties.set(new HashMap<String, Object>());
    ((Map<String, Object>)properties.get()).put(key, value);
  }

  
  public static void setProperties( Map<String, Object> props) {
    // Replaces any existing per-thread properties with a new map holding a copy of the given
    // entries.
    properties.set(new HashMap<String, Object>());
    ((Map<String, Object>)properties.get()).putAll(props);
  }

  public static Object getProperty(String key)
  {
    if (properties.get() != null) {
      return ((Map<String, Object>)properties.get()).get(key);
    }
    return null;
  }

  private static Object getInheritedAttr(ConfigurateHandler handler, String name)
  {
    Object value = null;
    // The parent chain is climbed only while the current handler lacks the attribute. An extends
    // id that names no loaded handler ends the climb with null.
    if ((handler != null) && ((value = handler.getAttribute(name)) == null))
    {
      Object ext = handler.getAttribute("namespace_extends");
      if (ext != null)
      {
        value = getInheritedAttr(handlers.get(ext), name);
      }
    }

    return value;
  }

  private String getInheritedSessionKey(ConfigurateHandler handler, String key)
  {
    String value = null;
    // Same climb as getInheritedAttr, but over session keys.
    if ((handler != null) && ((value = handler.getSessionKey(key)) == null))
    {
      Object ext = handler.getAttribute("namespace_extends");
      if (ext != null)
      {
        return getInheritedSessionKey(handlers.get(ext), key);
      }

    }

    return value;
  }

  private static Object getHandlerMap(String action, String method)
  {
    if (handlerMap.get(action) != null)
    {
      return handlerMap.get(action).get(method);
    }

    return null;
  }

  private static void setHandlerMap(String action, String method, Object handler)
  {
    // The inner per-action map is created on the first write for that action.
    if (handlerMap.get(action) == null)
    {
      handlerMap.put(action, new HashMap());
    }

    ((Map<String, Object>)handlerMap.get(action)).put(method, handler);
  }

  private String getSessionKeyMap(String action, String method, String key)
  {
    // Both levels are checked so a missing action or method returns null instead of failing.
    if ((sessionKeyMap.get(action) != null) && (sessionKeyMap.get(action).get(method) != null))
    {
      return sessionKeyMap.get(action).get(method).get(key);
    }

    return null;
  }

  private void setSessionKeyMap(String action, String method, String key, String val)
  {
    // Nested maps are created on demand at each of the two levels before the key is stored.
    if (sessionKeyMap.get(action) == null)
    {
      sessionKeyMap.put(action, new HashMap());
    }

    if (sessionKeyMap.get(action).get(method) == null)
    {
      sessionKeyMap.get(action).put(method, new HashMap());
    }

    ((Map<String, String>)sessionKeyMap.get(action).get(method)).put(key, val);
  }

  private Object getAttributeMap(String action, String method, String name)
  {
    // Returns null both for a pair never looked up and for a name not yet cached under it.
    if ((attributeMap.get(action) != null) && (attributeMap.get(action).get(method) != null))
    {
      return attributeMap.get(action).get(method).get(name);
    }

    return null;
  }

  private void setAttributeMap(String action, String method, String name, Object attr)
  {
    // Follows the same two-level lazy creation as setSessionKeyMap.
    if (attributeMap.get(action) == null)
    {
      attributeMap.put(action, new HashMap());
    }

    if (attributeMap.get(action).get(method) == null)
    {
      attributeMap.get(action).put(method, new HashMap());
    }

    ((Map<String, Object>)attributeMap.get(action).get(method)).put(name, attr);
  }

  private static ConfigurateHandler matchHandler(ConfigurateHandler handler, String action, String method) {
    if (handler != null)
    {
      // When the handler does not match, its parent named by namespace_extends is tried in turn,
      // so a child file can inherit match rules. A handler with no parent yields null.
      if (!handler.isMatch(action, method)) {
        Object ext = null;
        if ((ext = handler.getAttribute("namespace_extends")) != null)
        {
          return matchHandler((ConfigurateHandler)handlers.get(ext), action, method);
        }
        return null;
      }
      if (logger.isDebugEnabled())
      {
        StringBuilder sb = new StringBuilder();
        sb.append(new StringBuilder("\n目标\t=>\t").append(action).append(".").append(method).append("\n").toString());
        String file = handler.getDocumentUrl().getFile().replace("\\", "/");
        sb.append(new StringBuilder("配置\t=>\t").append(file.substring(file.lastIndexOf("/") + 1)).append("(").append(file).append(")").toString());
        logger.debug(sb.toString());
      }
    }
    // Returns the handler that matched, or null when given null.
    return handler;
  }

  private static boolean doConfigurate(String path) throws Exception {
    boolean res = false;
    ConfigurateHandler handler = null;
    Object id = null;
    logger.info(new StringBuilder("搜寻操作日志配置文件：").append(path).toString());
    // One new handler is made per resource. A file that fails to configure aborts the pass at
    // once, with no init() and a false result.
    for (URL url : findResources(path)) {
       handler = new DefaultConfigurateHandler();
   
      if (!handler.configurate(url))
      {
        return false;
      }
      if ((id = handler.getAttribute("namespace_id")) != null)
      {
        // A repeated namespace_id is only warned about; the later file replaces the earlier one
        // under that id.
        if (handlers.get(id) != null)
        {
        	 logger.warn(new StringBuilder("操作日志配置文件配置错误，命名空间ID值重复！(").append(id).append(")(").append(url.toString()).append(")").toString());
        }

        handlers.put(id.toString(), handler);
      }
      else
      {
        handlers.put(UUID.randomUUID().toString(), handler);
      }
      logger.debug(url.toString());
      res = true;
    }

    // init() runs even when nothing was found, so the global namespace list is always reset.
    init();
    if (!res)
    {
      logger.info("未找到操作日志配置文件!");
    }

    return res;
  }

  private static void init()
  {
    logger.info("初始化配置.");
    Object value = null;
    // The global list is replaced on each init, while package lists keep the handlers already
    // added to them.
    namespaceMap.put(Constants.GLOBAL_NAMESPACE, new ArrayList(0));
    for (ConfigurateHandler handler : handlers.values()) {
      // Inherited values are resolved and written back onto each handler, with defaults of true
      // for aop-support and skip-undeclared and "log" for the stub method name.
      value = getInheritedAttr(handler, "aop-support_value");
      handler.setAttribute("aop-support_value", value == null ? Boolean.valueOf(true) : value);
      value = getInheritedAttr(handler, "skip-undeclared_value");
      handler.setAttribute("skip-undeclared_value", value == null ? Boolean.valueOf(true) : value);
      value = getInheritedAttr(handler, "stub-method_name");
      handler.setAttribute("stub-method_name", value == null ? "log" : value);
      handler.setAttribute("application_id", getInheritedAttr(handler, "application_id"));
      handler.setAttribute("application_name", getInheritedAttr(handler, "application_name"));
      handler.setAttribute("module_id", getInheritedAttr(handler, "module_id"));
      handler.setAttribute("module_name", getInheritedAttr(handler, "module_name"));
      handler.setAttribute("global-package_value", getInheritedAttr(handler, "global-package_value"));
      // Grouping happens after the attributes are resolved, so lookups see the defaults already in
      // place.
      setNamespaceMap(handler.getAttribute("namespace_package"), handler);
    }
    logger.info("初始化结束.");
  }

  private static void setNamespaceMap(Object pkg, ConfigurateHandler handler)
  {
    if (pkg != null)
    {
      if (namespaceMap.get(pkg) == null)
      {
        namespaceMap.put(pkg.toString(), new ArrayList(1));
      }

      ((List<ConfigurateHandler>)namespaceMap.get(pkg)).add(handler);
    }
    else {
      namespaceMap.get(Constants.GLOBAL_NAMESPACE).add(handler);
    }
  }

  private static List<ConfigurateHandler> getNamespaceMap(String action) {
    List<ConfigurateHandler> handlers = new ArrayList();
    for (String pkg : namespaceMap.keySet()) {
      // Every package that prefixes the action contributes its handlers, in the map's key
      // iteration order rather than by prefix length.
      if (action.startsWith(pkg))
        handlers.addAll(namespaceMap.get(pkg));
    }
    return handlers;
  }

  private static List<ConfigurateHandler> getGlobalNamespaceMap() {
    return namespaceMap.get(Constants.GLOBAL_NAMESPACE);
  }

  private static List<URL> findResources(String path) {
    Object obj = null;
    List<URL> iss = new ArrayList();
    try {
      // Backslashes are normalised to slashes before the pattern is resolved.
      path = path.replace("\\", "/");
      // Spring's resolver is loaded reflectively so that Spring stays an optional dependency
      Class<?> resResolver = 
        Class.forName("org.springframework.core.io.support.PathMatchingResourcePatternResolver", false, Thread.currentThread().getContextClassLoader());
      Object resolver = resResolver.newInstance();
      Method  resGetter = resResolver.getMethod("getResources", new Class[] { String.class });
      Object[] resources = (Object[])resGetter.invoke(resolver, new Object[] { path });
      for( Object object : resources) {
          obj = object;
          // Each Spring resource is turned into a URL through its getURL method, called by
          // reflection.
          iss.add((URL)obj.getClass().getMethod("getURL", new Class[0]).invoke(obj, new Object[0]));
          if (logger.isDebugEnabled())
            try {
              // A failure while reading the file name for the debug message is ignored, so it
              // cannot stop the resource from loading.
              logger.debug(new StringBuilder("找到操作日志配置文件：").append(obj.getClass().getMethod("getFilename", new Class[0]).invoke(obj, new Object[0]).toString()).append("[").append(obj.toString()).append("]").toString());
            }
            catch (Exception ignored)
            {
            }
        }

      return iss;
    } catch (Exception e) {
      logger.debug(new StringBuilder("未发现Spring API。尝试使用类加载器加载配置文件... [").append(path).append("]").toString());
    }return iss;
  }
}
