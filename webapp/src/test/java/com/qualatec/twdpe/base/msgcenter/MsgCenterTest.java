/*
 * Drives the message centre end to end: each test sends through MsgManagerService, then calls scan
 * or fireAndAwaitQueued, which trigger a scheduler job and poll the send queue until the message
 * leaves or enters it. Afterwards it reads what each channel produced. The readers are mails
 * (GreenMail messages filtered by recipient), sms (DP_SMS_SEND rows by mobile number), inbox (web
 * messages by receiver and type) and subLogs (DP_MSG_LOG sub-log rows). The GreenMail server is
 * static and shared by all tests, while each test instance gets fresh users and a user group that
 * @After deletes again.
 */
package com.qualatec.twdpe.base.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.qualatec.twdpe.base.msgcenter.pojo.LogMsgInfo;
import com.qualatec.twdpe.base.msgcenter.pojo.MsgInfo;
import com.qualatec.twdpe.base.msgcenter.pojo.VerifyInfo;
import com.qualatec.twdpe.base.msgcenter.service.MsgManagerService;
import com.qualatec.twdpe.base.msgcenter.service.VerifyManagerService;
import com.qualatec.twdpe.base.org.OrgFixture;
import com.qualatec.twdpe.base.org.pojo.Org;
import com.qualatec.twdpe.base.org.pojo.User;
import com.qualatec.twdpe.base.tasks.core.ITrigger;
import com.qualatec.twdpe.base.tasks.pojo.CronTriggerInfo;
import com.qualatec.twdpe.base.tasks.service.SchedulerService;
import com.qualatec.twdpe.base.usergroup.pojo.QueryInfo;
import com.qualatec.twdpe.base.usergroup.pojo.QueryItemInfo;
import com.qualatec.twdpe.base.usergroup.service.QueryManagerService;
import com.qualatec.twdpe.base.webmsg.pojo.RcvMsgInfo;
import com.qualatec.twdpe.base.webmsg.service.ReceiveManagerService;
import com.qualatec.twdpe.core.config.ConfigManager;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.dal.connect.TwdpeDataSourceManager;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;

import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The message centre through the started context on MariaDB: messages to users and user groups sent through each
 * notify type (mail to GreenMail on a free localhost port, SMS rows, web messages), scheduled messages, reviews
 */
public class MsgCenterTest extends OrgFixture {

    /**
     * Shared by every test; mails therefore filters its received messages by recipient instead of
     * expecting an empty server.
     */
    static GreenMail smtp;

    /**
     * A base-36 form of nanoTime keeps the org, user, group and sender names of this instance
     * apart from those of other tests and runs.
     */
    final String run = Long.toString(System.nanoTime(), 36);
    final String sender = "s" + run;
    final MsgManagerService msgs = (MsgManagerService) component("com.qualatec.twdpe.base.msgcenter.service.MsgManagerService");
    final ILogManager logs = (ILogManager) component("com.qualatec.twdpe.base.msgcenter.ILogManager");
    final ISendManager queue = (ISendManager) component("com.qualatec.twdpe.base.msgcenter.ISendManager");
    User a, b;
    int group;

    @BeforeClass
    public static void startSmtp() throws Exception {
        // Binding port 0 lets the system choose a free port, whose number is kept after the socket
        // is closed.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.setUser("twdpe@localhost", "twdpe", "twdpe");
        smtp.start();
        // Points the application's mail settings at the local GreenMail server before any message
        // is sent.
        ConfigManager.getInstance().getAppConfig().get("biz_sendmail").put("smtpAddr", "127.0.0.1:" + port);
    }

    @AfterClass
    public static void stopSmtp() {
        smtp.stop();
    }

    static Object component(String name) {
        return ContextManager.getComponentManager().getComponent(name);
    }

    /** users a (甲) and b (乙) with mail and mobile in an org of their own, and a user group: the users of that org */
    @Before
    public void users() throws Exception {
        Org org = addOrg(null, "MC" + run);
        a = addUser(org, "ma" + run, "pw");
        b = addUser(org, "mb" + run, "pw");
        for (User u : new User[] { a, b }) {
            String name = u == a ? "甲" : "乙";
            // Each user gets a display name and the address userId@localhost, which mails later
            // matches.
            sql("update DP_USER set DISPLAYNAME = '" + name + "', EMAIL = '" + u.getUserId() + "@localhost' where USERID = " + u.getUserId());
            sql("update DP_STAFF set MOBILENO = '" + mobile(u) + "' where STAFFID = " + u.getStaffId());
        }
        QueryItemInfo item = new QueryItemInfo();
        item.setFieldId(2); // ORGID
        item.setOperatorId(3); // equal
        item.setItemValue(String.valueOf(org.getOrgId()));
        QueryInfo query = new QueryInfo();
        query.setQueryName("q" + run);
        query.setCreatorId(run);
        query.setCreateTime(new Date());
        // addQuery is expected to fill in the query's id, which becomes the group used as "$" +
        // group in receivers.
        groups().addQuery(data("Query", query, "QueryItems", Arrays.asList(item)));
        group = query.getQueryId();
    }

    @After
    public void removeGroup() throws Exception {
        groups().deleteQueries(Collections.singletonList(group));
    }

    static QueryManagerService groups() {
        return (QueryManagerService) component("com.qualatec.twdpe.base.usergroup.service.QueryManagerService");
    }

    static String mobile(User u) {
        // Derives the number from the user id, for example user 42 gives "142", so sms can find
        // each user's rows without extra state.
        return "1" + u.getUserId();
    }

    MsgInfo msg(String receiver, String notifytype, String sendtype, String frequency, String title, String content) {
        MsgInfo m = new MsgInfo();
        m.setSender(sender);
        m.setReceiver(receiver);
        m.setNotifytype(notifytype);
        m.setSendtype(sendtype);
        m.setFrequency(frequency);
        m.setMsgtype("notice");
        m.setTitle(title);
        m.setContent(content);
        return m;
    }

    /** first column of each row */
    static List<String> query(String sql) throws Exception {
        Connection conn = TwdpeDataSourceManager.getInstance().get().getConnection();
        try {
            ResultSet rs = conn.createStatement().executeQuery(sql);
            List<String> list = new ArrayList<String>();
            while (rs.next()) {
                list.add(rs.getString(1));
            }
            return list;
        } finally {
            conn.close();
        }
    }

    List<String> sms(User u) throws Exception {
        return query("select CONTENT from DP_SMS_SEND where MOBILENO = '" + mobile(u) + "' order by SMSID");
    }

    List<String> inbox(String user) throws Exception {
        return inbox(user, "notice");
    }

    List<String> inbox(String user, String msgtype) throws Exception {
        ReceiveManagerService rcv = (ReceiveManagerService) component("com.qualatec.twdpe.base.webmsg.service.ReceiveManagerService");
        List<String> subjects = new ArrayList<String>();
        // qureyByMsgtypeAndReceiver returns its messages under LIST; only their subjects are kept.
        for (RcvMsgInfo m : (List<RcvMsgInfo>) rcv.qureyByMsgtypeAndReceiver(data("RECEIVER", user, "MSGTYPE", msgtype)).get("LIST")) {
            subjects.add(m.getSubject());
        }
        return subjects;
    }

    List<String> mails(User u) throws Exception {
        List<String> bodies = new ArrayList<String>();
        for (MimeMessage m : smtp.getReceivedMessages()) {
            // Only the first recipient is checked, which is enough because each mail here goes to
            // a single user.
            if (m.getAllRecipients()[0].toString().contains(u.getUserId() + "@localhost")) {
                // Subject and content are joined with ':', the form the assertions compare
                // against.
                bodies.add(m.getSubject() + ":" + m.getContent());
            }
        }
        return bodies;
    }

    /** notify type and status of each sub log of the message, in order */
    List<String> subLogs(String msgid) throws Exception {
        List<String> list = new ArrayList<String>();
        // LOGTYPE '1' selects the sub logs, and the ordering by receiver, notify type and id makes
        // the list comparable as a fixed sequence.
        for (String row : query("select concat(REALRECEIVER, '/', NOTIFYTYPE, '/', STATUS) from DP_MSG_LOG where MSGID = '"
                + msgid + "' and LOGTYPE = '1' order by REALRECEIVER, NOTIFYTYPE, LOGID")) {
            list.add(row);
        }
        return list;
    }

    /**
     * runs the send job of the task XML (MsgScanAndSendProxy:scanAndSend) now and waits until it has taken the messages
     * (40 s at most: Quartz 1.8 can sleep out its idle wait before it sees a trigger)
     */
    void scan(MsgInfo... sent) throws Exception {
        // After triggering the send job, each message is waited for until the send queue no longer
        // holds it; 400 polls of 100 ms give the 40 s limit.
        scheduler().triggerImmediate(data("jobName", "msgScanAndSend"));
        for (MsgInfo m : sent) {
            for (int i = 0; queue.getSend(m.getMsgid()) != null; i++) {
                assertTrue("not sent", i < 400);
                Thread.sleep(100);
            }
        }
    }

    /** runs the message's job now and waits until its sending is queued */
    void fireAndAwaitQueued(String msgid) throws Exception {
        scheduler().triggerImmediate(data("jobName", "msg-" + msgid));
        // The reverse of scan: waits until the message's own job has put it into the send queue,
        // again up to 400 polls of 100 ms.
        for (int i = 0; queue.getSend(msgid) == null; i++) {
            assertTrue("not queued", i < 400);
            Thread.sleep(100);
        }
    }

    static SchedulerService scheduler() {
        return ContextManager.getComponentManager().getComponent(SchedulerService.class);
    }

    @Test
    public void messagesToUsersAndToAGroupGoOutThroughEachNotifyTypeFilteredAndLogged() throws Exception {
        // to a and b by id, web + mail + SMS, through a template naming the user (the stored password is not sent);
        // the keyword is masked
        MsgInfo direct = msg(a.getUserId() + "," + b.getUserId(), "7", "0", "0", "会议", "<p>@USERNAME@@PASSWORD@：明天开会，不要赌博</p>");
        direct.setTemplateid("1");
        // RESULT "1" means accepted for sending, and the main log starts with status "0".
        assertEquals("1", msgs.sendMsg(direct).getString("RESULT"));
        assertEquals("0", logs.getMainLogMsgByMsgId(direct.getMsgid()).getStatus());
        // to the group, web + mail
        MsgInfo toGroup = msg("$" + group, "3", "0", "0", "公告", "全体注意");
        assertEquals("1", msgs.sendMsg(toGroup).getString("RESULT"));

        scan(direct, toGroup);
        // Mail a receives both messages in order; the template puts the display name in place of
        // @USERNAME@, leaves nothing in place of @PASSWORD@, and the masked keyword shows as **.
        assertEquals(Arrays.asList("会议:<p>甲：明天开会，不要**</p>", "公告:全体注意"), mails(a));
        // The SMS carries the same text without the HTML paragraph tags.
        assertEquals(Arrays.asList("乙：明天开会，不要**"), sms(b));
        assertEquals(Arrays.asList("公告", "会议"), inbox(String.valueOf(b.getUserId())));
        String ia = a.getUserId() + "/", ib = b.getUserId() + "/";
        // Notify type 7 is expected to yield sub logs for types 1, 2 and 4, and type 3 those for 1
        // and 2, each with status 1, for both users.
        assertEquals(Arrays.asList(ia + "1/1", ia + "2/1", ia + "4/1", ib + "1/1", ib + "2/1", ib + "4/1"), subLogs(direct.getMsgid()));
        assertEquals(Arrays.asList(ia + "1/1", ia + "2/1", ib + "1/1", ib + "2/1"), subLogs(toGroup.getMsgid()));
        LogMsgInfo main = logs.getMainLogMsgByMsgId(direct.getMsgid());
        assertEquals(MsgManagerService.MSG_STATUS_FINISHED, main.getStatus());
        // Each sub log points through PID to the main log of its message.
        assertEquals(main.getLogid(), query("select PID from DP_MSG_LOG where LOGTYPE = '1' and MSGID = '" + direct.getMsgid() + "'").get(0));
        assertNull(queue.getSend(direct.getMsgid()));
    }

    @Test
    public void scheduledMessagesAreQueuedBySchedulerAndSentOnceOrRepeatedly() throws Exception {
        String user = String.valueOf(a.getUserId());
        // One hour ahead, so the message's own job does not fire before the test triggers it.
        String later = DateUtil.formatDate2Str(new Date(System.currentTimeMillis() + 3600000));
        MsgInfo once = msg(user, "1", MsgManagerService.SEND_TYPE_TIMMING, "0", "定时", "x");
        once.setStarttime(later);
        assertEquals("1", msgs.sendMsg(once).getString("RESULT"));
        // A timed message is not queued at once; its main log stays in the deploy-begin state
        // until its job fires.
        assertEquals(MsgManagerService.MSG_STATUS_DEPLOY_BEGIN, logs.getMainLogMsgByMsgId(once.getMsgid()).getStatus());
        assertNull(queue.getSend(once.getMsgid()));
        fireAndAwaitQueued(once.getMsgid());
        scan(once);
        assertEquals(MsgManagerService.MSG_STATUS_FINISHED, logs.getMainLogMsgByMsgId(once.getMsgid()).getStatus());
        msgs.delJobByMsgid(data("MSGID", once.getMsgid()));

        MsgInfo daily = msg(user, "1", MsgManagerService.SEND_TYPE_CYCLE, MsgManagerService.FREQUENCY_DAY, "每日", "y");
        daily.setStarttime(later);
        assertEquals("1", msgs.sendMsg(daily).getString("RESULT"));
        fireAndAwaitQueued(daily.getMsgid());
        scan(daily);
        // Firing the daily job a second time queues the same message again, so the inbox then
        // holds two 每日 entries.
        fireAndAwaitQueued(daily.getMsgid());
        scan(daily);
        assertEquals(Arrays.asList("每日", "每日", "定时"), inbox(user));
        // A repeated message keeps a status info that starts with its last send time.
        assertTrue(logs.getMainLogMsgByMsgId(daily.getMsgid()).getStatusinfo().startsWith("上次发送时间："));

        IData job = data("jobName", "msg-" + daily.getMsgid(), "MSGID", daily.getMsgid());
        ITrigger trigger = ((ITrigger[]) scheduler().getTriggers(job).get("LIST"))[0];
        IData triggerKey = data("triggerName", trigger.getTriggerName(), "triggerGroup", trigger.getTriggerGroup());
        // Pausing sets the trigger to PAUSED and the main log to cancelled; resuming returns them
        // to WAITING and deploy-begin.
        assertEquals("1", msgs.pauseJobByMsgid(job).getString("RESULT"));
        assertEquals("PAUSED", scheduler().getTriggerState(triggerKey).get("rtn"));
        assertEquals(MsgManagerService.MSG_STATUS_CANCEL, logs.getMainLogMsgByMsgId(daily.getMsgid()).getStatus());
        assertEquals("1", msgs.resumeJobByMsgid(job).getString("RESULT"));
        assertEquals("WAITING", scheduler().getTriggerState(triggerKey).get("rtn"));
        assertEquals(MsgManagerService.MSG_STATUS_DEPLOY_BEGIN, logs.getMainLogMsgByMsgId(daily.getMsgid()).getStatus());
        // Deleting the job removes it from the scheduler and leaves the main log cancelled.
        assertEquals("1", msgs.delJobByMsgid(job).getString("RESULT"));
        assertEquals(Boolean.FALSE, scheduler().containsJob(job).get("RESULT"));
        assertEquals(MsgManagerService.MSG_STATUS_CANCEL, logs.getMainLogMsgByMsgId(daily.getMsgid()).getStatus());
    }

    @Test
    public void aWeeklyMessageIsScheduledOnTheDayOfTheWeekOfItsStart() throws Exception {
        Date start = new Date(System.currentTimeMillis() + 3600000);
        MsgInfo weekly = msg(String.valueOf(a.getUserId()), "1", MsgManagerService.SEND_TYPE_CYCLE, MsgManagerService.FREQUENCY_WEEK, "每周", "z");
        weekly.setStarttime(DateUtil.formatDate2Str(start));
        assertEquals("1", msgs.sendMsg(weekly).getString("RESULT"));
        IData job = data("jobName", "msg-" + weekly.getMsgid(), "MSGID", weekly.getMsgid());
        String cron = ((CronTriggerInfo[]) scheduler().getCronTriggers(job).get("LIST"))[0].getCronExpression();
        Calendar day = Calendar.getInstance();
        day.setTime(start);
        // Calendar numbers the days from Sunday as 1, as the day-of-week field of a Quartz cron
        // expression does, so the value can be compared directly.
        assertTrue(cron, cron.endsWith(" ? * " + day.get(Calendar.DAY_OF_WEEK) + " *"));
        assertEquals("1", msgs.delJobByMsgid(job).getString("RESULT"));
    }

    @Test
    public void aGroupSmsIsHeldForReviewAndSentOnlyWhenPassed() throws Exception {
        VerifyManagerService reviews = (VerifyManagerService) component("com.qualatec.twdpe.base.msgcenter.service.VerifyManagerService");
        MsgInfo passed = msg("$" + group, "5", "0", "0", "短信群发", "通过");
        MsgInfo refused = msg("$" + group, "5", "0", "0", "短信群发", "不通过");
        for (MsgInfo m : new MsgInfo[] { passed, refused }) {
            // RESULT "2" means the group SMS was held for review instead of being queued.
            assertEquals("2", msgs.sendMsg(m).getString("RESULT"));
            assertEquals(MsgManagerService.MSG_STATUS_VERIFYING, logs.getMainLogMsgByMsgId(m.getMsgid()).getStatus());
        }
        assertEquals("1", reviews.passVerify(data("VERIFYID", review(reviews, passed).getVerifyid(), "VERIFIER", "admin")).getString("RESULT"));
        assertEquals("1", reviews.noPassVerify(data("VERIFYID", review(reviews, refused).getVerifyid(), "VERIFIER", "admin")).getString("RESULT"));
        assertEquals(IVerifyManager.VERIFY_PASSED, review(reviews, passed).getStatus());
        assertEquals(IVerifyManager.VERIFY_NOPASSED, review(reviews, refused).getStatus());
        // A refused message ends in the reviewed status and is never put into the send queue.
        assertEquals(MsgManagerService.MSG_STATUS_VERIFYED, logs.getMainLogMsgByMsgId(refused.getMsgid()).getStatus());
        assertNull(queue.getSend(refused.getMsgid()));

        // Only the passed message is expected to go out, to both users of the group.
        scan(passed);
        assertEquals(Arrays.asList("通过"), sms(a));
        assertEquals(Arrays.asList("通过"), sms(b));
        // the sender hears of both reviews
        assertEquals(Arrays.asList("消息发送审核信息", "消息发送审核信息"), inbox(sender, MsgManagerService.MSG_TYPE_IMP));
    }

    VerifyInfo review(VerifyManagerService reviews, MsgInfo m) throws Exception {
        IData res = reviews.queryVerifyByPage(data("MSGID", m.getMsgid(), "PAGE", new Pagination(1, 10)));
        // Takes the first review of the message from the page; the test expects exactly one per
        // message.
        return ((List<VerifyInfo>) res.get("LIST")).get(0);
    }

    @Test
    public void aUserWithoutMailGetsTheOtherTypesAndTheFailureIsLogged() throws Exception {
        // Removes only a's address, so the mail part fails while the web part still goes out.
        sql("update DP_USER set EMAIL = null where USERID = " + a.getUserId());
        MsgInfo m = msg(String.valueOf(a.getUserId()), "3", "0", "0", "t", "c");
        msgs.sendMsg(m);
        scan(m);
        String ia = a.getUserId() + "/";
        // The web sub log succeeds with status 1 while the mail sub log has status 2, yet the main
        // log still ends as finished.
        assertEquals(Arrays.asList(ia + "1/1", ia + "2/2"), subLogs(m.getMsgid()));
        assertEquals(Collections.emptyList(), mails(a));
        assertEquals(MsgManagerService.MSG_STATUS_FINISHED, logs.getMainLogMsgByMsgId(m.getMsgid()).getStatus());
    }

    @Test
    public void aMessageWithoutSenderIsEndedUnsent() throws Exception {
        MsgInfo m = msg(String.valueOf(a.getUserId()), "1", "0", "0", "t", "c");
        // With an empty sender the message is expected to end without being sent and without any
        // sub log.
        m.setSender("");
        msgs.sendMsg(m);
        scan(m);
        assertNull(queue.getSend(m.getMsgid()));
        assertEquals(Collections.emptyList(), subLogs(m.getMsgid()));
        // The send row is still closed, with its end time set.
        assertEquals(Arrays.asList("1"), query("select count(*) from DP_MSG_SEND where MSGID = '" + m.getMsgid() + "' and ENDTIME is not null"));
    }
}
