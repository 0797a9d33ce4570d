package com.qualatec.twdpe.dal.jndi;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * 加单Jndi模板。
 */
public class JndiTemplate {

	private static final Logger logger = LoggerFactory.getLogger(JndiTemplate.class);

	private Properties environment;

	/**
	 * Create a new JndiTemplate instance.
	 *
	 * @see #setEnvironment
	 */
	public JndiTemplate() {
	}

	/**
	 * Create a new JndiTemplate instance.
	 *
	 * @param environment
	 *        environment variables for the Jndi context
	 * @see #setEnvironment
	 */
	public JndiTemplate(Properties environment) {
		this.environment = environment;
	}

	/**
	 * Set the environment for the Jndi InitialContext.
	 *
	 * @param environment
	 *        environment variables for the Jndi context; can be <code>null</code> if Jndi is able to
	 *        obtain its configuration from the environment, i.e. from
	 *        <code>jndi.properties<code> files
	 */
	public void setEnvironment(Properties environment) {
		this.environment = environment;
	}

	/**
	 * Return the environment for the Jndi InitialContext.
	 */
	public Properties getEnvironment() {
		return this.environment;
	}

	/**
	 * Execute the given callback with the Jndi context.
	 * <p>
	 * The context is closed after execution of the callback, also in case of
	 * thrown exceptions.
	 *
	 * @param contextCallback
	 *        the Jndi callback to execute
	 * @return the resulting object
	 * @throws NamingException
	 *         if thrown by the Jndi methods
	 * @see #createInitialContext
	 * @see javax.naming.Context#close
	 */
	public Object execute(JndiCallback contextCallback) throws NamingException {
		Context ctx = createInitialContext();
		try {
			return contextCallback.doInContext(ctx);
		} finally {
			try {
				ctx.close();
			} catch (NamingException ex) {
				logger.warn("Could not close JNDI InitialContext", ex);
			}
		}
	}

	/**
	 * Create a JNDI initial context. To be invoked by {@link #execute}. The default implementation
	 * creates an
	 * {@link javax.naming.InitialContext}. This can be overridden in subclasses.
	 *
	 * @return the initial Context instance
	 * @throws NamingException
	 *         in case of initialization errors
	 */
	protected Context createInitialContext() throws NamingException {
		return new InitialContext(getEnvironment());
	}

	/**
	 * Look up the object with the given name in a JNDI context.
	 *
	 * @param name
	 *        the name of the object to look up
	 * @return the object found in Jndi
	 * @throws NamingException
	 *         in case of Jndi errors
	 * @see #execute
	 * @see javax.naming.Context#lookup(String)
	 */
	public Object lookup(final String name) throws NamingException {
		return execute(new JndiCallback() {
			@Override
			public Object doInContext(Context ctx) throws NamingException {
				logger.debug("Looking up JNDI object with name '" + name + "'");
				Object located = ctx.lookup(name);
				if (located == null) {
					throw new NamingException("JNDI object with '" + name + "' not found: "
							+ "JNDI implementation returned null");
				}
				return located;
			}
		});
	}

	/**
	 * Bind the given object to the given name in a JNDI context.
	 *
	 * @param name
	 *        the name to register the object under
	 * @param object
	 *        the object to register
	 * @throws NamingException
	 *         in case of Jndi errors
	 * @see #execute
	 * @see javax.naming.Context#bind(String, Object)
	 */
	public void bind(final String name, final Object object) throws NamingException {
		execute(new JndiCallback() {
			@Override
			public Object doInContext(Context ctx) throws NamingException {
				logger.info("Binding JNDI object with name '" + name + "'");
				ctx.bind(name, object);
				return null;
			}
		});
	}

	/**
	 * Unbind the given name in a JNDI context.
	 *
	 * @param name
	 *        the name to unregister the object under
	 * @throws NamingException
	 *         in case of Jndi errors
	 * @see #execute
	 * @see javax.naming.Context#unbind(String)
	 */
	public void unbind(final String name) throws NamingException {
		execute(new JndiCallback() {
			@Override
			public Object doInContext(Context ctx) throws NamingException {
				logger.info("Unbinding JNDI object with name '" + name + "'");
				ctx.unbind(name);
				return null;
			}
		});
	}

}
