/*
 * Prepares the database objects of the DAL tests on the default data source: it creates the
 * DAL_TEST table, a sequence, a function and a procedure where needed, then empties the table. It
 * also counts table rows matching a given condition. Each method borrows one connection and closes
 * it in finally.
 */
package com.qualatec.twdpe.dal;

import com.qualatec.twdpe.dal.connect.TwdpeDataSourceManager;

import java.sql.Connection;
import java.sql.Statement;

/**
 * Test table DAL_TEST, sequence, function and procedure on the MariaDB of "main", emptied before each test.
 */
public final class DalFixture {

    /**
     * The create statements use "if not exists" or "or replace", so prepare can run before every
     * test; the delete comes last so each test starts with an empty table.
     */
    private static final String[] DDL = {
        "create table if not exists DAL_TEST (ID bigint primary key, NAME varchar(50), AMOUNT int, CREATED datetime)",
        "create sequence if not exists SEQ_DAL_TEST",
        "create or replace function DAL_TEST_ADD(a int, b int) returns int deterministic return a + b",
        "create or replace procedure DAL_TEST_DOUBLE(in a int, out b int) begin set b = a * 2; end",
        "delete from DAL_TEST" };

    private DalFixture() {
    }

    public static void prepare() throws Exception {
        Connection conn = TwdpeDataSourceManager.getInstance().get().getConnection();
        try {
            Statement stmt = conn.createStatement();
            for (String sql : DDL) {
                stmt.execute(sql);
            }
            stmt.close();
        } finally {
            conn.close();
        }
    }

    /**
     * The argument is appended after "where" as it stands, so it must be a complete SQL condition
     * on DAL_TEST's columns.
     */
    public static int rows(String where) throws Exception {
        Connection conn = TwdpeDataSourceManager.getInstance().get().getConnection();
        try {
            java.sql.ResultSet rs = conn.createStatement().executeQuery("select count(*) from DAL_TEST where " + where);
            // count(*) returns one row, so a single next() reaches the result.
            rs.next();
            return rs.getInt(1);
        } finally {
            conn.close();
        }
    }
}
