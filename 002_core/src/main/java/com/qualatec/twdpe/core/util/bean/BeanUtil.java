/*
 * Static reflection helpers for Java beans: field access and method calls on declared members at a
 * chosen superclass level, names derived from a class's package, a strict getter/setter-per-field
 * check, and method calls by name through commons-beanutils. getClaz resolves the superclass level
 * for the three private-member helpers, and the shorter callBean overloads delegate to the
 * four-argument class-name version.
 */
package com.qualatec.twdpe.core.util.bean;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang.ClassUtils;

/**
 * @Desc JAVA Bean 工具类
 */
public class BeanUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(BeanUtil.class);

	private BeanUtil() {
	}

	/**
	 * 获得对象私有属性
	 * 
	 * @param object
	 * @param superIndex
	 * @param propertyName
	 * @return
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 */
	public static Object getPrivateProperty(Object object, int superIndex, String propertyName)
			throws IllegalAccessException, NoSuchFieldException {

		// superIndex picks the class whose declared fields are searched, 0 being the object's own
		// class and 1 its superclass, because getDeclaredField ignores inherited fields.
		Field field = getClaz(object, superIndex).getDeclaredField(propertyName);
		field.setAccessible(true);
		return field.get(object);
	}

	/**
	 * 设置对象私有属性
	 * 
	 * @param object
	 * @param superIndex
	 * @param propertyName
	 * @param newValue
	 * @throws IllegalAccessException
	 * @throws NoSuchFieldException
	 */
	public static void setPrivateProperty(Object object, int superIndex, String propertyName,
			Object newValue) throws IllegalAccessException, NoSuchFieldException {

		Field field = getClaz(object, superIndex).getDeclaredField(propertyName);
		field.setAccessible(true);
		field.set(object, newValue);
	}

	/**
	 * 执行private方法
	 * 
	 * @param object
	 * @param superIndex
	 * @param methodName
	 * @param params
	 * @return
	 * @throws NoSuchMethodException
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 */
	public static Object invokePrivateMethod(Object object, int superIndex, String methodName,
			Object[] params) throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException {

		// Parameter types come from each argument's runtime class, so no element of params may be
		// null.
		Class[] types = new Class[params.length];
		for (int i = 0; i < params.length; i++) {
			types[i] = params[i].getClass();
		}

		// 按参数可赋值(含基本类型与包装类)匹配方法
		Method method = null;
		for (Method m : getClaz(object, superIndex).getDeclaredMethods()) {
			// With autoboxing on, an Integer argument also matches an int parameter; if several
			// overloads accept the arguments, the last one returned by getDeclaredMethods is kept.
			if (m.getName().equals(methodName) && ClassUtils.isAssignable(types, m.getParameterTypes(), true)) {
				method = m;
			}
		}
		if (method == null) {
			throw new NoSuchMethodException(methodName);
		}

		method.setAccessible(true);
		return method.invoke(object, params);
	}

	/**
	 * 根据记录获得Class对象
	 * 
	 * @param object
	 * @param superIndex
	 * @return
	 */
	private static Class getClaz(Object object, int superIndex) {

		Class claz = object.getClass();

		int i = 0;
		// Climbs superIndex levels but stops at Object; e.g. for an ArrayList and superIndex 5 the
		// walk goes AbstractList, AbstractCollection, Object and returns Object.
		while (i < superIndex) {
			if (claz != Object.class) {
				claz = claz.getSuperclass();
			} else {
				break;
			}
			i++;
		}

		return claz;
	}

	/**
	 * 获得类的DOMAIN名称
	 * 
	 * @param claz
	 * @return
	 */
	public static String getClazDomainName(Class claz) {
		String pkg = claz.getPackage().getName();
		if (pkg == null || pkg.indexOf(".") == -1) {
			return pkg;
		}
		String[] pkgArr = pkg.split("\\.");
		StringBuilder pkgBuf = new StringBuilder(pkg.length());
		// Reverses the package segments, e.g. a.b.c becomes c.b.a; a package without a dot was
		// returned above unchanged.
		for (int i = pkgArr.length - 1; i > -1; i--) {
			pkgBuf.append(pkgArr[i]);
			if (i != 0) {
				pkgBuf.append(".");
			}
		}
		pkg = pkgBuf.toString();
		return pkg;
	}

	/**
	 * 获得模式空间名称
	 * 
	 * @param claz
	 * @return
	 */
	public static String getClazSchemaName(Class claz) {
		// Wraps the reversed package name between the http scheme prefix and an /xsd suffix.
		return "http://" + getClazDomainName(claz) + "/xsd";
	}

	/**
	 * 验证java bean类型是否具备POJO特性
	 * 
	 * @param claz
	 *            要验证的类
	 * @param validateArray
	 *            是否要验证数组类型
	 * @param ignoreJavaLang
	 *            是否忽略Java语言内置类型(java.lang和基本类型)
	 * @return 如果是POJO类型,返回true;否则 返回false
	 */
	public static boolean validatePOJOType(Class<?> claz, boolean validateArray,
			boolean ignoreJavaLang) {
		Object instant = null;
		try {
			if (validateArray && claz.isArray()) {
				claz = claz.getComponentType();
			}
			if (ignoreJavaLang && claz.getName().startsWith("java.lang.")) { // 忽略Java语言核心类型(java.lang.*)
				return true;
			}
			if (ignoreJavaLang && claz.isPrimitive()) { // 忽略Java语言核心类型(Primitive)
				return true;
			}
			// A type without an accessible no-argument constructor, an abstract class or an
			// interface fails here and is reported as not a POJO.
			instant = claz.newInstance(); // 没有缺省构造子时在此抛错
		} catch (Exception e) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(claz.getName() + " is not POJO, because: " + e.getMessage());
			}
			return false;
		}
		if (claz.getName().equals(Object.class.getName())) { // 忽略Object类,没有具体的pojo信息
			LOGGER.debug("Raw Object type is not POJO.");
			return false;
		}
		if (instant instanceof List || instant instanceof Map) {
			LOGGER.debug("List and Map are not POJO, you can use array instead.");
			return false;
		}
		Method[] methods = claz.getDeclaredMethods(); // 取得定义的方法
		Set<String> methodNameSet = new HashSet<String>(methods.length);
		for (int i = 0; i < methods.length; i++) {
			if (Modifier.isPublic(methods[i].getModifiers())
					&& !Modifier.isStatic(methods[i].getModifiers())) {
				// Lowercasing makes field matching ignore case; overloaded setters collapse into
				// one entry, any public method merely starting with get or set counts, and
				// is-prefixed getters are not collected.
				String methodName = methods[i].getName().toLowerCase();
				if (methodName.startsWith("set") || methodName.startsWith("get")) // 可调用，public,
																					// no-static
																					// setter/getter方法
				{
					methodNameSet.add(methodName);
				}
			}
		}
		Field[] fields = claz.getDeclaredFields(); // 取得定义的全局变量
		for (int i = 0; i < fields.length; i++) {
			if (Modifier.isPrivate(fields[i].getModifiers())
					&& !Modifier.isStatic(fields[i].getModifiers())) {
				String fieldName = fields[i].getName(); // 检查是否有getter,setter方法和该成员变量对应
				// Every private instance field must consume both a set and a get entry; e.g. field
				// userName needs setusername and getusername in the set.
				if (!methodNameSet.remove("set" + fieldName.toLowerCase())) {
					LOGGER.debug(fieldName + " - setter is not exist.");
					return false;
				}
				if (!methodNameSet.remove("get" + fieldName.toLowerCase())) {
					LOGGER.debug(fieldName + " - getter is not exist.");
					return false;
				}
			}
		}
		// Leftover getters or setters with no matching private field also disqualify the class;
		// both branches return false, the first only adding a debug listing.
		if (methodNameSet.size() > 0) {
			if (LOGGER.isDebugEnabled()) {
				StringBuilder strBuf = new StringBuilder(50);
				Iterator iter = methodNameSet.iterator();
				while (iter.hasNext()) {
					strBuf.append(iter.next()).append(";");
				}
				LOGGER
						.debug("These methods have not relevant field: "
								+ strBuf.toString()
								+ ". You can use 'got' to instead 'get' ...");
				return false;
			}
			return false;
		}
		return true;
	}

	public static Object callBean(String class_name, String method_name) throws Exception {
		return callBean(class_name, method_name, null, null);
	}

	public static Object callBean(String class_name, String method_name, Object[] params)
			throws Exception {
		return callBean(class_name, method_name, params, null);
	}

	public static Object callBean(String class_name, String method_name, Object[] params,
			java.lang.Class[] types) throws Exception {
		Object result = null;
		LOGGER.debug("----- calling bean func : " + class_name + "@" + method_name
				+ " -----");
		try {
			java.lang.Class cls = java.lang.Class.forName(class_name);
			// A fresh instance is built on every call through the no-argument constructor, so no
			// state carries between calls.
			Object instance = cls.newInstance();

			// Params given without types get a types array of nulls, so the loop below fills every
			// slot from the arguments' runtime classes.
			if (types == null && params != null) {
				types = new java.lang.Class[params.length];
			}

			if (params != null && types != null) {
				// Caller-supplied types may leave slots null to have them taken from the matching
				// argument; types must not be longer than params.
				for (int i = 0; i < types.length; i++) {
					if (types[i] == null) {
						types[i] = params[i].getClass();
					}
				}
			}

			// MethodUtils looks up a public method of that name whose parameters accept the given
			// types.
			result = MethodUtils.invokeMethod(instance, method_name, params, types);

			return result;
		} catch (Exception e) {
			throw e;
		} finally {
			LOGGER.debug("----- calling bean finish -----");
		}
	}

	public static Object callBean(Object instance, String method_name, Object[] params,
			java.lang.Class[] types) throws Exception {
		Object result = null;
		try {
			LOGGER.debug("----- calling bean func : " + instance + "@"
					+ method_name + " -----");
			// Unlike the class-name variant, types are completed only when the caller passes a
			// types array; null types reach MethodUtils unchanged.
			if (params != null && types != null) {
				for (int i = 0; i < types.length; i++) {
					if (types[i] == null) {
						types[i] = params[i].getClass();
					}
				}
			}

			result = MethodUtils.invokeMethod(instance, method_name, params, types);
			return result;
		} catch (Exception e) {
			throw e;
		} finally {
			LOGGER.debug("----- calling bean finish -----");
		}
	}

	public static Object getFieldValueByName(Object o, String fieldName) {
		try {
			// The first letter is uppercased to form the accessor name, e.g. age gives getAge,
			// then isAge if no such getter exists.
			String firstLetter = fieldName.substring(0, 1).toUpperCase();
			String getter = "get" + firstLetter + fieldName.substring(1);
			Method method;
			try {
				method = o.getClass().getMethod(getter);
			} catch (NoSuchMethodException nsme) {
				method = o.getClass().getMethod("is" + firstLetter + fieldName.substring(1));
			}
			Object value = method.invoke(o);
			return value;
		} catch (Exception e) {
			// Any failure, including an empty fieldName or a missing accessor, is logged and
			// returned as null, which looks the same as a property whose value is null.
			LOGGER.error(e.getMessage(), e);
			return null;
		}
	}

}
