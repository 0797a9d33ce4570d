package com.qualatec.twdpe.dal.jndi;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.util.Properties;

import javax.naming.NamingException;

/**
 * Jndi定位器。
 */
public abstract class AbstractJndiLocator {

	public static String CONTAINER_PREFIX = "java:comp/env/";

	private static final Logger logger = LoggerFactory.getLogger(AbstractJndiLocator.class);

	private JndiTemplate jndiTemplate = new JndiTemplate();

	private String jndiName;

	private boolean resourceRef = false;

	public AbstractJndiLocator() {
	}

	public AbstractJndiLocator(String jndiName) throws NamingException, IllegalArgumentException {
		this.setJndiName(jndiName);
		this.afterPropertiesSet();
	}

	/**
	 * Set the JNDI template to use for JNDI lookups.
	 */
	public final void setJndiTemplate(JndiTemplate jndiTemplate) {
		this.jndiTemplate = jndiTemplate;
	}

	/**
	 * Return the JNDI template to use for JNDI lookups.
	 */
	public final JndiTemplate getJndiTemplate() {
		return this.jndiTemplate;
	}

	/**
	 * Set the JNDI environment to use for JNDI lookups. Creates a JndiTemplate
	 * with the given environment settings.
	 */
	public final void setJndiEnvironment(Properties jndiEnvironment) {
		this.jndiTemplate = new JndiTemplate(jndiEnvironment);
	}

	/**
	 * Return the JNDI environment to use for JNDI lookups.
	 */
	public final Properties getJndiEnvironment() {
		return this.jndiTemplate.getEnvironment();
	}

	/**
	 * Set the JNDI name of the object to look up.
	 */
	public final void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	/**
	 * Return the JNDI name of the object to look up.
	 */
	public final String getJndiName() {
		return this.jndiName;
	}

	/**
	 * Set whether the lookup occurs in a J2EE container, i.e. if the prefix
	 * "java:comp/env/" needs to be added if the JNDI name doesn't already
	 * contain it and has no ':' in it. Default is "false".
	 * 
	 * @see javax.naming.Context#lookup(String)
	 */
	public void setResourceRef(boolean resourceRef) {
		this.resourceRef = resourceRef;
	}

	/**
	 * Return whether the lookup occurs in a J2EE container.
	 */
	public final boolean isResourceRef() {
		return this.resourceRef;
	}

	/**
	 * Look up the JNDI object and store it.
	 * 
	 * @see #lookup(String)
	 * @see #located(Object)
	 */
	public final void afterPropertiesSet() throws NamingException,
			IllegalArgumentException {
		if (this.jndiName == null || this.jndiName.equals("")) {
			throw new IllegalArgumentException("Property 'jndiName' must be set on "
					+ getClass().getName());
		}
		if (this.resourceRef && !this.jndiName.startsWith(CONTAINER_PREFIX)
				&& this.jndiName.indexOf(':') == -1) {
			this.jndiName = CONTAINER_PREFIX + this.jndiName;
		}

		Object o = lookup(this.jndiName);

		located(o);
	}

	/**
	 * 获得JndiObject时的处理方式
	 */
	private Object lookup(String jndiNameToUse) throws NamingException {
		Object temp = jndiTemplate.lookup(jndiNameToUse);

		logger.debug("Successfully looked up object with jndiName '" + jndiNameToUse + "': value=["
				+ temp + "]");

		return temp;
	}

	/**
	 * Subclasses must implement this method, to store the located Jndi object.
	 * 
	 * @param jndiObject
	 *            the Jndi object that has been located
	 */
	protected abstract void located(Object jndiObject);

}
