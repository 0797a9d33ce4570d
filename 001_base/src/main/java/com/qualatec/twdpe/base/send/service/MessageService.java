/*
 * Hands out the four message senders (mail, SMS, Fetion and web message). Each one is obtained
 * through CommonFactory.newInstance from its fully qualified class name and cast to its type.
 * Implementing ConfigNames brings that interface's members into this class.
 */
package com.qualatec.twdpe.base.send.service;

import com.qualatec.twdpe.base.common.CommonFactory;
import com.qualatec.twdpe.base.send.ConfigNames;
import com.qualatec.twdpe.base.send.FetionSender;
import com.qualatec.twdpe.base.send.MailSender;
import com.qualatec.twdpe.base.send.SmsSender;
import com.qualatec.twdpe.base.send.WebMsgSender;

/**
 * 定义发送者
 */
public class MessageService implements ConfigNames
{

    /**
     * The class-name string must match the cast: if the returned object is not a MailSender, this
     * cast throws ClassCastException, and the same holds for the three getters below.
     */
    public static MailSender getMailSender()
    {
        return (MailSender) CommonFactory.newInstance("com.qualatec.twdpe.base.send.MailSender");
    }

    public static SmsSender getSmsSender()
    {
        return (SmsSender) CommonFactory.newInstance("com.qualatec.twdpe.base.send.SmsSender");
    }

    public static FetionSender getFetionSender()
    {
        return (FetionSender) CommonFactory.newInstance("com.qualatec.twdpe.base.send.FetionSender");
    }

    public static WebMsgSender getWebMsgSender()
    {
        return (WebMsgSender) CommonFactory.newInstance("com.qualatec.twdpe.base.send.WebMsgSender");
    }

}
