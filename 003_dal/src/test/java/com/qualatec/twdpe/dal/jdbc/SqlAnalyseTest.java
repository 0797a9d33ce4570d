/*
 * Checks how SqlAnalyse reads the sort of a query: only its last ORDER BY counts, or none.
 */
package com.qualatec.twdpe.dal.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SqlAnalyseTest {

    @Test
    public void readsColumnsAndDirectionsOfTheLastOrderBy() {
        // The inner order by X is ignored; t.NAME loses its prefix and becomes name, and AMOUNT,
        // which has no direction, gets asc.
        SqlAnalyse sa = new SqlAnalyse("select * from (select * from A order by X) t\n ORDER  BY t.NAME desc, AMOUNT");
        assertTrue(sa.getIsSort());
        assertEquals("name,amount", sa.getOrderCols());
        assertEquals("desc,asc", sa.getSort());
        assertFalse(new SqlAnalyse("select * from A").getIsSort());
    }
}
