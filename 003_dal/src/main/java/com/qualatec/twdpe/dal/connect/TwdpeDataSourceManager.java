/*
 * A singleton subclass that fills itself from the "config.datasource" component, a
 * DataSourceGather whose entries map keys to DataSource objects. Each key becomes that source's
 * name before it is added. The getLanguageConnection methods only pass through to getConnection.
 */
package com.qualatec.twdpe.dal.connect;

import com.qualatec.twdpe.core.context.ContextManager;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.connectManager.ConnectionHolder;
import com.qualatec.twdpe.dal.datasource.DataSourceGather;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class TwdpeDataSourceManager extends DataSourceManager {

	private static final Logger logger = LoggerFactory
			.getLogger(TwdpeDataSourceManager.class);
	/**
	 * Separate from the instance field in DataSourceManager, which this class's getInstance never
	 * sets.
	 */
	private static TwdpeDataSourceManager _instance;

	public TwdpeDataSourceManager() {
		super();
	}

	/**
	 * 获取实例.
	 * 
	 * @return DataSourceManager
	 */
	public synchronized static TwdpeDataSourceManager getInstance() {
		// The instance is rebuilt and the configuration read again on every call until a "main"
		// source has been registered.
		if (_instance == null || !_instance.contains("main")) {
			_instance = new TwdpeDataSourceManager();
			DataSourceGather g = (DataSourceGather) ContextManager
					.getComponentManager().getComponent("config.datasource");
			Set<Map.Entry<String, DataSource>> sets = g.entrySet();
			Iterator<Map.Entry<String, DataSource>> it = sets.iterator();
			while (it.hasNext()) {
				Map.Entry<String, DataSource> entry = it.next();
				String key = entry.getKey();
				DataSource dataSource = entry.getValue();
				// The name must be set before add, because add stores the source under getName(),
				// and setName rejects an empty key.
				dataSource.setName(key);
				logger.debug(new StringBuilder("add datasource {")
						.append(key)
						.append(",").append(dataSource.toString())
						.append("}")
						.toString());
				_instance.add(dataSource);
			}
		}
		return _instance;
	}

	/**
	 * @return the languageConnection
	 */
	public ConnectionHolder getLanguageConnection() {
		return getConnection();
	}

	/**
	 * @param name
	 * @return the languageConnection
	 */
	public ConnectionHolder getLanguageConnection(String name) {
		return getConnection(name);
	}
}
