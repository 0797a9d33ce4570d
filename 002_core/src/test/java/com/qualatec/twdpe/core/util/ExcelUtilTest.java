/*
 * Writes a two-column grid under a header row taken from Output texts, once as .xls and once as
 * .xlsx. It then reads each file back, checks its rows and searches it for a cell value. A final
 * call writes into a directory that does not exist and expects a UtilException.
 */
package com.qualatec.twdpe.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class ExcelUtilTest {

    @Test
    public void writesAndReadsBackAGridAsXlsAndXlsx() throws Exception {
        Output code = new Output();
        code.setText("code");
        Output name = new Output();
        name.setText("name");
        String[][] rows = { { "01", "north" }, { "02", "south" } };
        for (String ext : new String[] { ".xls", ".xlsx" }) {
            File file = File.createTempFile("grid", ext);
            file.deleteOnExit();
            ExcelUtil.writeSimpleGridExcel(file.getPath(), new Output[] { code, name }, rows);
            List<String[]> read = ExcelUtil.readSimpleGridExcel(file.getPath());
            // Three rows are read back: the header built from the Output texts, then the two data
            // rows.
            assertEquals(3, read.size());
            assertArrayEquals(new String[] { "code", "name" }, read.get(0));
            assertArrayEquals(rows[1], read.get(2));
            assertTrue(ExcelUtil.searchKeyWord(file.getPath(), "south"));
        }
        try {
            // Writing into a directory that does not exist is expected to be reported as
            // UtilException, not as an IOException.
            ExcelUtil.writeSimpleGridExcel(new File("no-such-dir", "grid.xls").getPath(), new Output[] { code, name }, rows);
            fail("written into a missing directory");
        } catch (UtilException expected) {
        }
    }
}
