/*
 * Holds the configured upload path as a plain string.
 */
package com.qualatec.twdpe.core.config.info.apps;

public class AppUploadInfo
{

    private String path;

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

}
