/*
 * Sends mail over SMTP from a map of parameters named in the class comment. Each public method
 * builds a message with newMessage, which sets the host and optional port, enables authentication
 * only when a sending user is given, and fills sender, recipients and subject; it then sets the
 * body and hands the message to send, which logs in only when that user is not blank. Both
 * attachment methods share one path, so single and multiple attachments differ only in whether the
 * attachment keys hold one value or a list.
 */
package com.qualatec.twdpe.core.util;

import com.qualatec.twdpe.core.data.IData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 邮件发送（SMTP）。参数：
 * email_smtp_host 服务器（host 或 host:port），email_send_addr 发件地址，email_send_name 发件人，
 * email_send_user / email_send_pwd 认证用户及密码（用户为空时不认证），
 * email_addr 收件地址（多个以逗号分隔），email_user 收件人名称，email_subject 主题，email_context 内容，
 * email_attach_path / email_attach_name / email_attach_desc 附件的本地路径、名称、描述（多附件时为List）
 */
public class MailUtil {

    /**
     * 发送不带附件，字体默认的邮件
     */
    public void sendSimple(IData mailMap) throws MessagingException, IOException {
        MimeMessage message = newMessage(mailMap);
        message.setText(mailMap.getString("email_context"), "UTF-8");
        send(message, mailMap);
    }

    /**
     * 发送不带附件，字体是HTML的邮件
     */
    public void sendSimpleHtml(IData mailMap) throws MessagingException, IOException {
        MimeMessage message = newMessage(mailMap);
        message.setContent(mailMap.getString("email_context"), "text/html;charset=UTF-8");
        send(message, mailMap);
    }

    /**
     * 发送带单附件的邮件
     */
    public void sendAttachment(IData mailMap) throws MessagingException, IOException {
        sendWithAttachments(mailMap);
    }

    /**
     * 发送带多附件的邮件
     */
    public void sendMultiAttachment(IData mailMap) throws MessagingException, IOException {
        sendWithAttachments(mailMap);
    }

    private void sendWithAttachments(IData mailMap) throws MessagingException, IOException {
        MimeMessage message = newMessage(mailMap);
        Multipart multipart = new MimeMultipart();
        MimeBodyPart text = new MimeBodyPart();
        text.setText(mailMap.getString("email_context"), "UTF-8");
        multipart.addBodyPart(text);
        // Each attachment key may hold one value or a collection; list turns both into lists, so
        // paths, names and descriptions are matched by index.
        List<String> paths = list(mailMap.get("email_attach_path"));
        List<String> names = list(mailMap.get("email_attach_name"));
        List<String> descs = list(mailMap.get("email_attach_desc"));
        for (int i = 0; i < paths.size(); i++) {
            MimeBodyPart attach = new MimeBodyPart();
            attach.attachFile(paths.get(i));
            // Names and descriptions are optional per attachment: a shorter list or a blank name
            // leaves the file name that attachFile took from the path.
            if (i < names.size() && !StringUtil.isBlank(names.get(i))) {
                attach.setFileName(names.get(i));
            }
            if (i < descs.size()) {
                attach.setDescription(descs.get(i), "UTF-8");
            }
            multipart.addBodyPart(attach);
        }
        message.setContent(multipart);
        send(message, mailMap);
    }

    private MimeMessage newMessage(IData mailMap) throws MessagingException, IOException {
        Properties props = new Properties();
        // For mailhost:2525 the split gives host and port; with no colon only the host is set and
        // JavaMail's default port applies.
        String[] host = mailMap.getString("email_smtp_host").split(":");
        props.put("mail.smtp.host", host[0]);
        if (host.length > 1) {
            props.put("mail.smtp.port", host[1]);
        }
        props.put("mail.smtp.auth", String.valueOf(!StringUtil.isBlank(mailMap.getString("email_send_user"))));
        MimeMessage message = new MimeMessage(Session.getInstance(props));
        message.setFrom(new InternetAddress(mailMap.getString("email_send_addr"), mailMap.getString("email_send_name"), "UTF-8"));
        InternetAddress[] to = InternetAddress.parse(mailMap.getString("email_addr"));
        // A display name is only set when there is exactly one recipient, since one name cannot
        // cover a comma-separated list.
        if (to.length == 1 && !StringUtil.isBlank(mailMap.getString("email_user"))) {
            to[0].setPersonal(mailMap.getString("email_user"), "UTF-8");
        }
        message.setRecipients(Message.RecipientType.TO, to);
        message.setSubject(mailMap.getString("email_subject"), "UTF-8");
        return message;
    }

    private void send(MimeMessage message, IData mailMap) throws MessagingException {
        String user = mailMap.getString("email_send_user");
        if (StringUtil.isBlank(user)) {
            Transport.send(message);
        } else {
            Transport.send(message, user, mailMap.getString("email_send_pwd"));
        }
    }

    /**
     * Null gives an empty list, a collection keeps its order with null elements kept as null, and
     * any other value becomes a one-element list of its toString.
     */
    private static List<String> list(Object value) {
        List<String> list = new ArrayList<String>();
        if (value instanceof Collection) {
            for (Object o : (Collection<?>) value) {
                list.add(o == null ? null : o.toString());
            }
        } else if (value != null) {
            list.add(value.toString());
        }
        return list;
    }
}
