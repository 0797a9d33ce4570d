/*
 * Tests web messages across four services. Sending through the receive service writes one inbox
 * row for each receiver and a row in the sender's outbox, and these rows are counted, paged,
 * stepped through, marked read and deleted. The two history services keep copies of inbox and
 * outbox messages that are added one by one from live rows. All four services are looked up once
 * for the class and shared, and the context is destroyed after the last test. Each test instance
 * derives a sender and two receivers from its own run string, so inbox and outbox queries see only
 * that test's messages. A Pagination passed under "PAGE" receives the total row count of the
 * query.
 */
package com.qualatec.twdpe.base.webmsg;

import static com.qualatec.twdpe.base.org.OrgFixture.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.qualatec.twdpe.base.webmsg.pojo.HisRcvMsgInfo;
import com.qualatec.twdpe.base.webmsg.pojo.HisSendMsgInfo;
import com.qualatec.twdpe.base.webmsg.pojo.RcvMsgInfo;
import com.qualatec.twdpe.base.webmsg.pojo.SendMsgInfo;
import com.qualatec.twdpe.base.webmsg.service.RcvHistoryManagerService;
import com.qualatec.twdpe.base.webmsg.service.ReceiveManagerService;
import com.qualatec.twdpe.base.webmsg.service.SendHistoryManagerService;
import com.qualatec.twdpe.base.webmsg.service.SendManagerService;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Web messages through the started context on MariaDB; users and senders are unique per run
 */
public class WebMsgTest {

    /**
     * All four are assigned in start before any test runs.
     */
    static ReceiveManagerService rcv;
    static SendManagerService send;
    static RcvHistoryManagerService rcvHis;
    static SendHistoryManagerService sendHis;

    /**
     * Differs for each test instance, since JUnit builds one instance per test method.
     */
    final String run = Long.toString(System.nanoTime(), 36);
    /**
     * Sender and receivers differ only in their prefix.
     */
    final String sender = "s" + run, a = "a" + run, b = "b" + run;

    @BeforeClass
    public static void start() {
        // Common package prefix; each component key is the service's fully qualified class name.
        String p = "com.qualatec.twdpe.base.webmsg.service.";
        rcv = (ReceiveManagerService) ContextManager.getComponentManager().getComponent(p + "ReceiveManagerService");
        send = (SendManagerService) ContextManager.getComponentManager().getComponent(p + "SendManagerService");
        rcvHis = (RcvHistoryManagerService) ContextManager.getComponentManager().getComponent(p + "RcvHistoryManagerService");
        sendHis = (SendHistoryManagerService) ContextManager.getComponentManager().getComponent(p + "SendHistoryManagerService");
    }

    @AfterClass
    public static void stop() {
        ContextManager.destroy();
    }

    /**
     * Sends one notice with the given subject to every listed receiver, who are passed under
     * "LIST"; the content is "内容 " plus the subject, so later checks can tell the messages apart
     * by content. The call must return "1".
     */
    void sendMsg(String subject, String... to) throws BizBaseException {
        IData res = rcv.sendMsg(data("SUBJECT", subject, "CONTENT", "内容 " + subject, "SENDER", sender, "ISSAVE", "1",
                "MSGTYPE", "notice", "RECEIVERNAME", "names", "LIST", Arrays.asList(to)));
        assertEquals("1", res.getString("RESULT"));
    }

    /**
     * The tests index this list by position and read index 0 as the newest message.
     */
    List<RcvMsgInfo> inbox(String user) throws BizBaseException {
        return (List<RcvMsgInfo>) rcv.qureyByMsgtypeAndReceiver(data("RECEIVER", user, "MSGTYPE", "notice")).get("LIST");
    }

    /**
     * Lists the outbox of this test's sender.
     */
    List<SendMsgInfo> outbox() throws BizBaseException {
        return (List<SendMsgInfo>) send.querySendMsgBySender(data("SENDER", sender)).get("LIST");
    }

    @Test
    public void messageToSeveralUsersLandsInEachInboxAndTheOutbox() throws Exception {
        sendMsg("first", a, b);
        Thread.sleep(1000); // times are kept to the second
        sendMsg("second", a);

        // Page 1 with one row per page: LIST holds only the newest message, while page.getCount()
        // receives a's total of 2.
        Pagination page = new Pagination(1, 1);
        IData res = rcv.queryRcvMsgByPage(data("RECEIVER", a, "MSGTYPE", "notice", "PAGE", page));
        RcvMsgInfo newest = ((List<RcvMsgInfo>) res.get("LIST")).get(0);
        assertEquals(2, page.getCount());
        assertEquals("second", newest.getSubject());
        assertEquals(1, inbox(b).size());
        // NEWCOUNT counts unread messages, and both are still unread here.
        assertEquals(2, rcv.countByReceiver(data("RECEIVER", a)).get("NEWCOUNT"));
        // One count is returned for each requested type, keyed in upper case, so "notice" gives
        // "NOTICE".
        assertEquals(2, rcv.queryNewCount(data("RECEIVER", a, "LIST", Arrays.asList("notice"))).get("NOTICE"));
        assertEquals("内容 second", rcv.getRcvMsg(data("RECEIVEID", newest.getReceiveid())).getContent());

        // For the newest message, NEXTID is the message after it in inbox order and LASTID is null
        // since nothing comes before it.
        IData around = rcv.getNextMsgInfo(data("RECEIVEID", newest.getReceiveid(), "RECEIVER", a, "MSGTYPE", "notice"));
        assertEquals(inbox(a).get(1).getReceiveid(), around.get("NEXTID"));
        assertNull(around.get("LASTID"));

        List<String> ids = Arrays.asList(newest.getReceiveid());
        // Marking one message read lowers NEWCOUNT from 2 to 1; deleting it then lowers ALLCOUNT,
        // the count of all of a's messages, to 1.
        assertEquals("1", rcv.markReaded(data("RECEIVER", a, "LIST", ids)).getString("RESULT"));
        assertEquals(1, rcv.countByReceiver(data("RECEIVER", a)).get("NEWCOUNT"));
        assertEquals("1", rcv.deleteMsg(data("RECEIVER", a, "LIST", ids)).getString("RESULT"));
        assertEquals(1, rcv.countByReceiver(data("RECEIVER", a)).get("ALLCOUNT"));

        // Two sends give an outbox total of 2; index 1 is the older "first" message, whose
        // receiver field lists both receivers, each followed by a comma.
        Pagination sent = new Pagination(1, 10);
        List<SendMsgInfo> out = (List<SendMsgInfo>) send.querySendMsgByPage(data("SENDER", sender, "PAGE", sent)).get("LIST");
        assertEquals(2, sent.getCount());
        assertEquals("内容 first", out.get(1).getContent());
        assertEquals(a + "," + b + ",", out.get(1).getReceiver());
        IData sentAround = send.getNextSendMsg(data("SENDID", out.get(0).getSendid()));
        assertEquals(out.get(1).getSendid(), sentAround.get("NEXTID"));
        // deleteBySendId reports the number of deleted rows as the integer 1, unlike
        // deleteSendMsg, which reports the string "1".
        assertEquals(1, send.deleteBySendId(data("SENDID", out.get(0).getSendid())).get("RESULT"));
        assertEquals(1, send.countBySender(data("SENDER", sender)).get("ALLCOUNT"));
        // deleteSendMsg takes a list of ids under "LIST"; after it the outbox is empty.
        assertEquals("1", send.deleteSendMsg(data("LIST", Arrays.asList(out.get(1).getSendid()))).getString("RESULT"));
        assertEquals(0, outbox().size());
    }

    @Test
    public void messagesMoveToHistoryWhereTheyArePagedReadAndDeleted() throws Exception {
        sendMsg("old", a, b);
        // Fetched by id to get every field that is copied into the history row below.
        RcvMsgInfo m = rcv.getRcvMsg(data("RECEIVEID", inbox(a).get(0).getReceiveid()));
        HisRcvMsgInfo h = new HisRcvMsgInfo();
        h.setReceiveid(m.getReceiveid());
        h.setMsgtype(m.getMsgtype());
        h.setSender(m.getSender());
        h.setReceiver(m.getReceiver());
        h.setSubject(m.getSubject());
        h.setContent(m.getContent());
        h.setReceivetime(m.getReceivetime());
        // After the history row is added, a's inbox is empty, as the next assertion checks.
        assertEquals("1", rcvHis.addHisRcvMsg(h).getString("RESULT"));
        assertEquals(0, inbox(a).size());

        Pagination page = new Pagination(1, 10);
        IData res = rcvHis.queryHisRcvMsgByPage(data("RECEIVER", a, "MSGTYPE", "notice", "PAGE", page));
        assertEquals(m.getReceiveid(), ((List<HisRcvMsgInfo>) res.get("LIST")).get(0).getReceiveid());
        assertEquals("内容 old", rcvHis.getHisRcvMsg(data("RECEIVEID", m.getReceiveid())).getContent());
        IData unread = data("RECEIVER", a, "LIST", Arrays.asList("notice"));
        // In history the message counts as unread until markHisReaded, after which the count is 0.
        assertEquals(1, rcvHis.queryNewCount(unread).get("NOTICE"));
        rcvHis.markHisReaded(data("RECEIVER", a, "LIST", Arrays.asList(m.getReceiveid())));
        assertEquals(0, rcvHis.queryNewCount(unread).get("NOTICE"));
        assertEquals("1", rcvHis.deleteHisRcvMsg(data("RECEIVER", a, "LIST", Arrays.asList(m.getReceiveid()))).getString("RESULT"));
        // The same Pagination is reused; each query overwrites its count, giving 0 for a after the
        // delete and 1 for b.
        rcvHis.queryHisRcvMsgByPage(data("RECEIVER", a, "PAGE", page));
        assertEquals(0, page.getCount());
        rcvHis.queryHisRcvMsgByPage(data("RECEIVER", b, "PAGE", page));
        assertEquals(1, page.getCount());

        sendMsg("again", a);
        // Moves every outbox message ("old" and "again") into send history: the content is read by
        // id, the history row is added and the outbox row deleted, leaving the outbox empty.
        for (SendMsgInfo s : outbox()) {
            HisSendMsgInfo hs = new HisSendMsgInfo();
            hs.setSendid(s.getSendid());
            hs.setSender(s.getSender());
            hs.setReceiver(s.getReceiver());
            hs.setSubject(s.getSubject());
            hs.setContent(send.getSendMsg(data("SENDID", s.getSendid())).getContent());
            hs.setSendtime(s.getSendtime());
            assertEquals(1, sendHis.addHisSendMsg(hs).get("RESULT"));
            send.deleteBySendId(data("SENDID", s.getSendid()));
        }
        assertEquals(0, outbox().size());
        // SUBJECT "ol" is contained only in "old", so exactly one history row matches.
        List<HisSendMsgInfo> his = (List<HisSendMsgInfo>) sendHis.queryHisSendMsgByPage(
                data("SENDER", sender, "SUBJECT", "ol", "PAGE", page)).get("LIST");
        assertEquals(1, page.getCount());
        assertEquals("内容 old", sendHis.getHisSendMsg(data("SENDID", his.get(0).getSendid())).getContent());
        // Deleting one of the two history rows leaves a count of 1 for the sender.
        assertEquals(1, sendHis.deleteHisSendMsgBySendid(data("SENDID", his.get(0).getSendid())).get("RESULT"));
        sendHis.queryHisSendMsgByPage(data("SENDER", sender, "PAGE", page));
        assertEquals(1, page.getCount());
    }

    @Test
    public void outboxPageKeepsOnlyMessagesInsideTheDates() throws Exception {
        sendMsg("dated", a);
        Pagination page = new Pagination(1, 10);
        // DATE1 and DATE2 bound the send time; wide bounds keep the message, while an upper bound
        // alone that lies before the send excludes it.
        send.querySendMsgByPage(data("SENDER", sender, "DATE1", "2000-01-01 00:00:00", "DATE2", "2999-01-01 00:00:00", "PAGE", page));
        assertEquals(1, page.getCount());
        send.querySendMsgByPage(data("SENDER", sender, "DATE2", "2000-01-01 00:00:00", "PAGE", page));
        assertEquals(0, page.getCount());
    }

    @Test
    public void badDateInAnInboxQueryIsABusinessError() {
        try {
            // A date not in the expected pattern makes the service wrap the parse error in
            // BizBaseException, whose cause message is checked.
            rcv.queryRcvMsgByPage(data("RECEIVER", a, "DATE1", "10/12/2026", "PAGE", new Pagination(1, 10)));
            fail();
        } catch (BizBaseException e) {
            assertEquals("Unparseable date: 10/12/2026", e.getCause().getMessage());
        }
    }

    @Test
    public void messageWithoutContentIsRefusedAndNotKept() throws Exception {
        // The message has no content, so addSendMsg throws with a cause that names the required
        // field, and nothing reaches the outbox.
        SendMsgInfo info = new SendMsgInfo();
        info.setSender(sender);
        info.setReceiver(a);
        info.setSubject("empty");
        try {
            send.addSendMsg(info);
            fail();
        } catch (BizBaseException e) {
            assertEquals("Input parameter content is required", e.getCause().getMessage());
        }
        assertEquals(0, outbox().size());
    }

    @Test(expected = IllegalArgumentException.class)
    public void previousAndNextNeedTheMessageType() throws Exception {
        sendMsg("typed", a);
        // MSGTYPE is left out, so getNextMsgInfo throws IllegalArgumentException rather than
        // BizBaseException.
        rcv.getNextMsgInfo(data("RECEIVEID", inbox(a).get(0).getReceiveid(), "RECEIVER", a));
    }
}
