/*
 * Supplies data sources in a String-keyed map, plus the set of CobarDataSourceDescriptor entries.
 */
package com.qualatec.twdpe.dal.dataSourceManager;

import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

public interface ICobarDataSourceService {

	public Map<String, DataSource> getDataSources();

	public Set<CobarDataSourceDescriptor> getDataSourceDescriptors();
}
