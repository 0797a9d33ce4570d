/*
 * Abstract pool wrapper whose subclasses supply the real javax.sql.DataSource through
 * buildLanguageDataSource. open() marks the pool Open, builds the underlying source, and borrows
 * and returns one connection as a check. getConnection delegates to the underlying source and
 * wraps any failure in DataException. close() only sets the state back to Closed, so a later
 * open() builds a new underlying source.
 */
package com.qualatec.twdpe.dal.connect;

import com.qualatec.twdpe.core.ArgumentExceptionUtil;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.dal.DataException;
import com.qualatec.twdpe.dal.exception.DalException;
import com.qualatec.twdpe.dal.jdbc.dialect.IDialect;
import com.qualatec.twdpe.dal.jdbc.info.DatabaseInfo;
import com.qualatec.twdpe.dal.jdbc.info.DatabaseType;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * 数据连接池.
 */
public abstract class DataSource implements IDataSource {

	private static final Logger logger = LoggerFactory
			.getLogger(DataSource.class);
	/**
	 * Stays null until open() runs. Calling getConnection before that causes a
	 * NullPointerException, which the catch turns into a DataException.
	 */
	private javax.sql.DataSource _languageDataSource;
	private String _name = "";
	private String _description = "";
	private IDialect _dialect;
	/**
	 * Starts as Closed. Subclass setters such as DriverSource.setDriverClass check this value.
	 */
	private DataSourceState _state = DataSourceState.Closed;

	public DataSource() {
	}

	/**
	 * 获取数据库连接.
	 *
	 * @return 数据库连接
	 */
	public Connection getConnection() {
		try {
			Connection languageConnection = _languageDataSource.getConnection();
			return languageConnection;
		} catch (Exception ex) {
			throw new DataException(ex);
		}
	}

	/**
	 * 打开数据库连接池.
	 */
	public void open() {
		// A second open() without close() throws here.
		if (_state != DataSourceState.Closed) {
			throw new IllegalStateException();
		}

		// The state is set before the build. If buildLanguageDataSource throws, the state stays
		// Open and the next open() fails here.
		_state = DataSourceState.Open;
		_languageDataSource = buildLanguageDataSource();

		Connection connection = null;
		try {
			// This test connection is closed straight away, and a SQLException is only logged, so
			// open() still succeeds when the database cannot be reached.
			connection = _languageDataSource.getConnection();
			connection.close();
		} catch (SQLException e) {
			logger.error("", e);
		}

	}

	/**
	 * 关闭数据库连接池.
	 */
	public void close() {
		_state = DataSourceState.Closed;
	}

	/**
	 * 获取名称.
	 *
	 * @return 名称
	 */
	public String getName() {
		return _name;
	}

	/**
	 * 设置名称.
	 *
	 * @param value
	 *            名称
	 */
	public void setName(String value) {
		// Rejects null and empty names. Until this is called, the name stays "".
		ArgumentExceptionUtil.checkNullOrEmptyString("value", value);
		_name = value;
	}

	/**
	 * 获取描述.
	 *
	 * @return 描述
	 */
	public String getDescription() {
		return _description;
	}

	/**
	 * 设置描述.
	 *
	 * @param value
	 *            描述
	 */
	public void setDescription(String value) {
		_description = value;
	}

	/**
	 * 获取数据库方言.
	 *
	 * @return 数据库方言
	 */
	public IDialect getDialect() {
		return _dialect;
	}

	/**
	 * 设置数据库方言.
	 *
	 * @param value
	 *            数据库方言
	 */
	public void setDialect(IDialect value) {
		_dialect = value;
	}

	/**
	 * 获取数据连接池状态.
	 *
	 * @return 连接池状态
	 */
	public DataSourceState getState() {
		return _state;
	}

	/**
	 * 获取底层数据库连接池.
	 *
	 * @return 底层数据库连接池
	 */
	public javax.sql.DataSource getLanguageDataSource() {
		return _languageDataSource;
	}

	/**
	 * 构建底层数据库连接池.
	 *
	 * @return 底层数据库连接池
	 */
	protected abstract javax.sql.DataSource buildLanguageDataSource();

	private DatabaseInfo buildDatabaseInfo(Connection conn) {
		DatabaseInfo dbInfo = new DatabaseInfo();
		try {
			DatabaseMetaData metaData = conn.getMetaData();
			String dbFullType = metaData.getDatabaseProductName()
					.toLowerCase();
			// Keeps only the text before the first "/", so a product name "x/y" becomes "x".
			// DatabaseType must have a constant with exactly that lowercase name, or valueOf
			// throws IllegalArgumentException, which this catch does not handle.
			if (dbFullType.indexOf("/") != -1) {
				dbFullType = dbFullType.substring(0, dbFullType.indexOf("/"))
						.toLowerCase();
			}
			DatabaseType dbType = DatabaseType.valueOf(dbFullType);
			dbInfo.setDbType(dbType);
			dbInfo.setUserName(metaData.getUserName());
			dbInfo.setDsName(getName());
			return dbInfo;
		} catch (SQLException e) {
			logger.error("构建数据信息出错", e);
			throw new DalException(e);
		}

	}
}
