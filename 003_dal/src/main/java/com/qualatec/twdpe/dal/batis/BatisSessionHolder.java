/*
 * Keeps one SqlSessionFactory for the whole process behind a static instance. Callers may bind a
 * factory or clear it. getSessionFactory returns the bound factory, or, when none is bound, builds
 * one through BatisSessionFactory from an empty Properties set and keeps it for later calls.
 */
package com.qualatec.twdpe.dal.batis;

import java.util.Properties;

import org.apache.ibatis.session.SqlSessionFactory;

public class BatisSessionHolder {

    private SqlSessionFactory sessionFactory;

    private static BatisSessionHolder holder = new BatisSessionHolder();


    private BatisSessionHolder() {

    }

    public static BatisSessionHolder getSingleton()
    {
        return holder;
    }

    public boolean hasBind() {

        if (sessionFactory != null)
        {
            return true;
        } else {
            return false;
        }

    }

    public void bind(SqlSessionFactory sessionFactory)
    {
        this.sessionFactory = sessionFactory;
    }

    public void unBind()
    {
        this.sessionFactory = null;
    }

    /**
     * Synchronized so that concurrent first callers build only one factory between them.
     */
    public synchronized SqlSessionFactory getSessionFactory()
    {
        if (!hasBind())
        {
            String[] sqlConfigLocation = (String[]) null;

            Properties prop = new Properties();

            if (sqlConfigLocation != null )
            {
                prop.setProperty("sqlConfigLocation", sqlConfigLocation[0]);
            }

            sessionFactory = new BatisSessionFactory().getObject(prop);
        }

        return this.sessionFactory;
    }

}
