/*
 * Builds the DataSource for one CobarDataSourceDescriptor; an implementation may throw any
 * exception while creating it.
 */
package com.qualatec.twdpe.dal.dataSourceManager.ha;

import com.qualatec.twdpe.dal.dataSourceManager.CobarDataSourceDescriptor;

import javax.sql.DataSource;

public interface IHADataSourceCreator {
    DataSource createHADataSource(CobarDataSourceDescriptor config) throws Exception;
}
