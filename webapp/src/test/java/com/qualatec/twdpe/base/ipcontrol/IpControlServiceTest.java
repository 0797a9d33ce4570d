/*
 * Runs IpControlService through the started context: a control record is added, read back by its
 * generated id, modified both from the object and from an IData carrying only CONTROLID and
 * CONTROLTYPE, found by IP in a page, and removed. A second add reusing an existing id must be
 * refused. Results come back in an IData under RESULT, read sometimes as a string and sometimes as
 * an int.
 */
package com.qualatec.twdpe.base.ipcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.qualatec.twdpe.base.ipcontrol.pojo.IpControl;
import com.qualatec.twdpe.base.ipcontrol.service.IpControlService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;

public class IpControlServiceTest {

    private final IpControlService service = (IpControlService) ContextManager.getComponentManager()
            .getComponent(IpControlService.class.getName());
    /**
     * A 10.x.y.7 address per instance keeps runs apart; the middle numbers are nanoTime modulo 250
     * and 251, so they stay within 0 to 250.
     */
    private final String ip = "10." + (System.nanoTime() % 250) + "." + (System.nanoTime() % 251) + ".7";

    @AfterClass
    public static void stopContext() {
        ContextManager.destroy();
    }

    static IData id(String controlId) {
        IData data = new DataMap();
        data.put("CONTROLID", controlId);
        return data;
    }

    static IpControl control(String ip, String type) {
        IpControl control = new IpControl();
        control.setIp(ip);
        control.setControltype(type);
        return control;
    }

    @Test
    public void recordsAreAddedModifiedPagedAndRemoved() throws Exception {
        IpControl control = control(ip, "bind");
        assertEquals("1", service.addIpControl(control).getString("RESULT"));
        // addIpControl writes the generated control id into the object it was given.
        String controlId = control.getControlid();
        assertEquals(ip, service.getIpControlByIpControlId(id(controlId)).getIp());

        control.setIp(ip + "1");
        assertEquals(1, service.modifyIpControl(control).getInt("RESULT"));
        IData type = id(controlId);
        type.put("CONTROLTYPE", "reject");
        // Modifying from a map with only the id and the type changes the type and keeps the IP set
        // just before.
        assertEquals(1, service.modifyIpControl(type).getInt("RESULT"));
        IpControl read = service.getIpControlByIpControlId(id(controlId));
        assertEquals(ip + "1", read.getIp());
        assertEquals("reject", read.getControltype());

        IData query = new DataMap();
        // The page goes in under PAGE and comes back there with its count, expected to be 1
        // because the IP is meant to be unique to this run.
        query.put("PAGE", new Pagination(1, 10));
        query.put("IP", ip + "1");
        IData page = service.queryIpControlByPage(query);
        assertEquals(controlId, ((IpControl) ((List) page.get("LIST")).get(0)).getControlid());
        assertEquals(1, ((Pagination) page.get("PAGE")).getCount());

        assertEquals("1", service.deleteIpControl(Collections.singletonList(controlId)).getString("RESULT"));
        assertNull(service.getIpControlByIpControlId(id(controlId)));
    }

    @Test
    public void secondRecordWithTheSameIdIsRefused() throws Exception {
        IpControl control = control(ip, "bind");
        service.addIpControl(control);
        try {
            IpControl again = control(ip, "reject");
            // The second record reuses the first one's generated id, so the add must fail and the
            // stored type must stay bind.
            again.setControlid(control.getControlid());
            service.addIpControl(again);
            fail("duplicate id accepted");
        } catch (BizBaseException e) {
            assertEquals("bind", service.getIpControlByIpControlId(id(control.getControlid())).getControltype());
        } finally {
            // Cleanup deletes every record found by this IP, whether or not the duplicate got in.
            IData query = new DataMap();
            query.put("PAGE", new Pagination(1, 10));
            query.put("IP", ip);
            for (Object row : (List) service.queryIpControlByPage(query).get("LIST")) {
                service.deleteIpControl(Collections.singletonList(((IpControl) row).getControlid()));
            }
        }
    }
}
