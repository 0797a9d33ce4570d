/*
 * Mutable bean for the settings of one outgoing mail setup: an SMTP host, a sender address, a mail
 * user name and a separate pair of authentication credentials. The fields are independent strings
 * with no defaults, so a null from any getter means that setting was never supplied.
 */
package com.qualatec.twdpe.core.config.info.apps;

public class ComponentMailInfo
{

    private static final long serialVersionUID = 6059444457716511709L;

    private String hostSmtp;

    private String mailAddress;

    private String mailUser;

    /**
     * Kept separate from mailUser; the two are set independently and nothing here ties them
     * together.
     */
    private String authUser;

    private String authPwd;

    public String getHostSmtp()
    {
        return hostSmtp;
    }

    public void setHostSmtp(String hostSmtp)
    {
        this.hostSmtp = hostSmtp;
    }

    public String getMailAddress()
    {
        return mailAddress;
    }

    public void setMailAddress(String mailAddress)
    {
        this.mailAddress = mailAddress;
    }

    public String getMailUser()
    {
        return mailUser;
    }

    public void setMailUser(String mailUser)
    {
        this.mailUser = mailUser;
    }

    public String getAuthUser()
    {
        return authUser;
    }

    public void setAuthUser(String authUser)
    {
        this.authUser = authUser;
    }

    public String getAuthPwd()
    {
        return authPwd;
    }

    public void setAuthPwd(String authPwd)
    {
        this.authPwd = authPwd;
    }

}
