/*
 * Builds one audit log record for an intercepted method call and writes it through a LogInfoDao.
 * The four-argument constructor stores the exception in the LogContext from getInstance(). It
 * picks up the Struts2 request and session by reflection when that class can be loaded, and calls
 * an optional no-argument stub method on the target. It then copies context and request values
 * into the LogInfo, snapshots every attribute into properties, and clears the context attributes.
 * run() then fills still-empty fields from configuration, resolving ${...} placeholders against
 * that snapshot, and inserts the record with a new id and date. The static container holds the
 * Boolean "config" flag, the cached Struts2 class, and cached stub methods keyed by target class
 * name.
 */
package com.qualatec.twdpe.base.log.aop;

import com.qualatec.twdpe.base.log.aop.ctx.LogConfiguration;
import com.qualatec.twdpe.base.log.aop.ctx.LogContext;
import com.qualatec.twdpe.base.log.dal.LogInfoDao;
import com.qualatec.twdpe.base.log.dal.impl.LogInfoDaoImpl;
import com.qualatec.twdpe.base.log.pojo.LogInfo;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.aspectj.lang.JoinPoint;

/**
 * 根据AOP设置的相关切入点,在方法执行之后,为相关的方法添加对应的操作日志.<br>
 *
 */
public class LoggingService implements Runnable {
	
	private static Logger logger = LoggerFactory.getLogger(LoggingService.class);
	
	/** 日志信息 */
	private LogInfo log;
	
	/** 连接点对象 */
	private JoinPoint jp;

	
	/** struts2 ServletActionContext类名 */
	private static final String struts2Context = "org.apache.struts2.ServletActionContext";
	
	/** 配置信息(所有实例共享) */
	private static final LogConfiguration config = new LogConfiguration();
	
	/** 静态容器(所有实例共享) */
	private static final Map<String, Object> container = new ConcurrentHashMap<String, Object>();

	/** 日志上下文 */
	private LogContext context = LogContext.getInstance();
	
	/** 属性 */
	private Map<String, Object> properties;
	
	/**
	 * May stay null until run(), which then creates a LogInfoDaoImpl.
	 */
	private LogInfoDao logInfoDao; //添加日志用
	
	/**
	 * 构造方法
	 * @param dao 日志数据访问对象
	 * @param log 日志信息对象
	 */
	public LoggingService(LogInfoDao dao,LogInfo log) {
		// With no join point, run() skips handle() and inserts this log exactly as supplied.
		this.log = log;
		logInfoDao = dao;
	}
	
	public LoggingService(JoinPoint jp, Throwable ex,LogInfoDao dao, LogInfo log) {
		this.log = log;
		this.jp = jp;
		logInfoDao = dao;
		// fillLogByRequest and fillLogByConfig read the exception back under this same key; the
		// properties snapshot taken later in fillLogByContext includes it.
		context.put("<![CDATA[THROWS]]>", ex);
		// config is static, so every construction points the shared configuration at this context
		// again.
		config.setContext(context);
		// Order matters: holdStruts stores the request under the mapped "request" key before the
		// stub step, and fillLogByContext reads everything the first two steps put into the
		// context.
		try {
			//1.保存request/session
			this.holdStruts();
			//2.如果存在存根方法,获取Context
			this.fillContextByStub();
			//3.从Context获取配置信息, 并初始化日志信息
			this.fillLogByContext();
		} catch (Exception ex1) {
			// Failures are only logged at debug level; the fields already set on log are kept, and
			// the context is still cleared below.
			if(logger.isDebugEnabled()) logger.debug(ex1.getMessage(), ex1);
		}
		//属性已取入日志, 清除本线程的上下文属性, 以免带入同一线程的后续请求
		context.getAttributes().clear();
	}

	
	/**
	 * 方法执行
	 */
	public void run() {
		try {
			// handle() depends on the properties snapshot taken in the constructor, so only
			// instances built from a join point reach it.
			if(jp != null) this.handle();
			//5.入库
			if(logInfoDao == null){
				logInfoDao = new LogInfoDaoImpl();
			}
			// Any failure here, including the insert, is logged and swallowed, so nothing
			// propagates to the thread that runs this Runnable.
			log.setLogId(logInfoDao.nextId());
			log.setAuditDate(new Date());
			logInfoDao.insertLogInfo(log);
		} catch (Exception ex) {
			if(logger.isErrorEnabled()) logger.error(ex.getMessage(), ex);
		}
	}
	/**
	 * 处理日志对象
	 */
	private void handle() {
		// The "config" entry must be set through setAttribute before use, because every read of it
		// unboxes the stored Boolean.
		if((Boolean) container.get("config")) 
			//4.从配置信息获取
			this.fillLogByConfig();
	}
	
	/**
	 * 从Context获取信息, 初始化日志信息
	 */
	private void fillLogByContext() {
		HttpServletRequest request = null;
		Long value = null;
		// In config mode each logical key such as "user-id" is mapped through getSessionKey with
		// the declaring type name and method name; otherwise the raw key is looked up.
		if((Boolean) container.get("config")) {
			String action = jp.getSignature().getDeclaringTypeName();
			String method = jp.getSignature().getName();
			//从Context获取操作员信息
			log.setAccount(context.getString(config.getSessionKey(action, method, "user-id")));
			log.setAccountName(context.getString(config.getSessionKey(action, method, "user-name")));
			log.setAccountType(context.getString(config.getSessionKey(action, method, "user-type")));
			
			//从Context获取应用信息
			if((value = context.getLong(config.getSessionKey(action, method, "app-id"))) != null)
				log.setAppId(String.valueOf(value));
			log.setAppName(context.getString(config.getSessionKey(action, method, "app-name")));
			
			//从Context获取操作权限ID
			log.setFuncGroupId(context.getString(config.getSessionKey(action, method, "module-id")));
			log.setFuncGroupName(context.getString(config.getSessionKey(action, method, "module-name")));
			
			//操作相关信息
			log.setActionDescription(context.getString(config.getSessionKey(action, method, "description")));
			log.setActionResult(context.getString(config.getSessionKey(action, method, "result")));
			log.setActionType(context.getString(config.getSessionKey(action, method, "type")));

			//原先值
			log.setDataField(context.getString(config.getSessionKey(action, method, "field")));
			log.setOriginalValue(context.getString(config.getSessionKey(action, method, "old")));
			//现在值
			log.setNewValue(context.getString(config.getSessionKey(action, method, "new")));

			log.setResourceName(context.getString(config.getSessionKey(action, method, "resource")));

			// The request was stored under this same mapped key by holdStruts or
			// fillContextByStub.
			request = context.getHttpRequest(config.getSessionKey(action, method, "request"));
		} else {
			//从Context获取操作员信息
			log.setAccount(context.getString("user-id"));
			log.setAccountName(context.getString("user-name"));
			log.setAccountType(context.getString("user-type"));
			
			//从Context获取应用信息
			if((value = context.getLong("app-id")) != null)
				log.setAppId(String.valueOf(value));
			log.setAppName(context.getString("app-name"));
			
			//从Context获取操作权限ID
			log.setFuncGroupId(context.getString("module-id"));
			log.setFuncGroupName(context.getString("module-name"));
			
			//操作相关信息
			log.setActionDescription(context.getString("description"));
			log.setActionResult(context.getString("result"));
			log.setActionType(context.getString("type"));

			//原先值
			log.setDataField(context.getString("field"));
			log.setOriginalValue(context.getString("old"));
			//现在值
			log.setNewValue(context.getString("new"));
			log.setResourceName(context.getString("resource"));
			request = context.getHttpRequest("request");
		}
		
		/* 从Struts获取的sessionContext或其request中获取共有的属性 */
		if(request != null) this.fillLogByRequest(request);
		/* 设置属性, 供配置文件获取 */
		this.fillContextProperty(request);
	}
	
	/**
	 * 从请求中获取信息, 填充日志信息
	 * @param request 请求对象
	 */
	private void fillLogByRequest(HttpServletRequest request) {
		String attr = null;
		
		//从Request获取操作员信息
		if((attr = findAttrFromRequest(request, "user-id")) != null)
			log.setAccount(attr);
		if((attr = findAttrFromRequest(request, "user-name")) != null)
			log.setAccountName(attr);
		if((attr = findAttrFromRequest(request, "user-type")) != null)
			log.setAccountType(attr);
		
		//从Request获取应用信息
		if((attr = findAttrFromRequest(request, "app-id")) != null) {
			// The number is only validated: an app-id such as "abc" is rejected with a warning and
			// the earlier appId stays.
			try {
				Long.valueOf(attr);
				log.setAppId(attr);
			} catch (NumberFormatException ex) {
				logger.warn("request请求参数,appid为非数值!");
			}
		}
		if((attr = findAttrFromRequest(request, "app-name")) != null)
			log.setAppName(attr);
		
		//从Request获取权限组信息
		if((attr = findAttrFromRequest(request, "module-id")) != null)
			log.setFuncGroupId(attr);
		if((attr = findAttrFromRequest(request, "module-name")) != null)
			log.setFuncGroupName(attr);

		if((attr = findAttrFromRequest(request, "resource")) != null)
			log.setResourceName(attr);
		if((attr = findAttrFromRequest(request, "type")) != null)
			log.setActionType(attr);
		if((attr = findAttrFromRequest(request, "description")) != null)
			log.setActionDescription(attr);
		if((attr = findAttrFromRequest(request, "result")) != null)
			log.setActionResult(attr);
		
		if((attr = findAttrFromRequest(request, "field")) != null)
			log.setDataField(attr);
		if((attr = findAttrFromRequest(request, "old")) != null)
			log.setOriginalValue(attr);
		if((attr = findAttrFromRequest(request, "new")) != null)
			log.setNewValue(attr);
		
		if(request.getRequestURL() != null)
			log.setResourceUrl(request.getRequestURL().toString());
		
		// 获取本地ip及远程请求ip
		log.setSourceIp(request.getLocalAddr());
		// The target IP is the client address resolved from proxy headers; the source IP is the
		// server's local address.
		log.setTargetIp(getClientIPAddress(request));
		
		// The exception attribute is looked up as "throw", or under its mapped name in config
		// mode.
		String key = "throw";
		if((Boolean) container.get("config"))
			key = config.getSessionKey(jp.getSignature().getDeclaringTypeName(), jp.getSignature().getName(), "throw");
		
		Object ex = request.getAttribute(key);
		// A Throwable found in the request replaces the exception in the context, and a status
		// code of "1" becomes "2"; any other status code is left as is.
		if(ex != null && (ex instanceof Throwable)) {
			context.put("<![CDATA[THROWS]]>", ex);
			if("1".equals(log.getStatusCode()))
				log.setStatusCode("2");
		}
	}
	
 	/**
 	 * 根据配置要求, 填充日志信息对象
 	 */
 	private void fillLogByConfig() {
 		/* 1.配置属性准备 */
 		LOGINJECTOR_PROCESS: {
 			// Hands this instance's snapshot to the static configuration before any value is read;
 			// the labelled blocks only group the steps.
 			LogConfiguration.setProperties(properties);
 		}
 		
 		/* 2.从配置文件获取 */
 		LOGINJECTOR_CONFIG: {
 			String clz = jp.getSignature().getDeclaringTypeName();
 			String mtd = jp.getSignature().getName();
 			// Each configured value only fills a field that is still null after the context and
 			// request steps, and its placeholders are resolved first.
 			if(log.getAppId() == null)
 				log.setAppId(filter(null, null, config.getConfigValue(clz, mtd, "app-id")));
 			if(log.getAppName() == null)
 				log.setAppName(filter(null, null, config.getConfigValue(clz, mtd, "app-name")));
 			if(log.getFuncGroupId() == null)
 				log.setFuncGroupId(filter(null, null, config.getConfigValue(clz, mtd, "module-id")));
 			if(log.getFuncGroupName() == null)
 				log.setFuncGroupName(filter(null, null, config.getConfigValue(clz, mtd, "module-name")));
 			
 			if(log.getActionType() == null)
 				log.setActionType(filter(null, null, config.getConfigValue(clz, mtd, "type")));
 			if(log.getActionDescription() == null)
 				log.setActionDescription(filter(null, null, config.getConfigValue(clz, mtd, "description")));
 			
 			// A result already set is kept. Otherwise status code "1" uses the "success" template
 			// or "执行成功", and any other code, null included, uses the "throw" template or "异常终止".
 			String res = log.getActionResult();
 			if(res == null) {
 				/* 先判断是否成功或抛出异常 */
 				if("1".equals(log.getStatusCode())) {
 					if((res = config.getConfigValue(clz, mtd, "success")) != null) {
 						log.setActionResult(filter(null, null, res));
 					} else {
 						log.setActionResult("执行成功");
 					}
 				} else {
 					if((res = config.getConfigValue(clz, mtd, "throw")) != null) {
 						 // This is the exception stored under the CDATA key in the constructor, or
 						 // the one taken from the request.
 						 Object ex = properties.get("<![CDATA[THROWS]]>");
 						 String exMsg = null;
 						 if(ex != null && (ex instanceof Throwable)) {
 							 // When "throws_stack" is "true" the whole stack trace text is used,
 							 // otherwise only getMessage(), which may be null.
 							 if(Boolean.parseBoolean(config.getConfigValue(clz, mtd, "throws_stack"))) {
 								 ByteArrayOutputStream bos = new ByteArrayOutputStream();
 								 try {
 									 ((Throwable) ex).printStackTrace(new PrintStream(bos));
 									 exMsg = bos.toString();
 								 } catch (Exception ex2) {
 								 } finally {
 									try {
 										 bos.close(); bos = null;
 									} catch (IOException ex1) {};
 								 }
 							 } else {
 								 exMsg = ((Throwable) ex).getMessage();
 							 }
 						 } 
 						 
 						// The placeholder named by "throws_param" takes the exception text; if
 						// that text is null, the placeholder stays in the result unchanged.
 						log.setActionResult(filter(config.getConfigValue(clz, mtd, "throws_param"), exMsg, res));
 						
 					} else {
 						log.setActionResult("异常终止");
 					}
 				}
 			}
 			
 			String resName = log.getResourceName();
 			if(resName == null) {
 				/* 获取资源名称 */
 				if((resName = config.getConfigValue(clz, mtd, "resource")) == null) {
 					/* 从访问路径中抽出 */
 					if((resName = log.getResourceUrl()) != null && !resName.endsWith("/")) {
 						// Example: resource URL ending in "/app/order.do" with method "save" gives
 						// "order.do$save"; a URL ending in "/" leaves the resource name null.
 						log.setResourceName(new StringBuilder(resName.substring(resName.lastIndexOf("/") + 1))
 								.append("$").append(mtd).toString());
 					}
 				} else {
 					log.setResourceName(filter(null, null, resName));
 				}
 			}
 		}
 	}
 	
 	
 	/**
 	 * 属性过滤器
 	 * @param param 特殊参数
 	 * @param value 特殊参数值
 	 * @param sequence 待转换序列(格式为:${XXX})
 	 * @return 转换后的序列字符串, 如果特殊参数或值为null,则不转换
 	 */
 	private String filter(String param, String value, String sequence) {
 		// A null template stays null, so callers can pass config lookups straight through.
 		if(sequence == null) return sequence;
 		
 		StringBuilder sb = new StringBuilder(sequence);
 		String holder = null;
 		String attr = null;
 		int suffix = -1;
 		int prefix = 0;
 		int nextPrefix = -1;
 		int length = 0;
 		int plen = "${".length();
 		int slen = "}".length();
 		
 		// Each search restarts after the text just inserted or skipped. Example: "a${x}b" with
 		// property x = "1" finds prefix 2 and suffix 4, replaces "${x}" to give "a1b", and the
 		// next search from 3 finds nothing.
 		while((prefix = sb.indexOf("${", prefix + length)) != -1) {
 			/* 后面没有结束符, 不再有可替换的占位符 */
 			if((suffix = sb.indexOf("}", prefix + plen)) == -1) {
 				break;
 			}
 			
 			/* 判断是否还嵌套${} */
 			while((nextPrefix = sb.indexOf("${", prefix + plen)) != -1 && nextPrefix < suffix) {
 				prefix = nextPrefix;
 			}
 		
 			holder = sb.substring(prefix + plen, suffix);
 			// A blank placeholder such as "${ }" is skipped and left in place.
 			if(!"".equals(holder = holder.trim())) {
 				/* 特殊属性获取 */
 				if(holder.equals(param)) {
 					if(value == null) {
 						length = suffix - prefix + slen;
 						continue;
 					}
 					attr = value;
 				} else {
 					//从属性中获取
 					if((attr = getProperty(holder)) == null) {
 						length = suffix - prefix + slen;
 						continue;
 					}
 				}
 				// The length of the inserted text moves the next search past it, so replacement
 				// text is never expanded again.
 				sb.replace(prefix, suffix + slen, attr);
 				length = attr.length();
 			} else {
 				length = suffix - prefix + slen;
 			}
 		}
 	
 		return sb.toString();
 	}
 	
 	/**
 	 * 根据key获取属性
 	 * @param key 属性key
 	 * @return 如果获取到则只返数组的第一个元素, 获取不到则则返回null
 	 */
 	private String getProperty(String key) {
 		// Array values, such as request parameter String[] entries, are reduced to their first
 		// element; an empty array stays an array and so yields null.
 		Object obj = properties.get(key);
 		String res = null;

 		if(obj != null && obj.getClass().isArray()) {
 			if(Array.getLength(obj) > 0)
 				obj = Array.get(obj, 0);
 		}
 		
 		// Only String, Character, Integer, Long, Float, Double and Boolean values are converted;
 		// any other type, or a blank result, gives null.
 		if(obj instanceof String || obj instanceof Character 
 				|| obj instanceof Integer || obj instanceof Long
 				|| obj instanceof Float || obj instanceof Double
 				|| obj instanceof Boolean) {
 			res = obj.toString().trim();
 		}
 		
 		return (res == null || "".equals(res)) ? null : res;
 	}
 	
	/**
	 * 如果使用了struts会获取当前请求对象和Session,以使用request和session属性.<br>
	 * <strong>另外,此方法与fillContextByStub()有先后顺序关系,应先执行此方法</strong><br>
	 */
	private void holdStruts() {
		/* 使用struts */
		if(usedStruts2()) {
			// Once usedStruts2() has returned true, the container entry holds the
			// ServletActionContext Class.
			HttpServletRequest request = this.getHttpServletRequest((Class<?>) container.get("struts2"));
			if(request != null) {
				String action = jp.getSignature().getDeclaringTypeName();
				String method = jp.getSignature().getName();
				
				//保存request
				context.put(config.getSessionKey(action, method, "request"), request);
			}
			
			//保存session
			Map<String, Object> session = getStruts2Session((Class<?>) container.get("struts2"));
			if(session != null) {
				try {
					// All Struts2 session entries are copied into the context, and copy failures
					// are ignored.
					context.putAll(session);
				} catch (Exception ex) {
				}
			}
		}
	}
	
	/**
	 * 判断有没有使用struts2框架
	 * @return 如果使用了struts2,则返回true,否则返回false
	 */
	private boolean usedStruts2() {
		// The first call loads the class and caches either the Class or Boolean.FALSE, so later
		// calls only read the container.
		Object obj = container.get("struts2");
		
		if(obj == null) {
			Class<?> struts2 = findStruts2Context();
			container.put("struts2", struts2 == null ? Boolean.FALSE : struts2);
			return struts2 == null ? false : true;
		} else {
			if(obj instanceof Boolean) return false;
		}
		
		return true;
	}
	
	/**
	 * 查找struts2的ServletActionContext类,
	 * 为保证能够找到类,使用2个类加载器分别进行加载
	 * @return Class对象, 找不到则返回null
	 */
	private Class<?> findStruts2Context() {
		try {
			// Tries the system class loader, then the thread context class loader; false means the
			// class is not initialized while it is looked up.
			return Class.forName(struts2Context, false, ClassLoader.getSystemClassLoader());
		} catch (Exception ex) {
			try {
				return Class.forName(struts2Context, false, Thread.currentThread().getContextClassLoader());
			} catch (Exception ex1) {
				logger.debug("找不到类org.apache.struts2.ServletActionContext");
				return null;
			}
		}
	}
	
	/**
	 * 填充Context,如果目标对象提供了存根方法
	 */
	private void fillContextByStub() {
		Method stub = obtainStubMethod(jp);
		if(stub != null) {
			try {
				// The stub takes no arguments and must return a Map or null; its entries are
				// merged into the context.
				Map obj = (Map) stub.invoke(jp.getTarget(), new Object[0]);
				if(obj != null)
					context.putAll(obj);
			
				/* 使用tomcat Session */
				String action = jp.getSignature().getDeclaringTypeName();
				String method = jp.getSignature().getName();
				// Without Struts2, a request supplied by the stub has its existing session
				// attributes copied in; getSession(false) never creates a session. The request is
				// then put back under its key so a session attribute of the same name cannot
				// replace it.
				if(!this.usedStruts2()) {
					Object request = null;
					HttpSession session = null;
					String requestKey = config.getSessionKey(action, method, "request");
					if((request = context.get(requestKey)) != null && request instanceof HttpServletRequest) {
						if((session = ((HttpServletRequest) request).getSession(false)) != null) {
							/* 获取Session属性*/
							try {
								Enumeration<String> e = session.getAttributeNames();
								if(e != null) {
									String key = null;
									while(e.hasMoreElements()) {
										context.put((key = e.nextElement()), session.getAttribute(key));
									}
								}
							} catch (Exception ex) {
							}
						// Session 获取完	
						}
						context.put(requestKey, request);
					}
				}
			} catch (Exception ex) {
				if(logger.isDebugEnabled()) logger.debug(ex.getMessage(), ex);
			}
		}
	}
	
	/**
	 * 填充Context的属性
	 * @param request HttpServletRequest对象
	 */
	private void fillContextProperty(HttpServletRequest request) {
		// A copy is needed because the context attributes are cleared at the end of the
		// constructor. Request parameters override context entries, and request attributes
		// override both.
		properties = new HashMap<String, Object>(context.getAttributes());

		if(request != null) {
			/* 获取Request参数 */
			properties.putAll(request.getParameterMap());
			
			/* 获取Request属性 */
			Enumeration e = request.getAttributeNames();
			while(e.hasMoreElements()) {
				String name = (String) e.nextElement();
				properties.put(name, request.getAttribute(name));
			}
		}
	}
	
	/**
	 * 获取stub方法
	 * @param jp 连接点对象
	 * @return 如果获取不到,返回null;否则,返回存根方法
	 */
	private Method obtainStubMethod(JoinPoint jp) {
		// Lookups are cached by the target's runtime class name, with Boolean.FALSE recorded when
		// no stub exists so the search is not repeated.
		String clz = jp.getTarget().getClass().getName();
		Object obj = container.get(clz);
		
		if(obj == null) {
			obj = findStubMethod(jp);
			container.put(clz, obj == null ? Boolean.FALSE : obj);
		} else {
			if(obj instanceof Boolean)
				return null;
		}

		return (Method) obj;
	}
	
	/**
	 * 查找stub方法
	 * @param jp 连接点对象
	 * @return stub方法对象,找不到则返回null
	 */
	private Method findStubMethod(JoinPoint jp) {
		Method stub = null;
		String name = null;
		
		try {
			//查找是否指定了存根方法名, 未指定时使用log()方法
			name = config.getAttribute("stub-method_name", jp.getSignature().getDeclaringTypeName(), jp.getSignature().getName());
			if(name == null) name = "log";
			stub = jp.getTarget().getClass().getMethod(name, new Class[0]);
		} catch (Exception ex) {
			//找不到方法则返回null
			logger.debug("未获取到存根方法.(" + name + ")");
		}
		
		return stub;
	}
	
	/**
	 * 从请求中获取属性 
	 * @param request 请求对象
	 * @param key 属性key
	 * @return attr 属性值
	 */
	private String findAttrFromRequest(HttpServletRequest request, String key) {
		if(request == null) return null;
		
		String attr = null;
		Object obj = null;
		
		if((Boolean) container.get("config")) {
			String action = jp.getSignature().getDeclaringTypeName();
			String method = jp.getSignature().getName();
			
			key = config.getSessionKey(action, method, key);
		}
		
		// The parameter is used first; if it is missing, blank or "undefined" in any case, a
		// scalar request attribute of the same key is tried.
		if((attr = request.getParameter(key)) == null 
				|| "undefined".equalsIgnoreCase((attr = attr.trim()))
				|| "".equals(attr)) {
			if((obj = request.getAttribute(key)) != null 
					&& (obj instanceof String || obj instanceof Character 
						|| obj instanceof Integer || obj instanceof Long
						|| obj instanceof Float || obj instanceof Double)) {
				attr = obj.toString();
			}
		}
		
		// The final trim and check mean that blank values and "undefined" from either source come
		// back as null.
		return (attr == null || "undefined".equalsIgnoreCase((attr = attr.trim()))
				|| "".equals(attr)) ? null : attr;
	}
	
	/**
	 * 不直接引用struts2.jar, 使用反射机制,通过静态方法ServletActionContext.getRequest()获取HttpServletRequest对象
	 * @param struts ServletActionContext类
	 * @return Action请求对象
	 */
	private HttpServletRequest getHttpServletRequest(Class<?> struts) {
		try {
			Method reqMethod =  struts.getMethod("getRequest", new Class[0]);
			
			// Only a static getRequest() is accepted, because it is invoked with a null receiver.
			if(Modifier.isStatic(reqMethod.getModifiers()) == false) return null;
			return (HttpServletRequest) reqMethod.invoke((Object) null, new Object[0]);
		} catch (Exception ex) {
			if(logger.isDebugEnabled()) logger.debug(ex.getMessage(), ex);
			return null;
		}
	}
	
	/**
	 * 获取struts2上下文Session属性
	 * @param struts ServletActionContext类
	 * @return Session请求对象
	 */
	private Map<String, Object> getStruts2Session(Class<?> struts) {
		try {
			Method m = struts.getMethod("getContext", new Class[0]);
			if(Modifier.isStatic(m.getModifiers()) == false) return null;
		
			// Calls the static getContext(), then reflectively calls getSession() on the object it
			// returns.
			Object obj = m.invoke(null, new Object[0]);
			m = obj.getClass().getMethod("getSession", new Class[0]);
			return (Map<String, Object>) m.invoke(obj, new Object[0]);
		} catch (Exception ex) {
			if(logger.isDebugEnabled()) logger.debug(ex.getMessage(), ex);
			return null;
		}
	}
	
    /**
     * 获取用户IP地址, 依次从x-forwarded-for、Proxy-Client-IP、WL-Proxy-Client-IP请求头中获取,
     * 都没有时使用request.getRemoteAddr()
     * 
     * @param request 请求对象
     * @return 用户IP地址
     */
    private String getClientIPAddress(HttpServletRequest request) {
        // Headers are checked in order, with an empty value or "unknown" counted as absent; the
        // header value is returned as is, even if it holds several addresses.
        String ip = request.getHeader("x-forwarded-for");
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getHeader("Proxy-Client-IP");
        }
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getHeader("WL-Proxy-Client-IP");
        }
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip = request.getRemoteAddr();
        }
        return ip;
    }
	
    /**
     * 设置共享容器中的属性
     * 
     * @param key 属性key
     * @param value 属性值
     */
    public static void setAttribute(String key,Object value){
        // Shares the map with the "struts2" and per-class stub caches, so a key such as "config"
        // must be chosen so it does not collide with those entries.
        container.put(key,value);
    }
}
