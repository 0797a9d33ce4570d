/*
 * Stores a page size and a maximum page size as strings, with no check here that either is numeric
 * or that the page size stays within the maximum.
 */
package com.qualatec.twdpe.core.config.info.apps;

public class AppPageInfo
{

    private static final long serialVersionUID = 1L;

    private String pageSize;

    private String maxPageSize;

    public String getPageSize()
    {
        return pageSize;
    }

    public void setPageSize(String pageSize)
    {
        this.pageSize = pageSize;
    }

    public String getMaxPageSize()
    {
        return maxPageSize;
    }

    public void setMaxPageSize(String maxPageSize)
    {
        this.maxPageSize = maxPageSize;
    }

}
