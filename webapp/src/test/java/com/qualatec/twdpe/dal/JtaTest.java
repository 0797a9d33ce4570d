/*
 * Tests JTA transactions on Atomikos against an XA pool of MariaDB, using two APIs: JTATransaction
 * and JtaMultiDataSoureTransactionManager. The class setup starts the Atomikos transaction manager
 * and builds the XA pool from the connection settings of the default "main" source. It then binds
 * both the pool and the UserTransaction into a mock JNDI context, and registers the "xa" source
 * that looks the pool up there. Each test first rolls back one insert and then commits another,
 * and counts rows to check the result. The helper insert and the manager's getConnection("xa")
 * both draw on that one source.
 */
package com.qualatec.twdpe.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.atomikos.icatch.jta.UserTransactionImp;
import com.atomikos.icatch.jta.UserTransactionManager;
import com.atomikos.jdbc.AtomikosDataSourceBean;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.dal.connect.DriverSource;
import com.qualatec.twdpe.dal.connect.NamingSource;
import com.qualatec.twdpe.dal.connect.TwdpeDataSourceManager;
import com.qualatec.twdpe.dal.connectManager.ConnectionHolder;
import com.qualatec.twdpe.dal.jdbc.dialect.BaseDaoManager;
import com.qualatec.twdpe.dal.jdbc.dialect.mysql.MysqlDialect;
import com.qualatec.twdpe.dal.transaction.JTATransaction;
import com.qualatec.twdpe.dal.transactionManager.JtaMultiDataSoureTransactionManager;
import com.qualatec.twdpe.dal.transactionManager.TmManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.logicalcobwebs.proxool.ProxoolDataSource;
import org.mariadb.jdbc.MariaDbDataSource;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;

/**
 * JTA on Atomikos: the UserTransaction bound under java:comp/UserTransaction, the data source "xa" a NamingSource
 * over an Atomikos XA pool of MariaDB, so that its connections take part in the JTA transaction.
 */
public class JtaTest {

    /**
     * Started once for the class and closed in stopJta; the UserTransactionImp bound in JNDI
     * relies on it being initialised.
     */
    private static UserTransactionManager transactionManager;

    /**
     * Kept so stopJta can close the pool; the same object is bound in JNDI as the "xa" resource.
     */
    private static AtomikosDataSourceBean xaPool;

    @BeforeClass
    public static void startJta() throws Exception {
        // These must be set before init, so Atomikos writes its logs under target/atomikos and not
        // in the working directory.
        System.setProperty("com.atomikos.icatch.log_base_dir", "target/atomikos");
        System.setProperty("com.atomikos.icatch.output_dir", "target/atomikos");
        transactionManager = new UserTransactionManager();
        transactionManager.init();

        // Reads URL, user and password from the Proxool pool behind the default source, so the XA
        // pool reaches the same database as "main".
        ProxoolDataSource main = (ProxoolDataSource) ((DriverSource) TwdpeDataSourceManager.getInstance().get())
                .getLanguageDataSource();
        MariaDbDataSource xa = new MariaDbDataSource(main.getDriverUrl());
        xa.setUser(main.getUser());
        xa.setPassword(main.getPassword());
        // The unique resource name "xa" identifies this pool to Atomikos when it enlists the
        // pool's connections in a transaction.
        xaPool = new AtomikosDataSourceBean();
        xaPool.setUniqueResourceName("xa");
        xaPool.setXaDataSource(xa);

        // Builds and activates a fresh JNDI context, so lookups of java:comp names during the
        // tests resolve to the objects bound here.
        SimpleNamingContextBuilder jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
        jndi.bind("java:comp/UserTransaction", new UserTransactionImp());
        jndi.bind("java:comp/env/jdbc/xa", xaPool);
        // The data source registry is a singleton that outlives this class, so "xa" is added only
        // the first time.
        if (!TwdpeDataSourceManager.getInstance().contains("xa")) {
            NamingSource source = new NamingSource();
            source.setName("xa");
            source.setLookupName("java:comp/env/jdbc/xa");
            source.setDialect(new MysqlDialect());
            // Opens the source before registering it, so that the first getConnection("xa") can
            // look up the pool.
            source.open();
            TwdpeDataSourceManager.getInstance().add(source);
        }
    }

    @AfterClass
    public static void stopJta() {
        // Closes the pool before the transaction manager that its connections were enlisted with.
        xaPool.close();
        transactionManager.close();
        ContextManager.destroy();
    }

    @Before
    public void prepare() throws Exception {
        DalFixture.prepare();
    }

    /**
     * Inserts one DAL_TEST row through a fresh "xa" connection; whether the row stays is left to
     * the enclosing JTA transaction.
     */
    private static void insert(long id) throws Exception {
        ConnectionHolder holder = TwdpeDataSourceManager.getInstance().getConnection("xa");
        try {
            new BaseDaoManager(holder).insert("DAL_TEST", TransactionsTest.data(id));
        } finally {
            // Closes the connection even when the insert fails; the tests show the later rollback
            // or commit still decides the row after this close.
            holder.getConnection().close();
        }
    }

    @Test
    public void jtaTransactionCommitsAndRollsBack() throws Exception {
        JTATransaction rolledBack = new JTATransaction();
        rolledBack.begin();
        assertTrue(rolledBack.isActive());
        insert(1);
        rolledBack.rollback();
        // The rollback must have undone the insert of ID 1, even though its connection was already
        // closed.
        assertEquals(0, DalFixture.rows("ID = 1"));

        JTATransaction committed = new JTATransaction();
        committed.begin();
        insert(2);
        committed.commit();
        // After commit the transaction is no longer active, and row 2 is counted.
        assertFalse(committed.isActive());
        assertEquals(1, DalFixture.rows("ID = 2"));
    }

    @Test
    public void jtaMultiDataSourceTransactionManagerCommitsAndRollsBack() throws Exception {
        JtaMultiDataSoureTransactionManager tm = new JtaMultiDataSoureTransactionManager("java:comp/UserTransaction");
        tm.begin();
        // begin installs this manager as the current one in TmManager, which the identity check
        // confirms.
        assertTrue(TmManager.getTransactionManager() == tm);
        // The source must be added before getConnection("xa") can hand out a connection that takes
        // part in the transaction.
        tm.addDataSource("xa");
        new BaseDaoManager(tm.getConnection("xa")).insert("DAL_TEST", TransactionsTest.data(3));
        tm.rollback();
        assertEquals(0, DalFixture.rows("ID = 3"));

        // A new manager serves the commit half, instead of reusing the one that was rolled back.
        tm = new JtaMultiDataSoureTransactionManager("java:comp/UserTransaction");
        tm.begin();
        tm.addDataSource("xa");
        new BaseDaoManager(tm.getConnection("xa")).insert("DAL_TEST", TransactionsTest.data(4));
        tm.commit();
        assertEquals(1, DalFixture.rows("ID = 4"));
    }
}
