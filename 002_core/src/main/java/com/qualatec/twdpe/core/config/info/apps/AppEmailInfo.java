/*
 * Mutable bean holding the settings of one mail account: an address, a login and a password, plus
 * host and port pairs for SMTP, POP3 and IMAP4. Every value, ports included, is stored as a String
 * exactly as given, so no parsing or range check happens here and callers must convert ports to
 * numbers themselves. Unset fields read back as null.
 */
package com.qualatec.twdpe.core.config.info.apps;

public class AppEmailInfo
{

    private static final long serialVersionUID = 1L;

    private String emailAddr;

    private String login;

    private String password;

    private String smtpAddr;

    /**
     * Kept as text, so a non-numeric port is accepted here and only fails where a caller parses
     * it; the POP3 and IMAP4 ports behave the same way.
     */
    private String smtpPort;

    private String pop3Addr;

    private String pop3Port;

    private String imap4Addr;

    private String imap4Port;

    public String getEmailAddr()
    {
        return emailAddr;
    }

    public void setEmailAddr(String emailAddr)
    {
        this.emailAddr = emailAddr;
    }

    public String getLogin()
    {
        return login;
    }

    public void setLogin(String login)
    {
        this.login = login;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getSmtpAddr()
    {
        return smtpAddr;
    }

    public void setSmtpAddr(String smtpAddr)
    {
        this.smtpAddr = smtpAddr;
    }

    public String getSmtpPort()
    {
        return smtpPort;
    }

    public void setSmtpPort(String smtpPort)
    {
        this.smtpPort = smtpPort;
    }

    public String getPop3Addr()
    {
        return pop3Addr;
    }

    public void setPop3Addr(String pop3Addr)
    {
        this.pop3Addr = pop3Addr;
    }

    public String getPop3Port()
    {
        return pop3Port;
    }

    public void setPop3Port(String pop3Port)
    {
        this.pop3Port = pop3Port;
    }

    public String getImap4Addr()
    {
        return imap4Addr;
    }

    public void setImap4Addr(String imap4Addr)
    {
        this.imap4Addr = imap4Addr;
    }

    public String getImap4Port()
    {
        return imap4Port;
    }

    public void setImap4Port(String imap4Port)
    {
        this.imap4Port = imap4Port;
    }

}
