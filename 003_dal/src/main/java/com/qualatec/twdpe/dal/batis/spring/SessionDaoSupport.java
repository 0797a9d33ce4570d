package com.qualatec.twdpe.dal.batis.spring;

import com.qualatec.twdpe.dal.batis.Session;

import org.springframework.dao.support.DaoSupport;

/**
 * 为你的 Dao 类提供方便的助手类，指定 DAO 类所需的 SqlSessionFactory 或者 SqlSessionTemplate 使用。
 * 可以由子类继承到使用它。
 * 
 */
public abstract class SessionDaoSupport extends DaoSupport {
	private Session session;
	private boolean externalSession = false;

	public final Session getSession() {
		if (externalSession) {
			return this.session;
		} else {
			return SessionTemplateFactory.getDefaultSessionTemplate();
		}
	}

	public final Session getSession(String factory) {
		return SessionTemplateFactory.getSessionTemplate(factory);
	}

	@Override
	protected void checkDaoConfig() {
		// the default sessionTemplate is always available, so nothing to check
	}

	/**
	 * Set the Session to be used by this DAO instead of the default one.
	 * 
	 * @see SessionTemplateFactory#getSessionTemplate(String)
	 */
	public void setSession(Session session) {
		this.externalSession = true;
		this.session = session;
	}

}
