/*
 * Checks data source access. The manager's default source is "main", open, pooled through Proxool
 * and served with a MySQL dialect, and a connection taken through it shows as active in the pool
 * until it is closed. A NamingSource finds a pool bound in an in-memory JNDI context, either by a
 * direct lookup or through a static lookup method named as class plus method.
 */
package com.qualatec.twdpe.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.dal.connect.DataSourceState;
import com.qualatec.twdpe.dal.connect.IDataSource;
import com.qualatec.twdpe.dal.connect.NamingSource;
import com.qualatec.twdpe.dal.connect.TwdpeDataSourceManager;
import com.qualatec.twdpe.dal.connectManager.ConnectionHolder;
import com.qualatec.twdpe.dal.jdbc.dialect.mysql.MysqlDialect;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.AfterClass;
import org.junit.Test;
import org.logicalcobwebs.proxool.ProxoolDataSource;
import org.logicalcobwebs.proxool.ProxoolFacade;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

public class DataSourcesTest {

    @AfterClass
    public static void stopContext() {
        ContextManager.destroy();
    }

    /**
     * Runs "select 1" and closes the connection in finally, so the pool gets it back even when the
     * query fails.
     */
    private static int one(Connection conn) throws Exception {
        try {
            ResultSet rs = conn.createStatement().executeQuery("select 1");
            rs.next();
            return rs.getInt(1);
        } finally {
            conn.close();
        }
    }

    @Test
    public void namedDataSourcesPoolThroughProxoolOnMariaDB() throws Exception {
        TwdpeDataSourceManager manager = TwdpeDataSourceManager.getInstance();
        IDataSource main = manager.get();
        assertEquals("main", main.getName());
        // The very same instance: get() without a name returns the source named "main".
        assertTrue(manager.get("main") == main);
        assertEquals(DataSourceState.Open, main.getState());

        ConnectionHolder holder = manager.getLanguageConnection();
        assertTrue(holder.getDialect() instanceof MysqlDialect);
        // Taking the holder already borrows a connection, so the pool shows 1 active before it is
        // used and 0 after one() has closed it.
        assertEquals(1, ProxoolFacade.getSnapshot("main", false).getActiveConnectionCount());
        assertEquals(1, one(holder.getConnection()));
        assertEquals(0, ProxoolFacade.getSnapshot("main", false).getActiveConnectionCount());
        assertEquals(1, one(manager.getConnection("main").getConnection()));
    }

    @Test
    public void namingSourceFindsTheDataSourceBoundInJndi() throws Exception {
        ProxoolDataSource pool = (ProxoolDataSource) ((com.qualatec.twdpe.dal.connect.DataSource) TwdpeDataSourceManager
                .getInstance().get()).getLanguageDataSource();
        // Installs an in-memory JNDI context for the JVM and binds the pool under the name the
        // NamingSource looks up.
        SimpleNamingContextBuilder.emptyActivatedContextBuilder().bind("java:comp/env/jdbc/twdpe", pool);

        NamingSource source = new NamingSource();
        source.setLookupName("java:comp/env/jdbc/twdpe");
        source.open();
        // An identity check: the lookup yields the bound pool object itself.
        assertTrue(source.getLanguageDataSource() == pool);
        assertEquals(1, one(source.getConnection()));

        // or through a static lookup method named "ClassName.staticMethod"
        NamingSource invoked = new NamingSource();
        invoked.setLookupName("java:comp/env/jdbc/twdpe");
        // The invoker names javax.naming.InitialContext.doLookup, a static method that takes the
        // lookup name.
        invoked.setLookupInvoker("javax.naming.InitialContext.doLookup");
        invoked.open();
        assertTrue(invoked.getLanguageDataSource() == pool);
    }
}
