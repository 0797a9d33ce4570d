/*
 * Pins the exact paging, count, sequence and current-time SQL that the Oracle, DB2, SQL Server and
 * MySQL dialects build for one ordered query. Every assertion compares whole strings, so any
 * change of spacing or alias inside a dialect fails here.
 */
package com.qualatec.twdpe.dal.jdbc.dialect;

import static org.junit.Assert.assertEquals;

import com.qualatec.twdpe.dal.exception.DalException;
import com.qualatec.twdpe.dal.jdbc.dialect.mysql.MysqlDialect;
import com.qualatec.twdpe.dal.jdbc.dialect.oracle.OracleDaoHelper;
import com.qualatec.twdpe.dal.jdbc.info.Parameter;

import org.junit.Test;

/**
 * SQL the dialects build; every caller asks for rows start (from 0) to end (exclusive).
 */
public class DialectSqlTest {

    private static final String SQL = "select ID, NAME from T order by ID";

    @Test
    public void oraclePagesWithRownumAndUsesDual() {
        // With start 10 and end 20, the inner query keeps rownum up to 20 and the outer one drops
        // the first 10, which leaves rows 11 to 20.
        assertEquals("select * from (select row_.*, rownum rownum_ from (" + SQL
                + ") row_ where rownum <= 20) where rownum_ > 10", OracleDaoHelper.getPagingSql(SQL, 10, 20));
        assertEquals("select S.nextval from dual", OracleDaoHelper.getSequenceSql("S"));
        assertEquals("select O.S.nextval from dual", OracleDaoHelper.getSequenceSql("O", "S"));
        assertEquals("select systimestamp from dual", OracleDaoHelper.getCurrentTimeSql());
    }

    @Test
    public void db2PagesWithRownumber() {
        Db2Dialect db2 = new Db2Dialect();
        // DB2 applies both bounds to rownumber() and also caps the inner fetch at end rows, 20
        // here.
        assertEquals("select * from ( select row_.*, rownumber() over () rownum_ from ( " + SQL
                + " ) row_  fetch first 20 row only ) t_ where rownum_ <= 20 and rownum_ > 10",
                db2.getPagingSql(SQL, 10, 20));
        assertEquals("select nextval for S from sysibm.sysdummy1", db2.getSequenceSql("S"));
        assertEquals("select count(*) from ( " + SQL + " ) t_", db2.getCountSql(SQL));
    }

    @Test
    public void sqlServerPagesOverTheOrderByAndNeedsOne() {
        SqlServerDialect mssql = new SqlServerDialect();
        // The query's own order by is moved into OVER(...), and the 0-based start 10 with
        // exclusive end 20 becomes the 1-based range between 11 and 20.
        assertEquals("select * from (select ROW_NUMBER() OVER(order by ID) AS __row_num,ID, NAME from T) __table_temp"
                + " where __row_num between 11 and 20", mssql.getPagingSql(SQL, (Parameter) null, 10, 20));
        try {
            // A query without an order by has nothing to number over, so it must be refused with
            // DalException.
            mssql.getPagingSql("select ID from T", (Parameter) null, 0, 10);
            org.junit.Assert.fail();
        } catch (DalException expected) {
        }
    }

    @Test
    public void mysqlPagesWithLimitAndNamesTheCountedTable() {
        MysqlDialect mysql = new MysqlDialect();
        // limit takes the offset and a row count of end minus start: 10 and 20 - 10 = 10.
        assertEquals(SQL + " limit 10,10", mysql.getPagingSql(SQL, 10, 20));
        assertEquals("select count(1) from (" + SQL + ") t_", mysql.getCountSql(SQL));
    }
}
