/*
 * Wraps one caller-supplied JDBC connection with Oracle-specific data access: server time,
 * sequences, row counts, typed single-row and list queries, insert/update/delete by table name,
 * paging and stored function/procedure calls. Each method builds a fresh QueryRunner and runs it
 * on the shared connection. SQL text and parameter arrays come from OracleDaoHelper or from
 * NamedParameterUtils, which turns named placeholders in an IData into positional values. Paged
 * queries first run a count query, write totals back into the Pagination object, then wrap the SQL
 * in a row window. Checked failures are rethrown as DalException.
 */
package com.qualatec.twdpe.dal.jdbc.dialect.oracle;

import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.DatasetList;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.data.IDataset;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.dal.exception.DalException;
import com.qualatec.twdpe.dal.jdbc.dbutils.QueryRunner;
import com.qualatec.twdpe.dal.jdbc.dbutils.handlers.BeanHandler;
import com.qualatec.twdpe.dal.jdbc.dbutils.handlers.BeanListHandler;
import com.qualatec.twdpe.dal.jdbc.dbutils.handlers.MapHandler;
import com.qualatec.twdpe.dal.jdbc.dbutils.handlers.MapListHandler;
import com.qualatec.twdpe.dal.jdbc.dbutils.handlers.ScalarHandler;
import com.qualatec.twdpe.dal.jdbc.dialect.MapSqlParameterSource;
import com.qualatec.twdpe.dal.jdbc.dialect.NamedParameterUtils;
import com.qualatec.twdpe.dal.jdbc.dialect.ParsedSql;
import com.qualatec.twdpe.dal.jdbc.dialect.SqlParameterSource;
import com.qualatec.twdpe.dal.jdbc.info.FieldDataType;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;
import com.qualatec.twdpe.dal.jdbc.info.ParamItem;
import com.qualatec.twdpe.dal.jdbc.info.Parameter;

import java.io.File;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.List;

import oracle.sql.TIMESTAMPTZ;

public class BaseDaoOracleManager
{

	private static final Logger logger = LoggerFactory.getLogger(BaseDaoOracleManager.class);

	/**
	 * Shared by every method. It is never closed, committed or rolled back here, so the caller
	 * owns its lifecycle and transaction boundaries.
	 */
	private Connection conn;

	public BaseDaoOracleManager(Connection conn)
	{
		this.conn = conn;
	}

	/**
	 * 获取当前服务器的时间(yyyy-MM-dd)
	 * 
	 * @return
	 */
	public String getSysDate()
	{
		// The server time comes from getCurrentTime, so this costs one database round trip. Any
		// formatting failure is wrapped in DalException.
		Timestamp time = getCurrentTime();
		try
		{
			return (time == null ? null : DateUtil.decodeTimestamp("yyyy-MM-dd", time));
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 获取当前服务器的时间(yyyy-MM-dd HH:mm:ss)
	 * 
	 * @return
	 */
	public String getSysTime()
	{
		Timestamp time = getCurrentTime();
		try
		{
			return (time == null ? null : DateUtil.decodeTimestamp("yyyy-MM-dd HH:mm:ss", time));
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 获取当前服务器的时间
	 * 
	 * @return
	 */
	public Timestamp getCurrentTime()
	{
		// The scalar is cast to Oracle's TIMESTAMPTZ, so the SQL from getCurrentTimeSql must
		// return that column type or the cast fails and surfaces as a DalException.
		TIMESTAMPTZ result = null;
		Timestamp kk = null;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			String sqlstr = OracleDaoHelper.getCurrentTimeSql();
			result = (TIMESTAMPTZ) qRunner.query(conn, sqlstr, new ScalarHandler(1));
			// timestampValue takes the connection so the driver can resolve the time zone when it
			// converts to a java.sql.Timestamp.
			kk = result.timestampValue(conn);
			return kk;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 获取序列（字符串）
	 * 
	 * @param sequence
	 * @return
	 */
	public String getSequenceStr(String eparchy_code, String sequence)
	{
		String value = null;
		String sqlToUse = null;
		// A null eparchy_code selects the single-argument SQL builder; any non-null value,
		// including an empty string, selects the two-argument form.
		if (eparchy_code == null)
		{
			sqlToUse = OracleDaoHelper.getSequenceSql(sequence);
		}
		else
		{
			sqlToUse = OracleDaoHelper.getSequenceSql(eparchy_code, sequence);
		}
		try
		{
			QueryRunner qRunner = new QueryRunner();
			Object obj = qRunner.query(conn, sqlToUse, new ScalarHandler(1));
			value = StringUtil.rebackStr(obj);
			return value;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * Shorthand that always takes the null-eparchy branch of the two-argument version.
	 */
	public String getSequenceStr(String sequence)
	{
		return getSequenceStr(null, sequence);
	}

	/**
	 * 获取序列（整数）
	 * 
	 * @param sequence
	 * @return
	 */
	public int getSequenceInt(String sequence)
	{
		int value = -1;
		String sqlToUse = null;
		// Unlike getSequenceStr, this always uses the single-argument SQL builder. The initial -1
		// is always overwritten or replaced by an exception.
		sqlToUse = OracleDaoHelper.getSequenceSql(sequence);
		try
		{
			QueryRunner qRunner = new QueryRunner();
			Object obj = qRunner.query(conn, sqlToUse, new ScalarHandler(1));
			value = StringUtil.rebackInt(obj);
			return value;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}


	/**
	 * 获取总记录数
	 * 
	 * @param sqlstr
	 * @return
	 */
	public int getCount(String sqlstr)
	{
		int value = 0;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			// The count SQL is derived from the caller's query and runs without bind values, so
			// sqlstr must not contain placeholders.
			String sqlToUse = OracleDaoHelper.getCountSql(sqlstr);
			Object obj = qRunner.query(conn, sqlToUse, new ScalarHandler(1));
			value = StringUtil.rebackInt(obj);
			return value;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}


	/**
	 * 获取总记录数
	 * 
	 * @param sqlstr
	 * @return
	 */
	public int getCount(String sqlstr, Parameter param)
	{
		int value = 0;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			String sqlToUse = "";
			sqlToUse = OracleDaoHelper.getCountSql(sqlstr);
			logger.debug("sqlToUse11:{}", new Object[] { sqlToUse });
			// Positional values from param.toArray() are bound in order to the '?' markers that
			// remain in the derived count SQL.
			Object obj = qRunner.query(conn, sqlToUse, param.toArray(), new ScalarHandler(1));
			logger.debug("obj11:{}", new Object[] { obj.toString() });
			value = StringUtil.rebackInt(obj);
			return value;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 获取总记录数
	 * 
	 * @param sqlstr
	 * @return
	 */
	public int getCount(String sqlstr, IData data)
	{
		int value = 0;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			String sqlToUse = "";
			sqlToUse = OracleDaoHelper.getCountSql(sqlstr);
			// Named placeholders in the count SQL are rewritten to positional ones, and
			// buildValueArray collects the matching values from data in the same order.
			ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlToUse);
			SqlParameterSource paramSource = new MapSqlParameterSource(data);
			String sqlToUse2 = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
			Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
			Object obj = qRunner.query(conn, sqlToUse2, params, new ScalarHandler(1));
			value = StringUtil.rebackInt(obj);
			return value;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 根据指定的类信息获取单条数据
	 * 
	 * @param sqlstr
	 * @param clazz
	 * @return
	 */
	public <T> T get4class(String sqlstr, Class<T> clazz)
	{
		T obj = null;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			// BeanHandler maps the first result row onto a new instance of clazz. The unchecked
			// cast relies on the handler producing that type.
			obj = (T) qRunner.query(conn, sqlstr, new BeanHandler(clazz));
			return obj;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 根据指定的类信息及查询条件获取单条数据
	 * 
	 * @param sqlstr
	 * @param param
	 * @param clazz
	 * @return
	 */
	public <T> T get4class(String sqlstr, Parameter param, Class<T> clazz)
	{
		T obj = null;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			obj = (T) qRunner.query(conn, sqlstr, param.toArray(), new BeanHandler(clazz));
			return obj;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 根据指定的类信息及查询条件获取单条数据
	 * 
	 * @param sqlstr
	 * @param data
	 * @param clazz
	 * @return
	 */
	public <T> T get4class(String sqlstr, IData data, Class<T> clazz)
	{
		T obj = null;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			// Same named-parameter conversion as getCount(String, IData), applied to the caller's
			// SQL unchanged.
			ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
			SqlParameterSource paramSource = new MapSqlParameterSource(data);
			String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
			Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
			obj = (T) qRunner.query(conn, sqlToUse, params, new BeanHandler(clazz));
			return obj;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 获取单条数据(int)
	 * 
	 * @param sqlstr
	 * @param columnName
	 * @return
	 */
	public int get4int(String sqlstr, String columnName)
	{
		int result = 0;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			// ScalarHandler reads the named column of the first row, and StringUtil.rebackInt
			// converts whatever object the driver returns into an int.
			Object obj = qRunner.query(conn, sqlstr, new ScalarHandler(columnName));
			result = StringUtil.rebackInt(obj);
			return result;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 获取单条数据(int)
	 * 
	 * @param sqlstr
	 * @param columnName
	 * @return
	 */
	public int get4int(String sqlstr, String columnName, Parameter param)
	{
		int result = 0;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			Object obj = qRunner.query(conn, sqlstr, param.toArray(), new ScalarHandler(columnName));
			result = StringUtil.rebackInt(obj);
			return result;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 获取单条数据(int)
	 * 
	 * @param sqlstr
	 * @param columnName
	 * @return
	 */
	public int get4int(String sqlstr, String columnName, IData data)
	{
		int result = 0;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
			SqlParameterSource paramSource = new MapSqlParameterSource(data);
			String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
			Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
			Object obj = qRunner.query(conn, sqlToUse, params, new ScalarHandler(columnName));
			result = StringUtil.rebackInt(obj);
			return result;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 获取字符串结果(String)
	 * 
	 * @param sqlstr
	 * @param columnName
	 * @return
	 */
	public String get4string(String sqlstr, String columnName)
	{
		String result = null;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			Object obj = qRunner.query(conn, sqlstr, new ScalarHandler(columnName));
			// The column value is converted to a String through StringUtil.rebackStr rather than
			// cast, so numeric or date columns are also accepted.
			result = StringUtil.rebackStr(obj);
			return result;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 获取字符串结果(String)
	 * 
	 * @param sqlstr
	 * @param columnName
	 * @return
	 */
	public String get4string(String sqlstr, String columnName, Parameter param)
	{
		String result = null;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			Object obj = qRunner.query(conn, sqlstr, param.toArray(), new ScalarHandler(columnName));
			result = StringUtil.rebackStr(obj);
			return result;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 获取字符串结果(String)
	 * 
	 * @param sqlstr
	 * @param columnName
	 * @return
	 */
	public String get4string(String sqlstr, String columnName, IData data)
	{
		String result = null;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
			SqlParameterSource paramSource = new MapSqlParameterSource(data);
			String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
			Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
			Object obj = qRunner.query(conn, sqlToUse, params, new ScalarHandler(columnName));
			result = StringUtil.rebackStr(obj);
			return result;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 插入数据
	 * 
	 * @param tableName
	 * @param data
	 * @return
	 */
	public int insert(String tableName, IData data)
	{
		int result = -1;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			// The helper returns a pair: element 0 is the INSERT text and element 1 is its
			// Parameter. It receives the connection, so it can read table metadata to choose
			// columns.
			Object[] insobjs = OracleDaoHelper.getObjectsByInsert(conn, tableName, data);
			String sqlstr = insobjs[0].toString();
			Parameter param = (Parameter) insobjs[1];
			logger.debug("sqlstr:{}", new Object[] { sqlstr });
			logger.debug("param:{}", param.toArray());
			// Returns the driver's affected-row count for the single INSERT.
			result = qRunner.update(conn, sqlstr, param.toArray());
			return result;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 批量插入数据
	 * 
	 * @param tableName
	 * @param dataset
	 * @return
	 */
	public int[] insert(String tableName, IDataset dataset)
	{
		// An empty dataset returns null rather than an empty array, and no statement is run.
		if (dataset.size() == 0)
		{
			return null;
		}
		int[] result = new int[dataset.size()];
		try
		{
			QueryRunner qRunner = new QueryRunner();
			// For a dataset the helper returns one shared INSERT text and a Parameter[] with one
			// entry per row. Each row then runs as its own statement rather than as a JDBC batch.
			Object[] insobjs = OracleDaoHelper.getObjectsByInsert(conn, tableName, dataset);
			String sqlstr = insobjs[0].toString();
			Parameter[] params = (Parameter[]) insobjs[1];
			// result was sized from dataset.size(), so this relies on the helper returning exactly
			// one Parameter per dataset row.
			for (int i = 0; i < params.length; i++)
			{
				result[i] = qRunner.update(conn, sqlstr, params[i].toArray());
			}
			return result;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 根据指定的主键修改数据
	 * 
	 * @param tableName
	 * @param data
	 * @return
	 */
	public int update(String tableName, IData data)
	{
		// Delegates through update(tableName, data, null) to the four-argument form with null keys
		// and values, leaving the choice of WHERE columns to OracleDaoHelper.
		return this.update(tableName, data, null);
	}

	/**
	 * 根据指定的主键修改数据
	 * 
	 * @param tableName
	 * @param dataset
	 * @return
	 */
	public int[] update(String tableName, IDataset dataset)
	{
		return this.update(tableName, dataset, null);
	}

	/**
	 * 修改数据
	 * 
	 * @param tableName
	 * @param data
	 * @param keys
	 * @return
	 */
	public int update(String tableName, IData data, String[] keys)
	{
		return update(tableName, data, keys, null);
	}

	/**
	 * 修改数据
	 * 
	 * @param tableName
	 * @param dataset
	 * @param keys
	 * @return
	 */
	public int[] update(String tableName, IDataset dataset, String[] keys)
	{
		// An empty dataset yields null and touches nothing.
		if (dataset.size() == 0)
		{
			return null;
		}
		int[] result = new int[dataset.size()];
		try
		{
			QueryRunner qRunner = new QueryRunner();
			// Unlike insert, each row gets its own [sql, Parameter] pair, so UPDATE texts may
			// differ between rows. result[i] holds the affected-row count for row i.
			List<Object[]> updobjs = OracleDaoHelper.getObjectsByUpdate(conn, tableName, dataset, keys);
			for (int i = 0; i < updobjs.size(); i++)
			{
				Object[] tobj = null;
				tobj = (Object[]) updobjs.get(i);
				String sqlstr = (String) tobj[0];
				Parameter params = (Parameter) tobj[1];
				result[i] = qRunner.update(conn, sqlstr, params.toArray());
			}
			return result;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 修改数据
	 * 
	 * @param tableName
	 * @param data
	 * @param keys
	 * @param values
	 * @return
	 */
	public int update(String tableName, IData data, String keys[], String values[])
	{
		int result = 0;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			// keys and values go straight to the helper, which builds both the SET and WHERE
			// parts. The result is the driver's affected-row count.
			Object[] updobjs = OracleDaoHelper.getObjectsByUpdate(conn, tableName, data, keys, values);
			String sqlstr = updobjs[0].toString();
			Parameter param = (Parameter) updobjs[1];
			result = qRunner.update(conn, sqlstr, param.toArray());
			return result;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 执行单条sql语句
	 * 
	 * @param sqlstr
	 * @return
	 */
	public int execute(String sqlstr)
	{
		int result = 0;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			// Runs any statement without bind parameters and returns the update count QueryRunner
			// reports.
			result = qRunner.update(conn, sqlstr);
			return result;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 删除数据
	 * 
	 * @param tableName
	 * @param data
	 * @return
	 */
	public int delete(String tableName, IData data)
	{
		return delete(tableName, data, null);
	}

	/**
	 * 删除数据
	 * 
	 * @param tableName
	 * @param dataset
	 * @return
	 */
	public int[] delete(String tableName, IDataset dataset)
	{
		return delete(tableName, dataset, null);
	}

	/**
	 * 删除数据
	 * 
	 * @param tableName
	 * @param keys
	 * @param values
	 * @return
	 */
	public int delete(String tableName, String[] keys, String[] values)
	{
		// keys and values are first combined into an IData by getDataByKeys. The same keys then
		// name the WHERE columns.
		return delete(tableName, OracleDaoHelper.getDataByKeys(keys, values), keys);
	}

	/**
	 * 删除数据
	 * 
	 * @param tableName
	 * @param data
	 * @param keys
	 * @return
	 */
	public int delete(String tableName, IData data, String[] keys)
	{
		int result = 0;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			Object[] delobjs = OracleDaoHelper.getObjectsByDelete(conn, tableName, data, keys);
			String sqlstr = delobjs[0].toString();
			logger.debug("-----delete(String tableName, IData data, String[] keys)---sqlstr---------:" + sqlstr);
			Parameter param = (Parameter) delobjs[1];
			// The driver's row count is discarded, and the method reports 1 whenever the statement
			// completes without an exception, even if no row matched.
			qRunner.update(conn, sqlstr, param.toArray());
			result = 1;
			return result;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 删除整表
	 * 
	 * @param tableName
	 * @return
	 */
	public int delete(String tableName)
	{
		int result = 0;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			// The DELETE is built from the table name alone and has no bound values. As with the
			// other deletes, 1 means only that it ran.
			String sqlstr = OracleDaoHelper.getDeleteSql(tableName);
			qRunner.update(conn, sqlstr);
			result = 1;
			return result;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 删除数据
	 * 
	 * @param tableName
	 * @param dataset
	 * @param keys
	 * @return
	 */
	public int[] delete(String tableName, IDataset dataset, String[] keys)
	{
		if (dataset.size() == 0)
		{
			return null;
		}
		int[] result = new int[dataset.size()];
		try
		{
			QueryRunner qRunner = new QueryRunner();
			Object[] delobjs = OracleDaoHelper.getObjectsByDelete(conn, tableName, dataset, keys);
			String sqlstr = delobjs[0].toString();
			Parameter[] params = (Parameter[]) delobjs[1];
			// result is re-created with the Parameter[] length, so the returned array follows the
			// helper's rows, not dataset.size(). Each entry is set to 1 once its statement
			// finishes.
			result = new int[params.length];
			for (int i = 0; i < params.length; i++)
			{
				qRunner.update(conn, sqlstr, params[i].toArray());
				result[i] = 1;
			}
			return result;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}


	/**
	 * 查询表的字段
	 * 
	 * @param tableName
	 * @return
	 */
	public IData queryColumn(String tableName)
	{
		IData result = null;
		// Column metadata comes straight from the helper using this connection. There is no try
		// block here, so failures surface as the helper reports them.
		result = OracleDaoHelper.getColumnsByResult(conn, tableName);
		return result;
	}

	/**
	 * 根据表的主键进行查询
	 * 
	 * @param tableName
	 * @param data
	 * @return
	 */
	public IData queryByPK(String tableName, IData data)
	{
		return queryByPK(tableName, data, null);
	}

	/**
	 * 根据表的主键进行查询
	 * 
	 * @param tableName
	 * @param keys
	 * @param values
	 * @return
	 */
	public IData queryByPK(String tableName, String[] keys, String[] values)
	{
		return queryByPK(tableName, OracleDaoHelper.getDataByKeys(keys, values), keys);
	}

	/**
	 * 查询单条数据
	 * 
	 * @param tableName
	 * @param data
	 * @param keys
	 * @return
	 */
	public IData queryByPK(String tableName, IData data, String[] keys)
	{
		IData result = null;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			// The helper returns [sql, Parameter] for a single-row lookup. When keys is null, the
			// helper chooses the matching columns.
			Object[] qryobjs = OracleDaoHelper.getObjectsByQuery(conn, tableName, data, keys);
			String sqlToUse = (String) qryobjs[0];
			Parameter param = (Parameter) qryobjs[1];
			// MapHandler turns the first row into a map. The cast assumes this project's handler
			// yields an IData, and with no row the result is whatever the handler returns for that
			// case.
			result = (IData) qRunner.query(conn, sqlToUse, param.toArray(), new MapHandler());
			return result;
		}
		catch (Exception e)
		{
			 // Unlike most methods here, the driver message is copied into the DalException's own
			 // message.
			 throw new DalException(e.getMessage(), e);
		}
	}

	/**
	 * 多条多表查询
	 * 
	 * @return
	 */

	public <T> List<T> query4class(String sqlstr, Class<T> clazz)
	{
		List<T> list = null;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			list = (List<T>) qRunner.query(conn, sqlstr, new BeanListHandler(clazz));
			return list;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 多条多表查询
	 * 
	 * @return
	 */

	public <T> List<T> query4class(String sqlstr, Parameter param, Class<T> clazz)
	{
		List<T> list = null;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			list = (List<T>) qRunner.query(conn, sqlstr, param.toArray(), new BeanListHandler(clazz));
			return list;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 多条多表查询
	 * 
	 * @return
	 */

	public <T> List<T> query4class(String sqlstr, IData data, Class<T> clazz)
	{
		List<T> list = null;
		try
		{
			QueryRunner qRunner = new QueryRunner();
			ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
			SqlParameterSource paramSource = new MapSqlParameterSource(data);
			String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
			Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
			list = (List<T>) qRunner.query(conn, sqlToUse, params, new BeanListHandler(clazz));
			return list;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 多条多表查询
	 * 
	 * @return
	 */

	public <T> List<T> query4class(String sqlstr, Pagination page, Class<T> clazz)
	{
		List<T> list = null;
		// A null page means an unpaged query, but the count query at the next step still runs
		// every time.
		boolean isrange = ((page == null) ? false : page.isRange());
		// The total row count comes from the unpaged SQL, before any row window is applied.
		int num = getCount(sqlstr);
		int count = (isrange ? page.getCount() : ((page != null && page.isNeedCount()) ? num : 0));
		boolean isbatch = ((page == null) ? false : page.isBatch());
		if (isrange)
		{
			page.setCount(num);
			// Total pages is the ceiling of num / size. For example, num = 23 and size = 10 gives
			// 23 % 10 = 3, so 23 / 10 + 1 = 3 pages. A page size of zero throws
			// ArithmeticException here, outside the try, so it is not wrapped.
			if (num % page.getSize() == 0)
			{
				page.setAllPage(num / page.getSize());
			}
			else
			{
				page.setAllPage(num / page.getSize() + 1);
			}
			// A requested page past the end is clamped to the last page, for example 5 becomes 3
			// with three pages. With zero rows, allPage is 0 and the current page becomes 0.
			if (page.getCurrPage() > page.getAllPage())
			{
				if (page.getAllPage() == 0)
				{
					page.setCurrPage(0);
				}
				else
				{
					page.setCurrPage(page.getAllPage());
				}
			}
			// The window passed is [start, start + size), with start taken from the page after
			// clamping.
			sqlstr = OracleDaoHelper.getPagingSql(sqlstr, page.getStart(), page.getStart() + page.getSize());
		}
		try
		{
			QueryRunner qRunner = new QueryRunner();
			list = (List<T>) qRunner.query(conn, sqlstr, new BeanListHandler(clazz));
			return list;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 多条多表查询
	 * 
	 * @return
	 */

	public <T> List<T> query4class(String sqlstr, Parameter param, Pagination page, Class<T> clazz)
	{
		List<T> list = null;
		boolean isrange = ((page == null) ? false : page.isRange());
		// The count uses the same positional values as the main query.
		int num = getCount(sqlstr, param);
		int count = (isrange ? page.getCount() : ((page != null && page.isNeedCount()) ? num : 0));
		boolean isbatch = ((page == null) ? false : page.isBatch());
		if (isrange)
		{
			page.setCount(num);
			if (num % page.getSize() == 0)
			{
				page.setAllPage(num / page.getSize());
			}
			else
			{
				page.setAllPage(num / page.getSize() + 1);
			}
			if (page.getCurrPage() > page.getAllPage())
			{
				if (page.getAllPage() == 0)
				{
					page.setCurrPage(0);
				}
				else
				{
					page.setCurrPage(page.getAllPage());
				}
			}
			// This overload also receives param, so the helper can bind the window bounds
			// alongside the caller's values. The same param array is then used for the paged
			// query.
			sqlstr = OracleDaoHelper.getPagingSql(sqlstr, param, page.getStart(), page.getStart() + page.getSize());
		}
		try
		{
			QueryRunner qRunner = new QueryRunner();
			list = (List<T>) qRunner.query(conn, sqlstr, param.toArray(), new BeanListHandler(clazz));
			return list;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}

	/**
	 * 多条多表查询
	 * 
	 * @return
	 */

	public <T> List<T> query4class(String sqlstr, IData data, Pagination page, Class<T> clazz)
	{
		List<T> list = null;
		boolean isrange = ((page == null) ? false : page.isRange());
		int num = getCount(sqlstr, data);
		int count = (isrange ? page.getCount() : ((page != null && page.isNeedCount()) ? num : 0));
		boolean isbatch = ((page == null) ? false : page.isBatch());
		if (isrange)
		{
			page.setCount(num);
			if (num % page.getSize() == 0)
			{
				page.setAllPage(num / page.getSize());
			}
			else
			{
				page.setAllPage(num / page.getSize() + 1);
			}
			if (page.getCurrPage() > page.getAllPage())
			{
				if (page.getAllPage() == 0)
				{
					page.setCurrPage(0);
				}
				else
				{
					page.setCurrPage(page.getAllPage());
				}
			}
			// The row window is added while the SQL still has named placeholders, and only
			// afterwards is the whole text converted. This lets window bounds the helper puts into
			// data be picked up as named values.
			sqlstr = OracleDaoHelper.getPagingSql(sqlstr, data, page.getStart(), page.getStart() + page.getSize());
		}
		try
		{
			QueryRunner qRunner = new QueryRunner();
			// Parsing happens after paging, so the converted SQL and value array cover both the
			// caller's names and any added by getPagingSql.
			ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
			SqlParameterSource paramSource = new MapSqlParameterSource(data);
			String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
			Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
			list = (List<T>) qRunner.query(conn, sqlToUse, params, new BeanListHandler(clazz));
			return list;
		}
		catch (Exception e)
		{
			throw new DalException(e);
		}
	}


	/**
	 * 多条多表查询
	 * 
	 * @return
	 */

	public IDataset queryList(String sqlstr)
	{
		IDataset dataset = new DatasetList();
		try
		{
			QueryRunner qRunner = new QueryRunner();
			// Rows from MapListHandler are copied one by one into a new DatasetList. No count is
			// set on it.
			List result = qRunner.query(conn, sqlstr, new MapListHandler());
			for (int i = 0; i < result.size(); i++)
			{
				dataset.add(result.get(i));
			}
			return dataset;
		}
		catch (Exception e)
		{
			throw new DalException(e.getMessage(), e);
		}
	}

	/**
	 * 多条多表查询
	 * 
	 * @return
	 */

	public IDataset queryList(String sqlstr, Parameter param)
	{
		// A null Parameter falls back to the no-bind overload, so SQL with '?' markers needs a
		// non-null param.
		if (param == null)
		{
			return queryList(sqlstr);
		}
		IDataset dataset = new DatasetList();
		try
		{
			QueryRunner qRunner = new QueryRunner();
			List result = qRunner.query(conn, sqlstr, param.toArray(), new MapListHandler());
			for (int i = 0; i < result.size(); i++)
			{
				dataset.add(result.get(i));
			}
			return dataset;
		}
		catch (Exception e)
		{
			throw new DalException(e.getMessage(), e);
		}
	}

	/**
	 * 多条多表查询
	 * 
	 * @return
	 */

	public IDataset queryList(String sqlstr, IData data)
	{
		if (data == null)
		{
			return queryList(sqlstr);
		}
		IDataset dataset = new DatasetList();
		try
		{
			QueryRunner qRunner = new QueryRunner();
			ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
			SqlParameterSource paramSource = new MapSqlParameterSource(data);
			String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
			Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
			List result = qRunner.query(conn, sqlToUse, params, new MapListHandler());
			for (int i = 0; i < result.size(); i++)
			{
				dataset.add(result.get(i));
			}
			return dataset;
		}
		catch (Exception e)
		{
			throw new DalException(e.getMessage(), e);
		}
	}


	/**
	 * 多条多表查询
	 * 
	 * @return
	 */

	public IDataset queryList(String sqlstr, Parameter param, Pagination page)
	{
		IDataset dataset = new DatasetList();
		if (page != null)
		{
			// In count-only mode, no rows are fetched. The result is a one-row dataset whose
			// X_SELCOUNT holds the total as a string.
			if (page.isOnlyCount())
			{
				DatasetList list = new DatasetList();
				IData tmp = new DataMap();
				// The count overload is picked by whether param is present, matching how the main
				// query is bound.
				tmp.put("X_SELCOUNT", String.valueOf(param != null ? getCount(sqlstr, param) : getCount(sqlstr)));
				list.add(tmp);
				return list;
			}
		}
		boolean isrange = ((page == null) ? false : page.isRange());
		int num = 0;
		if (param != null)
		{
			num = getCount(sqlstr, param);
		}
		else
		{
			num = getCount(sqlstr);
		}
		// 范围查询时读取page中已存的数量，否则根据page的是否需要总记录数标志来判断
		int count = (isrange ? page.getCount() : ((page != null && page.isNeedCount()) ? num : 0));
		boolean isbatch = ((page == null) ? false : page.isBatch());
		// Batch mode fetches every row, in windows of page.getSize(), using getTotalDataset. It
		// ignores the current page and the range settings.
		if (isbatch)
		{
			return getTotalDataset(sqlstr, param, num, page.getSize());
		}
		else
		{
			if (isrange)
			{
				if (param == null)
				{
					// An empty Parameter is created so getPagingSql has a parameter holder.
					// Because param is then non-null, the later branch binds its values.
					param = new Parameter();
				}
				page.setCount(num);
				if (num % page.getSize() == 0)
				{
					page.setAllPage(num / page.getSize());
				}
				else
				{
					page.setAllPage(num / page.getSize() + 1);
				}
				if (page.getCurrPage() > page.getAllPage())
				{
					if (page.getAllPage() == 0)
					{
						page.setCurrPage(0);
					}
					else
					{
						page.setCurrPage(page.getAllPage());
					}
				}
				sqlstr = OracleDaoHelper.getPagingSql(sqlstr, param, page.getStart(), page.getStart() + page.getSize());
			}
			try
			{
				QueryRunner qRunner = new QueryRunner();
				List result = null;
				if (param != null)
				{
					result = qRunner.query(conn, sqlstr, param.toArray(), new MapListHandler());
				}
				else
				{
					result = qRunner.query(conn, sqlstr, new MapListHandler());
				}
				for (int i = 0; i < result.size(); i++)
				{
					dataset.add(result.get(i));
				}
				// count is the value computed before page.setCount(num): in range mode it is the
				// count the page held on entry, otherwise num only when the page asks for it.
				dataset.setCount(count);
				return dataset;
			}
			catch (Exception e)
			{
				throw new DalException(e.getMessage(), e);
			}
		}
	}


	/**
	 * 多条多表查询
	 * 
	 * @return
	 */

	public IDataset queryList(String sqlstr, IData data, Pagination page)
	{
		IDataset dataset = new DatasetList();
		if (page != null)
		{
			if (page.isOnlyCount())
			{
				DatasetList list = new DatasetList();
				IData tmp = new DataMap();
				// Count-only mode for named parameters always uses the IData count, which also
				// accepts a null data through MapSqlParameterSource.
				tmp.put("X_SELCOUNT", String.valueOf(getCount(sqlstr, data)));
				list.add(tmp);
				return list;
			}
		}
		int num = getCount(sqlstr, data);
		// Unlike the Parameter overload, count becomes the fresh total whenever a page is given,
		// whether or not it is in range or needs-count mode.
		boolean isrange = false;
		int count = 0;
		boolean isbatch = false;
		if (page != null)
		{
			isrange = page.isRange();
			count = num;
			isbatch = page.isBatch();
		}
		if (isbatch)
		{
			// Batch mode passes the fresh total as rowCount, so the window count is ceil(num /
			// page size).
			return getTotalDataset(sqlstr, data, count, page.getSize());
		}
		else
		{
			if (isrange)
			{
				if (data == null)
				{
					// An empty DataMap is created so getPagingSql has a map to work with when the
					// caller passed none.
					data = new DataMap();
				}
				page.setCount(num);
				if (num % page.getSize() == 0)
				{
					page.setAllPage(num / page.getSize());
				}
				else
				{
					page.setAllPage(num / page.getSize() + 1);
				}
				if (page.getCurrPage() > page.getAllPage())
				{
					if (page.getAllPage() == 0)
					{
						page.setCurrPage(0);
					}
					else
					{
						page.setCurrPage(page.getAllPage());
					}
				}
				sqlstr = OracleDaoHelper.getPagingSql(sqlstr, data, page.getStart(), page.getStart() + page.getSize());
			}
			try
			{
				QueryRunner qRunner = new QueryRunner();
				ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
				SqlParameterSource paramSource = new MapSqlParameterSource(data);
				String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
				Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
				List result = qRunner.query(conn, sqlToUse, params, new MapListHandler());
				for (int i = 0; i < result.size(); i++)
				{
					dataset.add(result.get(i));
				}
				// With a null page, count stays 0, so the dataset reports 0 even when rows were
				// returned.
				dataset.setCount(count);
				return dataset;
			}
			catch (Exception e)
			{
				throw new DalException(e.getMessage(), e);
			}
		}
	}

	/**
	 * 调用数据库函数
	 * 
	 * @param name
	 * @param params
	 * @param returnType
	 * @return
	 */
	public IData callFunc(String name, List<ParamItem> params, FieldDataType.DataType returnType)
	{
		// Both function and procedure calls are handed to OracleDaoHelper with this connection.
		// The returned IData is whatever that helper builds from the call's results.
		return OracleDaoHelper.callFunc(conn, name, params, returnType);
	}

	/**
	 * 调用数据库存储过程
	 * 
	 * @param name
	 * @param params
	 * @return
	 */
	public IData callProc(String name, List<ParamItem> params)
	{
		return OracleDaoHelper.callProc(conn, name, params);
	}

	/**
	 * Marks the dataset for batch serialization, records page count and size, and creates the
	 * directory named by serializable path plus id if it does not exist. mkdir creates only the
	 * last directory level.
	 */
	private void setDatasetSerializable(IDataset dataset, int pageCount, int pageSize)
	{
		dataset.setSerializable(true);
		dataset.setBatchSerializable(true);
		dataset.setBatchPageCount(pageCount);
		dataset.setBatchPageSize(pageSize);
		File file = new File(dataset.getSerializablePath() + "/" + dataset.getSerializableId());
		if (!file.exists())
		{
			file.mkdir();
		}
	}

	/**
	 * Reads all rows of sqlstr in windows of maxPageSize and appends them to one dataset, using
	 * queryList(String, Parameter) for each window.
	 */
	private IDataset getTotalDataset(String sqlstr, Parameter param, int rowCount, int maxPageSize)
	{
		IDataset dataset = new DatasetList();
		// 向上取整，保留最后不满一页的数据
		int pageCount = (rowCount + maxPageSize - 1) / maxPageSize;
		// Serialization settings are applied only when more than one window is needed. A single
		// window stays an ordinary in-memory dataset.
		if (pageCount > 1)
		{
			setDatasetSerializable(dataset, pageCount, maxPageSize);
		}
		for (int i = 0; i < pageCount; i++)
		{
			// Each window starts from a fresh copy of the caller's values, so anything
			// getPagingSql adds for one window does not carry over into the next or into param.
			Parameter subparam = new Parameter();
			if (param != null)
			{
				subparam.addAll(param);
			}
			// Window i covers rows i * maxPageSize up to (i + 1) * maxPageSize.
			String subsql = OracleDaoHelper.getPagingSql(sqlstr, subparam, i * maxPageSize, i * maxPageSize + maxPageSize);
			@SuppressWarnings("unused")
			IDataset queryList = queryList(subsql, subparam);
			dataset.addAll(queryList(subsql, subparam));
		}
		return dataset;
	}

	/**
	 * Named-parameter twin of the method above. The same ceiling arithmetic and per-window copying
	 * apply, with IData in place of Parameter.
	 */
	private IDataset getTotalDataset(String sqlstr, IData param, int rowCount, int maxPageSize)
	{
		IDataset dataset = new DatasetList();
		// 向上取整，保留最后不满一页的数据
		int pageCount = (rowCount + maxPageSize - 1) / maxPageSize;
		if (pageCount > 1)
		{
			setDatasetSerializable(dataset, pageCount, maxPageSize);
		}
		for (int i = 0; i < pageCount; i++)
		{
			// A new DataMap per window keeps the caller's map unchanged while getPagingSql adds to
			// the copy.
			IData subparam = new DataMap();
			if (param != null)
			{
				subparam.putAll(param);
			}
			String subsql = OracleDaoHelper.getPagingSql(sqlstr, subparam, i * maxPageSize, i * maxPageSize + maxPageSize);
			@SuppressWarnings("unused")
			IDataset queryList = queryList(subsql, subparam);
			dataset.addAll(queryList(subsql, subparam));
		}
		return dataset;
	}
}
