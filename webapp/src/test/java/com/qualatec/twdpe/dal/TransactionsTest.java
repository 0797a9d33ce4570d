/*
 * Runs DAL work inside two transaction wrappers. BusinessExecute spans "main" and a registered
 * "second" source. BusinessExecuteProxy goes through the Spring transaction. A plain
 * SessionContext insert outside any wrapper is also checked. Class setup registers "second" over
 * the same database as "main" and builds the MyBatis session factory once. Each business test runs
 * the same Work method twice: first it throws, and the row count must stay at zero; then it
 * succeeds, and the inserted rows must be present.
 */
package com.qualatec.twdpe.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.dal.batis.BatisSessionFactory;
import com.qualatec.twdpe.dal.batis.BatisSessionHolder;
import com.qualatec.twdpe.dal.batis.SessionContext;
import com.qualatec.twdpe.dal.batis.spring.SessionDaoSupport;
import com.qualatec.twdpe.dal.connect.DriverSource;
import com.qualatec.twdpe.dal.connect.TwdpeDataSourceManager;
import com.qualatec.twdpe.dal.exception.DalException;
import com.qualatec.twdpe.dal.jdbc.DaoManager;
import com.qualatec.twdpe.dal.jdbc.dialect.BaseDaoManager;
import com.qualatec.twdpe.dal.jdbc.dialect.mysql.MysqlDialect;
import com.qualatec.twdpe.dal.transaction.BusinessExecute;
import com.qualatec.twdpe.dal.transaction.BusinessExecuteProxy;
import com.qualatec.twdpe.dal.transactionManager.IMultiDataSoureTransactionManager;
import com.qualatec.twdpe.dal.transactionManager.TmManager;

import java.util.Map;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.logicalcobwebs.proxool.ProxoolDataSource;

/**
 * MyBatis outside Spring (SessionContext), BusinessExecute across "main" and a second data source,
 * BusinessExecuteProxy through defaultTransactionManager.
 */
public class TransactionsTest {

    /**
     * Its methods are looked up by name with one boolean parameter and invoked reflectively by
     * execute, so they must stay public with that signature.
     */
    public static class Work extends SessionDaoSupport {

        // DaoManager and SessionContext on "main", BaseDaoManager on "second", all in the BusinessExecute transaction
        public void onTwoDataSources(boolean fail) {
            new DaoManager().insert("DAL_TEST", data(1));
            SessionContext.getSession().insert("daltest.insert", SessionDaoSupportTest.row(2, "n", 2));
            // Inside BusinessExecute this returns the manager of the running transaction; "second"
            // has to be added to it before a connection to it is taken.
            IMultiDataSoureTransactionManager tm = TmManager.getTransactionManager();
            tm.addDataSource("second");
            new BaseDaoManager(tm.getConnection("second")).insert("DAL_TEST", data(3));
            // Throwing after all three inserts means the rollback has to undo rows on both data
            // sources.
            if (fail) {
                throw new IllegalStateException("fail");
            }
        }

        // SessionTemplate in the Spring transaction of defaultTransactionManager
        public void onSpring(boolean fail) {
            getSession().insert("daltest.insert", SessionDaoSupportTest.row(4, "n", 4));
            getSession().insert("daltest.insert", SessionDaoSupportTest.row(5, "n", 5));
            if (fail) {
                throw new IllegalStateException("fail");
            }
        }
    }

    /**
     * A DAL_TEST row with only ID and NAME; JtaTest uses it as well.
     */
    static IData data(long id) {
        IData data = new DataMap();
        data.put("ID", id);
        data.put("NAME", "n");
        return data;
    }

    @BeforeClass
    public static void startMyBatisAndSecondDataSource() {
        TwdpeDataSourceManager manager = TwdpeDataSourceManager.getInstance();
        // The registry singleton survives between test classes, so "second" is created only once
        // per JVM.
        if (!manager.contains("second")) {
            // Copying the driver, URL and credentials of "main" makes "second" a separate pool on
            // the same database, which is why counts on DAL_TEST see rows from both.
            ProxoolDataSource main = (ProxoolDataSource) ((DriverSource) manager.get()).getLanguageDataSource();
            DriverSource second = new DriverSource();
            second.setName("second");
            second.setDriverClass(ProxoolDataSource.class.getName());
            second.setDialect(new MysqlDialect());
            Map props = second.getDriverProperties();
            props.put("alias", "second");
            props.put("driver", main.getDriver());
            props.put("driverUrl", main.getDriverUrl());
            props.put("user", main.getUser());
            props.put("password", main.getPassword());
            second.open();
            manager.add(second);
        }
        // The factory is built from daltest-sqlmap.xml only while nothing is bound; stopContext
        // unbinds it again for the classes that follow.
        if (!BatisSessionHolder.getSingleton().hasBind()) {
            Properties props = new Properties();
            props.setProperty("sqlConfigLocation", "config/daltest-sqlmap.xml");
            new BatisSessionFactory().getObject(props);
        }
    }

    @AfterClass
    public static void stopContext() {
        BatisSessionHolder.getSingleton().unBind();
        ContextManager.destroy();
    }

    @Before
    public void prepare() throws Exception {
        DalFixture.prepare();
    }

    /**
     * Looks up the Work method by name with a boolean parameter; the flag is autoboxed into the
     * argument array, and proxy picks the wrapper.
     */
    private void execute(String method, boolean fail, boolean proxy) throws Exception {
        Work work = new Work();
        Object[] args = { fail };
        if (proxy) {
            new BusinessExecuteProxy().execute(work, Work.class.getMethod(method, boolean.class), args);
        } else {
            new BusinessExecute().execute(work, Work.class.getMethod(method, boolean.class), args);
        }
    }

    @Test
    public void sessionContextCommitsEachCall() throws Exception {
        // Outside any wrapper the insert is counted right after the call.
        SessionContext.getSession().insert("daltest.insert", SessionDaoSupportTest.row(9, "n", 9));
        assertEquals(1, DalFixture.rows("ID = 9"));
    }

    @Test
    public void businessExecuteCommitsOrRollsBackBothDataSources() throws Exception {
        // The IllegalStateException thrown by Work has to reach the caller as a DalException; any
        // other outcome fails the test.
        try {
            execute("onTwoDataSources", true, false);
            fail();
        } catch (DalException expected) {
        }
        // The condition "1 = 1" counts every row, so none of the three inserts may remain.
        assertEquals(0, DalFixture.rows("1 = 1"));
        execute("onTwoDataSources", false, false);
        assertEquals(3, DalFixture.rows("ID in (1, 2, 3)"));
    }

    @Test
    public void businessExecuteProxyCommitsOrRollsBackThroughDefaultTransactionManager() throws Exception {
        try {
            // The same check through BusinessExecuteProxy: the rows 4 and 5 of the failing run
            // must both be gone.
            execute("onSpring", true, true);
            fail();
        } catch (DalException expected) {
        }
        assertEquals(0, DalFixture.rows("1 = 1"));
        execute("onSpring", false, true);
        assertEquals(2, DalFixture.rows("ID in (4, 5)"));
    }
}
