/*
 * Source of Session objects; SessionContext delegates to one implementation.
 */
package com.qualatec.twdpe.dal.batis;

public interface SessionProvider {

    public Session getSession();
}
