/*
 * Configuration node that collects the data source entries of a database section in a
 * ConfigBaseList.
 */
package com.qualatec.twdpe.core.config.info.db;

import com.qualatec.twdpe.core.config.info.ConfigBaseInfo;
import com.qualatec.twdpe.core.config.info.ConfigBaseList;

public class DatabaseInfo extends ConfigBaseInfo
{

    private static final long serialVersionUID = -1080660365965587666L;

    private ConfigBaseList<DataSourceInfo> dataSourceInfo;

    public ConfigBaseList<DataSourceInfo> getDataSourceInfo()
    {
        return this.dataSourceInfo;
    }

    public void setDataSourceInfo(ConfigBaseList<DataSourceInfo> dataSourceInfo)
    {
        this.dataSourceInfo = dataSourceInfo;
    }

    /**
     * The list is created on the first add, so getDataSourceInfo returns null until an entry is
     * added or setDataSourceInfo is called; a list passed to the setter is kept by reference and
     * later adds go straight into it.
     */
    public void addDataSourceInfo(DataSourceInfo dsInfo)
    {
        if (this.dataSourceInfo == null)
        {
            this.dataSourceInfo = new ConfigBaseList<DataSourceInfo>();
        }
        this.dataSourceInfo.add(dsInfo);
    }

}
