/*
 * Checks operation logging through services taken from the started component context. Declared
 * service calls are expected to be written asynchronously, so logRows polls a log table until
 * enough rows appear. Each test marks its start with now(), which later bounds both the reads and
 * the cleanup by deleteLogsByDate. The tests also cover whether a request's session account
 * carries over to the next call on the same thread, the query, export and delete operations of
 * LogService, and the action-type to table mappings of LogConfigService.
 */
package com.qualatec.twdpe.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.opensymphony.xwork2.ActionContext;
import com.qualatec.twdpe.base.dict.pojo.DictTypeInfo;
import com.qualatec.twdpe.base.dict.service.DictionaryService;
import com.qualatec.twdpe.base.ipcontrol.pojo.IpControl;
import com.qualatec.twdpe.base.ipcontrol.service.IpControlService;
import com.qualatec.twdpe.base.log.aop.ctx.LogContext;
import com.qualatec.twdpe.base.log.pojo.LogConfigInfo;
import com.qualatec.twdpe.base.log.pojo.LogInfo;
import com.qualatec.twdpe.base.log.service.LogConfigService;
import com.qualatec.twdpe.base.log.service.LogService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.connect.TwdpeDataSourceManager;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;

public class OperationLogTest {

    /**
     * A new test instance is made for each test method, so each one fetches its own service
     * reference from the context.
     */
    private final LogService logService = (LogService) component(LogService.class);
    /**
     * nanoTime makes the tag differ from run to run, so rows left by earlier runs do not match
     * lookups by it.
     */
    private final String tag = "T" + System.nanoTime();

    @AfterClass
    public static void stopContext() {
        ContextManager.destroy();
    }

    static Object component(Class<?> type) {
        return ContextManager.getComponentManager().getComponent(type.getName());
    }

    /** status, application, module, description, result and id of the rows of a log table written since a time, waiting up to 10 s for the writer to reach atLeast rows */
    static List<String[]> logRows(String table, Date since, String status, int atLeast) throws Exception {
        // Each pass opens and closes its own connection and builds a new list, so the result holds
        // only the last read.
        for (int i = 0; ; i++) {
            List<String[]> rows = new ArrayList<String[]>();
            Connection conn = TwdpeDataSourceManager.getInstance().get().getConnection();
            try {
                PreparedStatement stmt = conn.prepareStatement("select STATUSCODE, APPID, FUNCGROUPID, ACTIONDESCRIPTION, ACTIONRESULT, LOGID from "
                        + table + " where AUDITDATE >= ? and STATUSCODE = ?");
                stmt.setTimestamp(1, new Timestamp(since.getTime()));
                stmt.setString(2, status);
                ResultSet rs = stmt.executeQuery();
                while (rs.next()) {
                    rows.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6) });
                }
            } finally {
                conn.close();
            }
            // The loop ends on the 101st read at the latest, after 100 sleeps of 100 ms, and
            // returns what it found even when that is fewer than atLeast. With atLeast 0 it
            // returns at the first read.
            if (rows.size() >= atLeast || i == 100) {
                return rows;
            }
            Thread.sleep(100);
        }
    }

    static Date now() {
        // Drops the milliseconds and goes back one more second. For example, a clock at
        // 12:00:05.750 gives 12:00:04.000, so rows stamped within the second before the test's
        // first call still match AUDITDATE >= start.
        return new Date(System.currentTimeMillis() / 1000 * 1000 - 1000);
    }

    /**
     * Status "1" is the value that logRows and the other tests read as success.
     */
    static LogInfo log(String type, String result) {
        LogInfo log = new LogInfo();
        log.setActionType(type);
        log.setActionResult(result);
        log.setAccount("tester");
        log.setStatusCode("1");
        return log;
    }

    /** an IP control record that binds ip */
    static IpControl bound(String ip) {
        IpControl control = new IpControl();
        control.setIp(ip);
        control.setControltype("bind");
        return control;
    }

    @Test
    public void declaredCallsAreWrittenToTheTableOfTheirTypeWithSuccessOrException() throws Exception {
        DictionaryService dict = (DictionaryService) component(DictionaryService.class);
        Date start = now();
        DictTypeInfo type = new DictTypeInfo();
        type.setDicttypeid(tag);
        // The name runs more than 50 characters past the tag, so this first add is expected to
        // fail with a message that contains "over length:50".
        type.setDicttypename(tag + "012345678901234567890123456789012345678901234567890");
        try {
            dict.addDictType(type);
            fail("over-long name accepted");
        } catch (Exception expected) {
        }
        type.setDicttypename(tag);
        dict.addDictType(type);
        dict.getDictTypeByID(tag);

        // base.log.xml declares addDictType as type add, which db/mysql/log.sql maps to DP_LOG_0003
        String[] failed = logRows("DP_LOG_0003", start, "2", 1).get(0);
        // Columns 1 to 3 of a row are APPID, FUNCGROUPID and ACTIONDESCRIPTION; column 4 is the
        // result text.
        assertEquals("1|M11|新增字典类型", failed[1] + "|" + failed[2] + "|" + failed[3]);
        assertTrue(failed[4], failed[4].startsWith("新增字典类型失败: ") && failed[4].contains("over length:50"));
        String[] added = logRows("DP_LOG_0003", start, "1", 1).get(0);
        assertEquals("1|M11|新增字典类型|执行成功", added[1] + "|" + added[2] + "|" + added[3] + "|" + added[4]);
        // getDictTypeByID is not declared: nothing in the default table
        assertTrue(logRows("DP_LOG_0001", start, "1", 0).isEmpty());

        dict.deleteDictType(Arrays.asList(tag));
        // Waits for a second success row, the one for deleteDictType, so that the cleanup below
        // also removes it.
        logRows("DP_LOG_0003", start, "1", 2);
        logService.deleteLogsByDate(start, new Date());
    }

    @Test
    public void aCallDeclaredOnAnotherServiceIsWrittenToo() throws Exception {
        IpControlService ipControl = (IpControlService) component(IpControlService.class);
        Date start = now();
        // The last octet is nanoTime modulo 250, so it is in 0 to 249 and runs rarely reuse an
        // address.
        IpControl control = bound("10.0.0." + System.nanoTime() % 250);
        ipControl.addIpControl(control);
        // the test's config/log/ipcontrol.log.xml declares addIpControl as type authentication, mapped to DP_LOG_0002
        String[] added = logRows("DP_LOG_0002", start, "1", 1).get(0);
        assertEquals("M12|新增IP控制", added[2] + "|" + added[3]);
        ipControl.deleteIpControl(Arrays.asList(control.getControlid()));
        logService.deleteLogsByDate(start, new Date());
    }

    @Test
    public void eachOperationOfAPatternMatchedActionKeepsItsOwnSettings() throws Exception {
        IpControlService ipControl = (IpControlService) component(IpControlService.class);
        Date start = now();
        IpControl control = bound("10.1.0." + System.nanoTime() % 250);
        ipControl.addIpControl(control);
        IData id = new DataMap();
        id.put("CONTROLID", control.getControlid());
        try {
            // A modification that carries only the id is expected to throw BizBaseException, and
            // that failure is then logged with status 2.
            ipControl.modifyIpControl(id);
            fail("a modification without values");
        } catch (BizBaseException expected) {
        }
        logRows("DP_LOG_0002", start, "2", 1);
        // the test's ipcontrol.log.xml maps modify* and get* through one method of its action-map
        ipControl.getIpControlByIpControlId(id);
        // Two success rows are expected by now: one for the add and one for the get.
        logRows("DP_LOG_0002", start, "1", 2);
        ipControl.modifyIpControl(control);
        List<String> results = new ArrayList<String>();
        // The third success row comes from the full modification, and its result text must be
        // IP控制已修改.
        for (String[] row : logRows("DP_LOG_0002", start, "1", 3)) {
            results.add(row[4]);
        }
        assertTrue(results.toString(), results.contains("IP控制已修改"));
        ipControl.deleteIpControl(Arrays.asList(control.getControlid()));
        logService.deleteLogsByDate(start, new Date());
    }

    @Test
    public void theSessionOfOneRequestIsNotLoggedForTheNextOnTheSameThread() throws Exception {
        IpControlService ipControl = (IpControlService) component(IpControlService.class);
        Date start = now();
        Map<String, Object> session = new HashMap<String, Object>();
        session.put("user-id", tag);
        Map<String, Object> request = new HashMap<String, Object>();
        request.put(ActionContext.SESSION, session);
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            IpControl control = bound("10.2." + i + "." + System.nanoTime() % 250);
            // The first call runs with a Struts ActionContext whose session holds the tag as
            // user-id; the second clears the context on the same thread.
            ActionContext.setContext(i == 0 ? new ActionContext(request) : null);
            ipControl.addIpControl(control);
            ids.add(control.getControlid());
        }
        logRows("DP_LOG_0002", start, "1", 2);
        LogInfo cond = new LogInfo();
        cond.setActionType("authentication");
        cond.setStartDate(start);
        List<String> accounts = new ArrayList<String>();
        // A page size of 10 leaves room for the two rows, which the assertions need to find.
        for (Object log : logService.queryLogsByPage(cond, new Pagination(1, 10)).getList()) {
            accounts.add(((LogInfo) log).getAccount());
        }
        assertEquals(2, accounts.size());
        // Exactly one of the two rows may carry the tag, so the session account of the first call
        // must not leak into the second.
        assertEquals(1, Collections.frequency(accounts, tag));
        ipControl.deleteIpControl(ids);
        logService.deleteLogsByDate(start, new Date());
    }

    @Test
    public void logsAreQueriedExportedAndDeleted() throws Exception {
        Date start = now();
        logService.addLog(log("visit", tag + "a"));
        logService.addLog(log("visit", tag + "b"));
        // addLog keeps the next logged call of this thread from being logged again
        LogContext.suspend(false);
        logRows("DP_LOG_0001", start, "1", 2);

        LogInfo cond = log("visit", null);
        cond.setStartDate(start);
        List<LogInfo> logs = logService.queryLogsByPage(cond, new Pagination(1, 10)).getList();
        assertEquals(2, logs.size());
        // The attribute list selects which fields are filled: here the result is expected to be
        // set and the account left null.
        LogInfo fields = (LogInfo) logService.queryLogsWithAttrsByPage(cond, Arrays.asList("0", "15"), new Pagination(1, 10)).getList().get(0);
        assertNotNull(fields.getActionResult());
        assertNull(fields.getAccount());

        File dir = new File(System.getProperty("java.io.tmpdir"));
        // exportLogs returns a file name, which is resolved against the same directory it was
        // given.
        File xls = new File(dir, logService.exportLogs(cond, dir.getPath()));
        assertTrue(xls.length() > 0);
        xls.delete();

        // Deleting the first log by id must remove only that row; the second is then still
        // expected through getLogByIdWithType.
        logService.deleteLogsById(Arrays.asList(logs.get(0).getLogId()));
        assertNull(logService.getLogById(logs.get(0).getLogId()));
        assertNotNull(logService.getLogByIdWithType(logs.get(1).getLogId(), "visit"));
        // The date-range delete then removes the remaining row, which getLogById confirms.
        logService.deleteLogsByDate(start, new Date());
        assertNull(logService.getLogById(logs.get(1).getLogId()));
    }

    @Test
    public void actionTypeMappingsAreAddedModifiedAndRemoved() throws Exception {
        LogConfigService service = (LogConfigService) component(LogConfigService.class);
        LogConfigInfo config = new LogConfigInfo();
        config.setActionType(tag);
        config.setTableCode("DP_LOG_0001");
        service.addLogConfig(config);
        assertEquals("DP_LOG_0001", service.getLogConfigById(config.getConfigId()).getTableCode());
        config.setTableCode("DP_LOG_0002");
        service.modifyLogConfig(config);
        LogConfigInfo cond = new LogConfigInfo();
        cond.setActionType(tag);
        List<LogConfigInfo> found = service.queryLogConfigByPage(cond, new Pagination(1, 10)).getList();
        assertEquals("DP_LOG_0002", found.get(0).getTableCode());
        service.deleteLogConfigById(config.getConfigId());
        assertNull(service.getLogConfigById(config.getConfigId()));
    }
}
