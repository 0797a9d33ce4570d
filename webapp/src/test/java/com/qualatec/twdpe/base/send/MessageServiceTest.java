/*
 * Exercises the mail, SMS, web-message and Fetion senders handed out by MessageService against
 * real backends. start() opens a GreenMail SMTP server on a port just found free and puts its
 * address into the biz_sendmail config map, which the mail tests rely on to reach it.
 * mailFailsWhenNoServerListens swaps that entry and restores it. A run tag taken from nanoTime
 * keeps addresses, mobile numbers and user names unique, so each test finds and removes only its
 * own rows and inbox entries. stop() shuts the SMTP server and the context down after all tests.
 */
package com.qualatec.twdpe.base.send;

import static com.qualatec.twdpe.base.org.OrgFixture.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.qualatec.twdpe.base.send.service.MessageService;
import com.qualatec.twdpe.base.webmsg.pojo.RcvMsgInfo;
import com.qualatec.twdpe.base.webmsg.service.ReceiveManagerService;
import com.qualatec.twdpe.core.config.ConfigManager;
import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.exception.BizBaseException;
import com.qualatec.twdpe.dal.connect.TwdpeDataSourceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The senders of MessageService through the started context: mail to a GreenMail SMTP server on a free localhost
 * port (config.app biz_sendmail pointed at it), SMS into DP_SMS_SEND on MariaDB, web messages into base.webmsg
 */
public class MessageServiceTest {

    /**
     * One SMTP server for all tests, started once in start() and stopped in stop().
     */
    static GreenMail smtp;
    /**
     * The tests rely on a put into this map changing where the mail sender connects, so any test
     * that changes smtpAddr must put smtpAddr back.
     */
    static Map<String, String> mailConfig;
    /**
     * Host and port of GreenMail, kept so a test that points the config elsewhere can restore it.
     */
    static String smtpAddr;

    /**
     * JUnit builds a new instance per test method, so each test gets its own base-36 tag; for
     * example, a nanoTime of 1000 gives "rs".
     */
    final String run = Long.toString(System.nanoTime(), 36);

    @BeforeClass
    public static void start() throws Exception {
        int port = freePort();
        smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        // This account's address is what the first received mail must show as its From address.
        smtp.setUser("twdpe@localhost", "twdpe", "twdpe");
        smtp.start();
        mailConfig = ConfigManager.getInstance().getAppConfig().get("biz_sendmail");
        smtpAddr = "127.0.0.1:" + port;
        // Redirects the configured SMTP address to GreenMail before any test sends.
        mailConfig.put("smtpAddr", smtpAddr);
    }

    @AfterClass
    public static void stop() {
        smtp.stop();
        ContextManager.destroy();
    }

    /**
     * Port 0 makes the OS pick an unused port; the socket is closed before returning, so nothing
     * listens on the number. It serves both for GreenMail and for a deliberately unreachable
     * address.
     */
    static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }

    /**
     * Writes the text as UTF-8 into a temp file that is removed when the JVM exits; its path
     * becomes an email_attach_path value.
     */
    static File file(String text) throws Exception {
        File f = File.createTempFile("att", ".txt");
        f.deleteOnExit();
        FileOutputStream out = new FileOutputStream(f);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return f;
    }

    /** runs sql on the main data source; a select gives the first column of its first row */
    static String sql(String sql) throws Exception {
        // The outer getConnection() result is unwrapped to a JDBC Connection, and the finally
        // block closes it on every call.
        Connection conn = TwdpeDataSourceManager.getInstance().getConnection().getConnection();
        try {
            Statement st = conn.createStatement();
            // A false result means an update count, as from INSERT or DELETE, so null is returned;
            // a query with no rows also gives null.
            if (!st.execute(sql)) {
                return null;
            }
            ResultSet rs = st.getResultSet();
            return rs.next() ? rs.getString(1) : null;
        } finally {
            conn.close();
        }
    }

    @Test
    public void mailGoesOutPlainHtmlAndWithAttachments() throws Exception {
        // The four sends run one after another, and the assertions index got[0..3] in this same
        // order.
        MailSender sender = MessageService.getMailSender();
        String to = run + "@localhost";
        sender.sendSimple(data("email_addr", to, "email_user", "张三", "email_subject", "纯文本", "email_context", "正文"));
        sender.sendSimpleHtml(data("email_addr", to, "email_subject", "html", "email_context", "<b>粗体</b>"));
        sender.sendAttachment(data("email_addr", to, "email_subject", "one", "email_context", "见附件",
                "email_attach_path", file("一").getPath(), "email_attach_name", "附件.txt", "email_attach_desc", "说明"));
        sender.sendMultiAttachment(data("email_addr", to, "email_subject", "two", "email_context", "见附件",
                "email_attach_path", Arrays.asList(file("a").getPath(), file("b").getPath()),
                "email_attach_name", Arrays.asList("a.txt", "b.txt")));

        // Waits up to 5000 ms for all four messages and fails on a timeout.
        assertTrue(smtp.waitForIncomingEmail(5000, 4));
        MimeMessage[] got = smtp.getReceivedMessages();
        assertEquals("twdpe@localhost", ((javax.mail.internet.InternetAddress) got[0].getFrom()[0]).getAddress());
        assertEquals("纯文本", got[0].getSubject());
        assertEquals("正文", got[0].getContent());
        assertTrue(got[1].getContentType().startsWith("text/html"));
        assertEquals("<b>粗体</b>", got[1].getContent());
        // One attachment makes two parts: the text body at index 0 and the file at index 1, which
        // carries the given name and description.
        MimeMultipart one = (MimeMultipart) got[2].getContent();
        assertEquals(2, one.getCount());
        assertEquals("附件.txt", one.getBodyPart(1).getFileName());
        assertEquals("说明", one.getBodyPart(1).getDescription());
        // Two attachments make three parts: text, a.txt and b.txt; index 2 holds "b", the text
        // file("b") wrote.
        MimeMultipart two = (MimeMultipart) got[3].getContent();
        assertEquals(3, two.getCount());
        assertEquals("b.txt", two.getBodyPart(2).getFileName());
        assertEquals("b", two.getBodyPart(2).getContent());
    }

    @Test
    public void smsIsARowOfTheGatewayTableWithoutHtml() throws Exception {
        // The second send uses mobile + "0", so the cleanup with LIKE mobile% removes both rows.
        String mobile = "139" + run;
        MessageService.getSmsSender().send(data("MOBILENO", mobile, "CONTENT", "<p>您好,<b>明天</b>开会</p>"));
        try {
            // HTML tags are stripped before storing: "<p>您好,<b>明天</b>开会</p>" is expected back as
            // "您好,明天开会".
            assertEquals("您好,明天开会", sql("SELECT CONTENT FROM DP_SMS_SEND WHERE MOBILENO = '" + mobile + "'"));
            assertEquals("1", sql("SELECT SENDFLAG FROM DP_SMS_SEND WHERE MOBILENO = '" + mobile + "'"));
            // quotes in the content stay text of the row
            MessageService.getSmsSender().send(data("MOBILENO", mobile + "0", "CONTENT", "It's 9 o'clock"));
            assertEquals("It's 9 o'clock", sql("SELECT CONTENT FROM DP_SMS_SEND WHERE MOBILENO = '" + mobile + "0'"));
        } finally {
            // Runs even when an assertion fails, so no rows of this run stay in DP_SMS_SEND.
            sql("DELETE FROM DP_SMS_SEND WHERE MOBILENO LIKE '" + mobile + "%'");
        }
    }

    @Test
    public void webMessageLandsInTheInboxesAndFetionIsNotSupported() throws Exception {
        String a = "a" + run, b = "b" + run;
        // A single send to two receivers must put one message in each of their inboxes.
        MessageService.getWebMsgSender().send(data("RECEIVER", Arrays.asList(a, b), "SENDER", "s" + run,
                "MSGTYPE", "notice", "SUBJECT", "主题", "CONTENT", "内容"));
        ReceiveManagerService rcv = (ReceiveManagerService) ContextManager.getComponentManager()
                .getComponent("com.qualatec.twdpe.base.webmsg.service.ReceiveManagerService");
        for (String user : new String[] { a, b }) {
            // The notice inbox of each user must hold exactly this message; it is then deleted by
            // its receive id, so reruns start empty.
            List<RcvMsgInfo> inbox = (List<RcvMsgInfo>) rcv.qureyByMsgtypeAndReceiver(data("RECEIVER", user, "MSGTYPE", "notice")).get("LIST");
            assertEquals(1, inbox.size());
            assertEquals("主题", inbox.get(0).getSubject());
            rcv.deleteMsg(data("RECEIVER", user, "LIST", Arrays.asList(inbox.get(0).getReceiveid())));
        }
        try {
            // The Fetion sender must throw a BizBaseException with this exact message; fail()
            // catches a send that returns normally.
            MessageService.getFetionSender().send(data("CONTENT", "x"));
            fail();
        } catch (BizBaseException e) {
            assertEquals("Current do not support Feition", e.getMessage());
        }
    }

    @Test
    public void mailFailsWhenNoServerListens() throws Exception {
        // A port freed a moment ago has no listener, so the send must fail with a BizBaseException
        // whose cause is a MessagingException.
        mailConfig.put("smtpAddr", "127.0.0.1:" + freePort());
        try {
            MessageService.getMailSender().sendSimple(data("email_addr", run + "@localhost", "email_subject", "s", "email_context", "c"));
            fail();
        } catch (BizBaseException e) {
            assertTrue(e.getCause() instanceof javax.mail.MessagingException);
        } finally {
            // Restores GreenMail's address whatever the outcome, since tests run in no fixed
            // order.
            mailConfig.put("smtpAddr", smtpAddr);
        }
    }

    @Test
    public void smsWithoutMobileIsRefusedAndWritesNothing() throws Exception {
        try {
            // Without MOBILENO the send is refused; the COUNT of 0 for this run's unique content
            // then shows that no row was written.
            MessageService.getSmsSender().send(data("CONTENT", "内容 " + run));
            fail();
        } catch (BizBaseException e) {
            assertEquals("Input param MOBILENO is null.", e.getMessage());
        }
        assertEquals("0", sql("SELECT COUNT(*) FROM DP_SMS_SEND WHERE CONTENT = '内容 " + run + "'"));
    }
}
