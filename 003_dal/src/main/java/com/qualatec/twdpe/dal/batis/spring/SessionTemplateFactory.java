/*
 * Finds SqlSessionFactory components by name in the ContextManager component registry and wraps
 * them in a SessionTemplate. The default methods use the name "sessionfactory.main". A name that
 * is not registered produces an IllegalArgumentException that includes that name.
 */
package com.qualatec.twdpe.dal.batis.spring;

import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.batis.Session;

import org.apache.ibatis.session.SqlSessionFactory;

/**
 * 用于构建 精度 Session
 * 
 */
public class SessionTemplateFactory {
	private static final Logger logger = LoggerFactory
			.getLogger(SessionTemplateFactory.class);
	/**
	 * Shared by getDefaultSessionTemplate and getDefaultSessionFactory.
	 */
	private static String defaultFactoryName = "sessionfactory.main";

	public static final Session getSessionTemplate(String factory) {
		SqlSessionFactory sessionfactory = getSessionFactory(factory);
		if (sessionfactory == null) {
			throw new IllegalArgumentException(
					new StringBuilder("SessionFactory ").append(factory)
							.append(" do not exist").toString());
		}
		// Each call builds a new SessionTemplate around the factory from the registry.
		return new SessionTemplate(sessionfactory);
	}

	public static final Session getDefaultSessionTemplate() {
		return getSessionTemplate(defaultFactoryName);
	}

	// 追加

	public static void appendSessionFactory(String name,
			SqlSessionFactory factory, boolean defaultFactory) {

	}

	public static final SqlSessionFactory getDefaultSessionFactory() {
		return getSessionFactory(defaultFactoryName);
	}

	public static final SqlSessionFactory getSessionFactory(String factory) {
		// Throws ClassCastException if the component under this name is not a SqlSessionFactory.
		SqlSessionFactory f = (SqlSessionFactory) ContextManager
				.getComponentManager().getComponent(factory);
		if (f == null) {
			throw new IllegalArgumentException(
					new StringBuilder("SessionFactory ").append(factory)
							.append(" do not exist").toString());
		}
		return f;
	}
}
