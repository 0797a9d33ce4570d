/*
 * Plain settings holder for an FTP connection: server, port, login and home directory.
 */
package com.qualatec.twdpe.core.config.info.apps;

public class AppFtpInfo
{

    private String server;

    /**
     * Stored as a string, so any numeric check is left to whoever reads it.
     */
    private String port;

    private String username;

    private String password;

    /**
     * Stored as given, with no normalizing of the path.
     */
    private String homePath;

    public String getServer()
    {
        return server;
    }

    public void setServer(String server)
    {
        this.server = server;
    }

    public String getPort()
    {
        return port;
    }

    public void setPort(String port)
    {
        this.port = port;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getHomePath()
    {
        return homePath;
    }

    public void setHomePath(String homePath)
    {
        this.homePath = homePath;
    }

}
