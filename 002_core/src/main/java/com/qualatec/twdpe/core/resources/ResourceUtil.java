/*
 * Looks up localized text by the package of a given class.
 */
package com.qualatec.twdpe.core.resources;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 读取类所在包的消息资源 (包下的 messages.properties)
 */
public class ResourceUtil {

	private static final String BUNDLE_NAME = "messages";

	/**
	 * For class a.b.Foo the bundle is a.b.messages; a missing bundle and a missing key both end in
	 * the same ResourceException.
	 */
	public static String getString(Class<?> clazz, String key) {
		String pkg = clazz.getPackage().getName();
		try {
			return ResourceBundle.getBundle(pkg + "." + BUNDLE_NAME).getString(key);
		} catch (MissingResourceException e) {
			throw ResourceException.createMissingCulture(pkg);
		}
	}

	public static String getString(Class<?> clazz, String key, Object[] args) {
		// Example: pattern "{0} rows" with [5] gives "5 rows"; MessageFormat treats single quotes
		// as escapes.
		return MessageFormat.format(getString(clazz, key), args);
	}
}
