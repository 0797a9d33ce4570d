/*
 * Takes a DataSource and returns the one to use in its place.
 */
package com.qualatec.twdpe.dal.dataSourceManager.ha;

import javax.sql.DataSource;

public interface IDataSourcePostProcessor {
    DataSource postProcess(DataSource source);
}
