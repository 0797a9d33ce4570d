/*
 * Hands out Session objects as dynamic proxies that route every call to a new
 * BatisSessionInterceptor, so each getSession creates a fresh proxy.
 */
package com.qualatec.twdpe.dal.batis;

import java.lang.reflect.Proxy;

public class BatisSessionProvider implements SessionProvider {

    @Override
    public Session getSession() {
        Session sqlSessionProxy = (Session) Proxy.newProxyInstance(
                BatisSessionFactory.class.getClassLoader(),
                new Class[] { Session.class }, new BatisSessionInterceptor());
        return sqlSessionProxy;
    }
}
