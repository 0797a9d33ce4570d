/*
 * On shutdown, removes every servlet-context attribute whose name starts with
 * org.springframework., first destroying values that are DisposableBean.
 */
package com.qualatec.twdpe.core.context.web;

import java.util.Enumeration;

import javax.servlet.ServletContext;

import org.springframework.beans.factory.DisposableBean;

/**
 * 应用停止时清理 ServletContext 中的属性
 */
public class ContextCleanupUtils {

	public static void cleanupAttributes(ServletContext sc) {
		Enumeration<String> names = sc.getAttributeNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			if (name.startsWith("org.springframework.")) {
				Object value = sc.getAttribute(name);
				if (value instanceof DisposableBean) {
					try {
						((DisposableBean) value).destroy();
					} catch (Throwable ex) {
						ex.printStackTrace();
					}
				}
				sc.removeAttribute(name);
			}
		}
	}
}
