/*
 * Base for DAOs that takes one Session from SessionContext at construction and reuses it.
 */
package com.qualatec.twdpe.dal.batis;

public abstract class SessionDaoSupport {

    private Session session;

    public SessionDaoSupport()
    {
        this.session = SessionContext.getSession();
    }

    public Session getSession()
    {
        return this.session;
    }
}
