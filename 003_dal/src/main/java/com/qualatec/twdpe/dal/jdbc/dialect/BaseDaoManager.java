/*
 * Runs SQL against one JDBC connection taken from a connection holder, using the holder's dialect
 * object to produce database-specific SQL for the current time, sequences, row counts, paging and
 * table-level insert, update, delete and key lookups. Most operations come in three forms: no
 * parameters, a positional Parameter list, or an IData map whose named placeholders
 * NamedParameterUtils rewrites into positional markers and an ordered value array before
 * QueryRunner runs the statement. Exceptions raised inside the try blocks are rethrown wrapped in
 * DalException. Paged reads first count the rows, then write the row count, page total and clamped
 * current page back into the Pagination object, then wrap the SQL with the dialect's paging
 * clause. Batch mode instead reads the whole result page by page into one dataset.
 */
package com.qualatec.twdpe.dal.jdbc.dialect;

import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.DatasetList;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.data.IDataset;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.DateUtil;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.dal.connectManager.ConnectionHolder;
import com.qualatec.twdpe.dal.exception.DalException;
import com.qualatec.twdpe.dal.jdbc.dbutils.DbUtils;
import com.qualatec.twdpe.dal.jdbc.dbutils.QueryRunner;
import com.qualatec.twdpe.dal.jdbc.dbutils.handlers.BeanHandler;
import com.qualatec.twdpe.dal.jdbc.dbutils.handlers.BeanListHandler;
import com.qualatec.twdpe.dal.jdbc.dbutils.handlers.MapHandler;
import com.qualatec.twdpe.dal.jdbc.dbutils.handlers.MapListHandler;
import com.qualatec.twdpe.dal.jdbc.dbutils.handlers.ScalarHandler;
import com.qualatec.twdpe.dal.jdbc.info.FieldDataType;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;
import com.qualatec.twdpe.dal.jdbc.info.ParamItem;
import com.qualatec.twdpe.dal.jdbc.info.Parameter;

import java.io.File;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.List;

/**
 * 基础数据操作类
 * 
 * 
 */
public class BaseDaoManager {

	/**
	 * Used only for debug output of generated SQL, parameters and count results.
	 */
	private final static Logger logger = LoggerFactory
			.getLogger(BaseDaoManager.class);

	/**
	 * 连接
	 */
	private final Connection conn;

	/**
	 * 连接持有者
	 */
	private final ConnectionHolder connectionHolder;
	/**
	 * 不同数据库方言帮助类
	 */
	private final IDialect daoHelper;

	/**
	 * 构造方法
	 * @param holder 连接持有者
	 */
	public BaseDaoManager(ConnectionHolder holder) {
		// The connection and dialect are read once here and reused by every call. No method in
		// this class closes or commits the connection, so its lifetime and transaction belong to
		// the holder.
		this.conn = holder.getConnection();
		this.connectionHolder = holder;
		this.daoHelper = holder.getDialect();
	}

	/**
	 * 获取系统当前日期
	 * 
	 * @throws DalException
	 */
	public String getSysDate() {
		// The time comes from the database through getCurrentTime, not from the JVM clock, so it
		// follows the database server's time.
		Timestamp time = getCurrentTime();
		try {
			// A null timestamp gives null instead of an exception. Otherwise the value is cut to
			// day precision with the given pattern.
			return time == null ? null : DateUtil.decodeTimestamp("yyyy-MM-dd",
					time);

		} catch (Exception e) {
			throw new DalException(e);
		}
	}

	/**
	 * 获取系统当前时间
	 * 
	 * @throws DalException
	 */
	public String getSysTime() {
		Timestamp time = getCurrentTime();
		try {
			// Same database time as getSysDate, formatted down to seconds.
			return time == null ? null : DateUtil.decodeTimestamp("yyyy-MM-dd HH:mm:ss",
					time);
		} catch (Exception e) {
			throw new DalException(e);
		}
	}

	/**
	 * 获取数据库当前时间
	 * 
	 * @return Timestamp
	 * @throws DalException
	 */
	public Timestamp getCurrentTime() {
		Timestamp timestamp = null;
		Object dbTimestamp = null;
		try {
			// A new runner is made for each call, and the shared connection is passed in
			// explicitly on every query.
			QueryRunner qRunner = new QueryRunner();
			// The dialect supplies this SQL because each database has its own way of selecting the
			// current time.
			String sqlstr = daoHelper.getCurrentTimeSql();
			// ScalarHandler(1) reads the first column of the first row.
			dbTimestamp = qRunner.query(conn, sqlstr, new ScalarHandler(1));
			// The raw value's Java type depends on the driver, so the dialect converts it to a
			// Timestamp. It also receives the connection for that conversion.
			timestamp = daoHelper.convertToTimestamp(dbTimestamp, conn);
		} catch (Exception e) {
			throw new DalException(e);
		}
		return timestamp;
	}

	/**
	 * 获得下一个序列
	 * 
	 * @param sequence
	 * @return
	 * 
	 * @throws DalException
	 */
	public String getSequenceStr(String sequence) {
		String value = null;
		String sqlToUse = null;
		// This call sits outside the try block, so an exception from the dialect here reaches the
		// caller unwrapped rather than as DalException.
		sqlToUse = daoHelper.getSequenceSql(sequence);

		try {
			QueryRunner qRunner = new QueryRunner();
			Object obj = qRunner.query(conn, sqlToUse, new ScalarHandler(1));
			// The scalar from the sequence query is turned into a String by StringUtil.rebackStr.
			value = StringUtil.rebackStr(obj);
		} catch (Exception e) {
			throw new DalException(e);
		}
		return value;
	}

	/**
	 *  获取序列(int)
	 * 
	 * @param sequence
	 *            (类型：String) --- 序列名称
	 * @throws DalException
	 * @return int --- 序列值
	 */
	public int getSequenceInt(String sequence) {
		int value = -1;
		String sqlToUse = null;
		sqlToUse = daoHelper.getSequenceSql(sequence);
		try {
			QueryRunner qRunner = new QueryRunner();
			Object obj = qRunner.query(conn, sqlToUse, new ScalarHandler(1));
			// StringUtil.rebackInt converts the scalar, whatever numeric or string type the driver
			// returned, to an int.
			value = StringUtil.rebackInt(obj);
		} catch (Exception e) {
			throw new DalException(e);
		}
		return value;
	}

	/**
	 * 查询语句取得记录条数
	 * 
	 * @return int
	 * @param sqlstr
	 *            (类型：String) --- 查询SQL语句
	 * @throws DalException
	 */
	public int getCount(String sqlstr) {
		// An empty Parameter lets the shared overload call param.toArray() without a null check.
		Parameter param = new Parameter();
		return getCount(sqlstr, param);
	}

	/**
	 * 查询语句取得记录条数
	 * 
	 * @return int
	 * @param sqlstr
	 *            (类型：String) --- 查询SQL语句
	 * @param param
	 *            (类型：Parameter) --- 查询参数
	 * @throws DalException
	 * 
	 */
	public int getCount(String sqlstr, Parameter param) {
		int value = 0;
		try {
			QueryRunner qRunner = new QueryRunner();
			// The dialect wraps the query in a count query. The original placeholders stay in it,
			// so the same positional values still line up with them.
			String sqlToUse = daoHelper.getCountSql(sqlstr);
			logger.debug("sqlToUse11:{}", new Object[] { sqlToUse });
			Object obj = qRunner.query(conn, sqlToUse, param.toArray(),
					new ScalarHandler(1));
			logger.debug("obj11:{}", new Object[] { obj.toString() });
			value = StringUtil.rebackInt(obj);
		} catch (Exception e) {
			throw new DalException(e);
		}
		return value;
	}

	/**
	 * 查询语句得到记录条数
	 * 
	 * @return int
	 * @param sqlstr
	 *            sql语句
	 * @param data
	 *            参数；
	 * 
	 */
	public int getCount(String sqlstr, IData data) {
		int value = 0;
		try {
			QueryRunner qRunner = new QueryRunner();
			String sqlToUse = daoHelper.getCountSql(sqlstr);
			// The named-parameter path parses the count SQL, not the raw SQL, so it also sees any
			// placeholders the count wrapper contains.
			ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlToUse);
			SqlParameterSource paramSource = new MapSqlParameterSource(data);
			// substituteNamedParameters gives the SQL with named placeholders replaced by
			// positional ones. buildValueArray then pulls the matching values out of data in the
			// same order.
			String sqlToUse2 = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
			Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
			Object obj = qRunner.query(conn, sqlToUse2, params,	new ScalarHandler(1));
			value = StringUtil.rebackInt(obj);
		} catch (Exception e) {
			throw new DalException(e);
		}
		return value;
	}

	/**
	 * 根据条件获取一条记录
	 * 
	 * @param sqlstr
	 *            (类型:String)--- sql语句
	 * @param clazz
	 *            (类型Class) --- 要转换的对象类
	 * @return T
	 * @throws DalException
	 * 
	 */
	@SuppressWarnings("unchecked")
	public <T> T get4class(String sqlstr, Class<T> clazz) {
		T obj= null;
		try {
			QueryRunner qRunner = new QueryRunner();
			// BeanHandler maps the first row of the result onto a new instance of clazz.
			obj = (T) qRunner.query(conn, sqlstr, new BeanHandler(clazz));
		} catch (Exception e) {
			throw new DalException(e);
		}
		return obj;
	}

	/**
	 * 根据条件获取一条记录
	 * 
	 * @param sqlstr
	 * @param param
	 *            (类型:Parameter)--- sql参数
	 * @param clazz
	 *            (类型Class) --- 要转换的对象类
	 * @return T
	 * 
	 */
	@SuppressWarnings("unchecked")
	public <T> T get4class(String sqlstr, Parameter param, Class<T> clazz) {
		T obj= null;
		try {
			QueryRunner qRunner = new QueryRunner();
			// The Parameter values are bound positionally, in list order, to the '?' markers in
			// sqlstr.
			obj = (T) qRunner.query(conn, sqlstr, param.toArray(),
					new BeanHandler(clazz));
		} catch (Exception e) {
			throw new DalException(e);
		}
		return obj;
	}

	/**
	 * 根据条件获取一条记录
	 * 
	 * @param sqlstr
	 * @param data --- sql参数
	 * @param clazz (类型Class) --- 要转换的对象类
	 * @return T
	 * 
	 */
	@SuppressWarnings("unchecked")
	public <T> T get4class(String sqlstr, IData data, Class<T> clazz) {
		T obj= null;
		try {
			QueryRunner qRunner = new QueryRunner();
			// The same named-to-positional rewrite as in getCount(String, IData), applied to the
			// caller's SQL directly.
			ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
			SqlParameterSource paramSource = new MapSqlParameterSource(data);
			String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
			Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
			obj = (T) qRunner.query(conn, sqlToUse, params, new BeanHandler(clazz));
			
		} catch (Exception e) {
			throw new DalException(e);
		}
		return obj;
	}

	/**
	 * 根据条件获取一条记录，且返回指定列的值，当sql的字段名称与需求不一致时使用
	 * 
	 * @param sqlstr
	 *            (类型:String) --- 要执行的查询SQL
	 * @param columnName
	 *            (类型:String) --- 指定列
	 * @return int
	 * @throws DalException
	 */
	@SuppressWarnings("unchecked")
	public int get4int(String sqlstr, String columnName) {
		int result = 0;
		try {
			QueryRunner qRunner = new QueryRunner();
			// ScalarHandler(columnName) picks the named column of the first row, so the query may
			// return several columns.
			Object obj = qRunner.query(conn, sqlstr, new ScalarHandler(
					columnName));
			// rebackInt converts the column value to an int.
			result = StringUtil.rebackInt(obj);
		} catch (Exception e) {
			throw new DalException(e);
		}
		return result;
	}

	/**
	 * 根据条件获取一条记录，且返回指定列的值
	 * 
	 * @param sqlstr
	 *            (类型:String) --- 要执行的查询SQL
	 * @param columnName
	 *            (类型:String) --- 指定列
	 * @param param
	 *            (类型:Parameter) --- SQL参数
	 * @return int
	 * @throws DalException
	 */
	public int get4int(String sqlstr, String columnName, Parameter param) {
		int result = 0;
		try {
			QueryRunner qRunner = new QueryRunner();
			Object obj = qRunner.query(conn, sqlstr, param.toArray(),
					new ScalarHandler(columnName));
			result = StringUtil.rebackInt(obj);
		} catch (Exception e) {
			throw new DalException(e);
		}
		return result;
	}
	
	
	
	/**
	 * 根据条件获取一条记录，且返回指定列的值
	 * 
	 * @param sqlstr
	 *            (类型:String) --- 要执行的查询SQL
	 * @param columnName
	 *            (类型:String) --- 指定列
	 * @param data
	 *            (类型:IData) --- SQL参数
	 * @return int
	 * @throws DalException
	 */
	@SuppressWarnings("unchecked")
	public int get4int(String sqlstr, String columnName, IData data) {
		int result = 0;
		try {
			QueryRunner qRunner = new QueryRunner();
			// The named placeholders are resolved from data before the single column is read.
			ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
			SqlParameterSource paramSource = new MapSqlParameterSource(data);
			String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
			Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
			Object obj = qRunner.query(conn, sqlToUse, params, new ScalarHandler(columnName));
			result = StringUtil.rebackInt(obj);
		} catch (Exception e) {
			throw new DalException(e);
		}
		return result;
	}

	/**
	 * 根据条件获取一条记录，且返回指定列的值，当sql的字段名称与需求不一致时使用
	 * 
	 * @param sqlstr
	 *            (类型:String) --- 要执行的查询SQL
	 * @param columnName
	 *            (类型:String) --- 指定列
	 * @return String
	 * @throws DalException
	 */
	public String get4string(String sqlstr, String columnName) {
		String result = null;
		try {
			QueryRunner qRunner = new QueryRunner();
			Object obj = qRunner.query(conn, sqlstr, new ScalarHandler(
					columnName));
			// The named column's value is returned as a String through rebackStr.
			result = StringUtil.rebackStr(obj);
		} catch (Exception e) {
			throw new DalException(e);
		}
		return result;
	}

	/**
	 * 根据条件获取一条记录，且返回指定列的值
	 * 
	 * @param sqlstr
	 *            (类型:String) --- 要执行的查询SQL
	 * @param columnName
	 *            (类型:String) --- 指定列
	 * @param param
	 *            (类型:Parameter) --- SQL参数
	 * @return String
	 * @throws DalException
	 */
	public String get4string(String sqlstr, String columnName, Parameter param) {
		String result = null;
		try {
			QueryRunner qRunner = new QueryRunner();
			Object obj = qRunner.query(conn, sqlstr, param.toArray(),
					new ScalarHandler(columnName));
			result = StringUtil.rebackStr(obj);
		} catch (Exception e) {
			throw new DalException(e);
		}
		return result;
	}
	
	/**
	 * 根据条件获取一条记录，且返回指定列的值
	 * 
	 * @param sqlstr
	 *            (类型:String) --- 要执行的查询SQL
	 * @param columnName
	 *            (类型:String) --- 指定列
	 * @param data
	 *            (类型:IData) --- SQL参数
	 * @return String
	 * @throws DalException
	 */
	@SuppressWarnings("unchecked")
	public String get4string(String sqlstr, String columnName, IData data) {
		String result = null;
		try {
			QueryRunner qRunner = new QueryRunner();
			// The same named-parameter rewrite, followed by a string conversion of the chosen
			// column.
			ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
			SqlParameterSource paramSource = new MapSqlParameterSource(data);
			String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
			Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
			Object obj = qRunner.query(conn, sqlToUse, params, new ScalarHandler(columnName));
			result = StringUtil.rebackStr(obj);
		} catch (Exception e) {
			throw new DalException(e);
		}
		return result;
	}
	
	/**
	 * JAVABEAN新增单条数据
	 * 
	 * @param tableName
	 *            (类型:String) --- 表名
	 * @param data
	 *            (类型:IData) --- 新增数据
	 * @return int
	 * @throws DalException
	 */
	public int insert(String tableName, IData data) {
		int result = -1;
		try {
			QueryRunner qRunner = new QueryRunner();
			// The dialect builds the INSERT from the table name and the data. Element 0 of the
			// returned array is the SQL text and element 1 is the Parameter holding the values in
			// column order.
			Object[] insobjs = daoHelper.getObjectsByInsert(connectionHolder, tableName, data);
			String sqlstr = insobjs[0].toString();
			Parameter param = (Parameter) insobjs[1];
			logger.debug("sqlstr:{}", new Object[] { sqlstr });
			logger.debug("param:{}", param.toArray());
			// Returns the JDBC update count of the single INSERT.
			result = qRunner.update(conn, sqlstr, param.toArray());
		} catch (Exception e) {
			throw new DalException(e);
		}
		return result;
	}

	/**
	 * JAVABEAN新增多条数据
	 * 
	 * @param tableName
	 *            (类型:String) --- 表名
	 * @param dataset
	 *            (类型:IDataset) --- 新增数据集
	 * @return int[]
	 * @throws DalException
	 */
	public int[] insert(String tableName, IDataset dataset) {
		// An empty dataset returns null, not an empty array, and no SQL runs, so callers must
		// check for null.
		if (dataset.size() == 0) {
			return null;
		}
		int[] result = new int[dataset.size()];
		try {
			QueryRunner qRunner = new QueryRunner();
			// For a dataset the dialect returns one shared SQL text plus a Parameter[] with one
			// entry per row. Each row is then executed as its own statement on the same
			// connection.
			Object[] insobjs = daoHelper.getObjectsByInsert(connectionHolder, tableName, dataset);
			String sqlstr = insobjs[0].toString();
			Parameter[] params = (Parameter[]) insobjs[1];
			for (int i = 0; i < params.length; i++) {
				// result is sized from dataset.size(), while the loop runs over params.length, so
				// the dialect must return no more Parameters than there are rows.
				result[i] = qRunner.update(conn, sqlstr, params[i].toArray());
			}
		} catch (Exception e) {
			throw new DalException(e);
		}
		return result;
	}

	/**
	 * JAVABEAN修改单条数据
	 * 
	 * @param tableName
	 *            (类型:String) --- 表名
	 * @param data
	 *            (类型:IData) --- 修改数据
	 * @return int
	 * @throws DalException
	 */
	public int update(String tableName, IData data) {
		// Passing null keys leaves the choice of WHERE columns to the dialect's update builder.
		return update(tableName, data, null);
	}

	/**
	 * JAVABEAN修改多条数据
	 * 
	 * @param tableName
	 *            (类型:String) --- 表名
	 * @param dataset
	 *            (类型:IDataset) --- 修改数据集
	 * @return int[]
	 * @throws DalException
	 */
	public int[] update(String tableName, IDataset dataset) {
		return update(tableName, dataset, null);
	}

	/**
	 * JAVABEAN修改单条数据
	 * @param tableName
	 * @param data
	 * @param keys
	 * @return
	 * @throws DalException
	 */
	public int update(String tableName, IData data, String[] keys) {
		// Passing null values hands only the keys on to the five-argument overload.
		return update(tableName, data, keys, null);
	}

	/**
	 * JAVABEAN修改多条数据
	 * @param tableName
	 * @param dataset
	 * @param keys
	 * @return
	 * @throws DalException
	 */
	public int[] update(String tableName, IDataset dataset, String[] keys) {
		// An empty dataset returns null without touching the database.
		if (dataset.size() == 0) {
			return null;
		}
		int[] result = new int[dataset.size()];
		try {
			QueryRunner qRunner = new QueryRunner();
			// Unlike the dataset insert, each list entry carries its own SQL text as well as its
			// Parameter, so rows need not share one statement.
			List<Object[]> updobjs = daoHelper.getObjectsByUpdate(connectionHolder, tableName, dataset, keys);
			for (int i = 0; i < updobjs.size(); i++) {
				Object[] tobj = null;
				tobj = updobjs.get(i);
				String sqlstr = (String) tobj[0];
				Parameter params = (Parameter) tobj[1];
				// result[i] holds the update count of the i-th statement, in the order the dialect
				// returned them.
				result[i] = qRunner.update(conn, sqlstr, params.toArray());
			}
		} catch (Exception e) {
			throw new DalException(e);
		}
		return result;
	}
	
	/**
	 * JAVABEAN修改单条数据
	 * @param tableName
	 * @param data
	 * @param keys
	 * @param values
	 * @return
	 * @throws DalException
	 */
	public int update(String tableName, IData data, String[] keys, String[] values){
		int result = 0;
		try {
			QueryRunner qRunner = new QueryRunner();
			// keys and values, either of which may be null here, are passed unchanged to the
			// dialect, which returns SQL at index 0 and a Parameter at index 1.
			Object[] updobjs = daoHelper.getObjectsByUpdate(connectionHolder, tableName, data, keys, values);
			String sqlstr = updobjs[0].toString();//sql语句
			Parameter param = (Parameter) updobjs[1];
			result = qRunner.update(conn, sqlstr, param.toArray());
		} catch (Exception e) {
			throw new DalException(e);
		}
		return result;
	}

	/**
	 * 执行数据库操作
	 * 
	 * @param sqlstr
	 *            (类型:String) --- 要执行的SQL
	 * @return int
	 * @throws DalException
	 */
	public int execute(String sqlstr) {
		int result = 0;
		try {
			QueryRunner qRunner = new QueryRunner();
			// Runs sqlstr with no parameters and returns the driver's update count.
			result = qRunner.update(conn, sqlstr);
		} catch (Exception e) {
			throw new DalException(e);
		}
		return result;
	}

	/**
	 * JAVABEAN删除单条数据
	 * 
	 * @param tableName
	 *            (类型:String) --- 表名
	 * @param data
	 *            (类型:IData) --- 删除条件
	 * @return int
	 * @throws DalException
	 */
	public int delete(String tableName, IData data) {
		return delete(tableName, data, null);
	}

	/**
	 * JAVABEAN删除多条数据
	 * 
	 * @param tableName
	 *            (类型:String) --- 表名
	 * @param dataset
	 *            (类型:IDataset) --- 删除条件集
	 * @return int[]
	 * @throws DalException
	 */
	public int[] delete(String tableName, IDataset dataset) {
		return delete(tableName, dataset, null);
	}

	/**
	 * JAVABEAN删除单条数据
	 * 
	 * @param tableName
	 *            (类型:String) --- 表名
	 * @param keys
	 *            (类型:String[]) --- 条件列
	 * @param values
	 *            (类型:String[]) --- 条件值
	 * @return int
	 * @throws DalException
	 */
	public int delete(String tableName, String[] keys, String[] values) {
		// DbUtils.getDataByKeys builds an IData from the parallel keys and values arrays. The same
		// keys are then passed on as the condition columns.
		return delete(tableName, DbUtils.getDataByKeys(keys, values), keys);
	}

	/**
	 * JAVABEAN删除单条数据
	 * @param tableName
	 * @param data
	 * @param keys
	 * @return
	 * @throws DalException
	 */
	public int delete(String tableName, IData data, String[] keys) {
		int result = 0;
		try {
			QueryRunner qRunner = new QueryRunner();
			// The dialect builds the DELETE, with its condition, from the data and keys.
			Object[] delobjs = daoHelper.getObjectsByDelete(connectionHolder, tableName, data, keys);
			String sqlstr = delobjs[0].toString();
			logger.debug("-----delete(String tableName, IData data, String[] keys)---sqlstr---------:" + sqlstr);
			Parameter param = (Parameter) delobjs[1];
			// The driver's row count is discarded. The method returns 1 whenever the statement
			// runs without an exception, even if no row matched.
			qRunner.update(conn, sqlstr, param.toArray());
			result = 1;
		} catch (Exception e) {
			throw new DalException(e);
		}
		return result;
	}
	
	/**
	 * JAVABEAN删除全部数据
	 * @param tableName
	 * @return
	 * @throws DalException
	 */
	public int delete(String tableName){
		int result = 0;
		try {
			QueryRunner qRunner = new QueryRunner();
			// The dialect supplies the unconditional delete SQL for the table. As with the keyed
			// delete, 1 means the statement ran, not how many rows went.
			String sqlstr = daoHelper.getDeleteSql(tableName);
			qRunner.update(conn, sqlstr);
			result = 1;
		} catch (Exception e) {
			throw new DalException(e);
		}
		return result;
	}

	/**
	 * JAVABEAN删除多条数据
	 * 
	 * @param tableName
	 *            (类型:String) --- 表名
	 * @param dataset
	 *            (类型:IDataset) --- 删除条件集
	 * @param keys
	 *            (类型:String[]) --- 条件列
	 * @return int[]
	 * @throws DalException
	 */
	public int[] delete(String tableName, IDataset dataset, String[] keys) {
		// An empty dataset returns null before any SQL is built.
		if (dataset.size() == 0) {
			return null;
		}
		int[] result = new int[dataset.size()];
		try {
			QueryRunner qRunner = new QueryRunner();
			Object[] delobjs = daoHelper.getObjectsByDelete(connectionHolder, tableName, dataset, keys);
			String sqlstr = delobjs[0].toString();
			Parameter[] params = (Parameter[]) delobjs[1];
			// The array is sized again from the dialect's Parameter count, so its length follows
			// the statements actually run.
			result = new int[params.length];
			for (int i = 0; i < params.length; i++) {
				qRunner.update(conn, sqlstr, params[i].toArray());
				// Each slot is set to 1 once its DELETE has run, not to the number of rows
				// removed.
				result[i] = 1;
			}
		} catch (Exception e) {
			throw new DalException(e);
		}
		return result;
	}
	
	/**
	 * 获取指定表的字段信息
	 * @param tableName
	 * @return
	 */
	public IData queryColumn(String tableName){	
		IData result = null;
		// Column information comes from MetaDataCache through the holder, not from a query issued
		// here. Nothing is wrapped in DalException on this path.
		result = MetaDataCache.getColumnsByResult(connectionHolder, tableName);
		return result;
	}

	/**
	 * JAVABEAN单表主键查询
	 * 
	 * @param tableName
	 * @param data
	 *            (类型:IData)
	 * @return IData
	 * @throws DalException
	 */
	public IData queryByPK(String tableName, IData data) {
		return queryByPK(tableName, data, null);
	}

	/**
	 * JAVABEAN单表主键查询
	 * 
	 * @param tableName
	 * @param keys
	 * @param values
	 * @return
	 * @throws DalException
	 */
	public IData queryByPK(String tableName, String[] keys, String[] values) {
		return queryByPK(tableName, DbUtils.getDataByKeys(keys, values), keys);
	}

	/**
	 * JAVABEAN单表主键查询
	 * 
	 * @param tableName
	 * @param data
	 * @param keys
	 * @return
	 * @throws DalException
	 */
	public IData queryByPK(String tableName, IData data, String[] keys) {
		IData result = null;
		try {
			QueryRunner qRunner = new QueryRunner();
			// The dialect builds a SELECT on the key columns. It returns the SQL at index 0 and
			// the bound values at index 1.
			Object[] qryobjs = daoHelper.getObjectsByQuery(connectionHolder, tableName, data, keys);
			String sqlToUse = (String)qryobjs[0];
			Parameter param = (Parameter) qryobjs[1];
			// MapHandler returns the first row as a map, and the cast requires that map to be an
			// IData.
			result = (IData) qRunner.query(conn, sqlToUse, param.toArray(), new MapHandler());
		} catch (Exception e) {
			throw new DalException(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 执行数据库查询
	 * 
	 * @param sqlstr
	 *            (类型:String) --- 要执行的查询SQL
	 * @param clazz
	 *            (类型Class) --- 要转换的对象类型
	 * @return List<T>
	 * @throws DalException
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> query4class(String sqlstr, Class<T> clazz) {
		List<T> list = null;
		try {
			QueryRunner qRunner = new QueryRunner();
			// BeanListHandler maps every row to a new instance of clazz.
			list = (List<T>) qRunner.query(conn, sqlstr, new BeanListHandler(
					clazz));
		} catch (Exception e) {
			throw new DalException(e);
		}
		return list;
	}

	/**
	 * 执行数据库查询
	 * 
	 * @param sqlstr
	 *            (类型:String) --- 要执行的查询SQL
	 * @param param
	 *            (类型:Parameter) --- 查询参数
	 * @param clazz
	 *            (类型Class) --- 要转换的对象类型
	 * @return List<T>
	 * @throws DalException
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> query4class(String sqlstr, Parameter param, Class<T> clazz) {
		List<T> list = null;
		try {
			QueryRunner qRunner = new QueryRunner();
			list = (List<T>) qRunner.query(conn, sqlstr, param.toArray(),
					new BeanListHandler(clazz));
		} catch (Exception e) {
			throw new DalException(e);
		}
		return list;
	}

	/**
	 * 执行数据库查询
	 * 
	 * @param sqlstr
	 * @param data
	 * @param clazz
	 * @return List<T>
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> query4class(String sqlstr, IData data, Class<T> clazz) {
		List<T> list = null;
		try {
			QueryRunner qRunner = new QueryRunner();
			ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
			SqlParameterSource paramSource = new MapSqlParameterSource(data);
			String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
			Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
			// The named placeholders are resolved from data, then all rows are mapped to clazz.
			list = (List<T>) qRunner.query(conn, sqlToUse, params, new BeanListHandler(clazz));
		} catch (Exception e) {
			throw new DalException(e);
		}
		return list;
	}

	/**
	 * 数据库查询结果封装成JAVABEAN，可按分页对象分页查询
	 * 
	 * @param sqlstr
	 *            要执行的SQL语句
	 * @param page
	 *            分页对象
	 * @param clazz
	 *            (类型Class) --- 要转换的对象类型
	 * @return List<T>
	 * @throws DalException
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> query4class(String sqlstr, Pagination page, Class<T> clazz) {
		List<T> list = null;
		boolean isrange = (page != null && page.isRange());// 是否分页
		// The count query runs before the check on page, so it runs even when page is null or
		// paging is off.
		int num = getCount(sqlstr);// 记录条数
		// 统计列表X_COUNT
		int count = isrange ? page.getCount() : (page != null && page.isNeedCount() ? num : 0);
		boolean isbatch = (page != null && page.isBatch());// 是否为超大数据集
		if (isrange) {
			page.setCount(num);
			
			// The page total is rounded up. For example, 23 rows with size 10 gives 23 % 10 = 3,
			// so allPage = 2 + 1 = 3, while 20 rows gives exactly 2. A page size of 0 throws
			// ArithmeticException here, outside the try block, so it is not wrapped.
			if((num % page.getSize()) == 0){
				page.setAllPage(num / page.getSize());
			}else{
				page.setAllPage((num / page.getSize()) + 1);
			}
			
			// A current page beyond the last page is pulled back to the last page. For example,
			// page 5 of 3 becomes page 3. When there are no rows, allPage is 0 and the current
			// page is set to 0.
			if(page.getCurrPage() > page.getAllPage()){
				if(page.getAllPage() == 0){
					page.setCurrPage(0);
				}else{
					page.setCurrPage(page.getAllPage());
				}				
			}
			// The range passed to the dialect is start to start + size. It is read after the clamp
			// above, so getStart sees the corrected current page.
			sqlstr = daoHelper.getPagingSql(sqlstr, page.getStart(),page.getStart() + page.getSize());
		}
		try {
			QueryRunner qRunner = new QueryRunner();
			list = (List<T>) qRunner.query(conn, sqlstr, new BeanListHandler(
					clazz));
		} catch (Exception e) {
			throw new DalException(e);
		}
		return list;
	}

	/**
	 * 数据库查询结果封装成JAVABEAN，可按分页对象分页查询
	 * 
	 * @param sqlstr
	 *            要执行的SQL语句
	 * @param param
	 *            (类型:Parameter) --- sql参数数组
	 * @param page
	 *            分页对象
	 * @param clazz
	 *            (类型Class) --- 要转换的对象类型
	 * @return List<T>
	 * @throws DalException
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> query4class(String sqlstr, Parameter param,
			Pagination page, Class<T> clazz) {
		List<T> list = null;
		boolean isrange = (page != null && page.isRange());// 是否分页
		// The count uses the same positional parameters as the data query.
		int num = getCount(sqlstr, param);// 记录条数
		// 统计列表X_COUNT
		int count = isrange ? page.getCount() : (page != null && page.isNeedCount() ? num : 0);
		boolean isbatch = (page != null && page.isBatch());// 是否为超大数据集
		if (isrange) {
			page.setCount(num);
			if((num % page.getSize()) == 0){
				page.setAllPage(num / page.getSize());
			}else{
				page.setAllPage((num / page.getSize()) + 1);
			}
			
			if(page.getCurrPage() > page.getAllPage()){
				if(page.getAllPage() == 0){
					page.setCurrPage(0);
				}else{
					page.setCurrPage(page.getAllPage());
				}				
			}
			// The same param object goes to the dialect and then to the query. Any values the
			// dialect adds to it for the range are therefore bound as well.
			sqlstr = daoHelper.getPagingSql(sqlstr, param, page.getStart(),
					page.getStart() + page.getSize());
		}
		try {
			QueryRunner qRunner = new QueryRunner();
			list = (List<T>) qRunner.query(conn, sqlstr, param.toArray(),
					new BeanListHandler(clazz));
		} catch (Exception e) {
			throw new DalException(e);
		}
		return list;
	}

	/**
	 * 数据库查询结果封装成JAVABEAN，可按分页对象分页查询
	 * 
	 * @param sqlstr
	 *            要执行的SQL语句
	 * @param data
	 *                参数
	 * @param page
	 *            分页对象
	 * @param clazz
	 *            (类型Class) --- 要转换的对象类型
	 * @return List<T>
	 * @throws DalException
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> query4class(String sqlstr, IData data,
			Pagination page, Class<T> clazz) {
		List<T> list = null;
		boolean isrange = (page != null && page.isRange());// 是否分页
		// The count comes from the named-parameter count overload using the same data map.
		int num = getCount(sqlstr, data);// 记录条数
		// 统计列表X_COUNT
		int count = isrange ? page.getCount() : (page != null && page.isNeedCount() ? num : 0);
		boolean isbatch = (page != null && page.isBatch());// 是否为超大数据集
		if (isrange) {
			page.setCount(num);
			if((num % page.getSize()) == 0){
				page.setAllPage(num / page.getSize());
			}else{
				page.setAllPage((num / page.getSize()) + 1);
			}
			
			if(page.getCurrPage() > page.getAllPage()){
				if(page.getAllPage() == 0){
					page.setCurrPage(0);
				}else{
					page.setCurrPage(page.getAllPage());
				}				
			}
			// data is handed to the dialect before the named placeholders are parsed. Any range
			// values it places there are resolved in the parse below.
			sqlstr = daoHelper.getPagingSql(sqlstr, data, page.getStart(), page.getStart() + page.getSize());
		}
		try {
			QueryRunner qRunner = new QueryRunner();
			// The parse runs on the paged SQL, so placeholders added by the paging clause are
			// included.
			ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
			SqlParameterSource paramSource = new MapSqlParameterSource(data);
			String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
			Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
			list = (List<T>) qRunner.query(conn, sqlToUse, params, new BeanListHandler(clazz));
		} catch (Exception e) {
			throw new DalException(e);
		}
		return list;
	}

	/**
	 * 
	 * @param sqlstr
	 *            String 要处理的sql语句
	 * @return IDataset 列表显示
	 */
	public IDataset queryList(String sqlstr) {
		IDataset dataset = new DatasetList();
		try {
			QueryRunner qRunner = new QueryRunner();
			// MapListHandler turns every row into a map. The rows are then copied one by one into
			// a DatasetList to get the IDataset type.
			List result = (List) qRunner.query(conn, sqlstr, new MapListHandler());
			for (int i = 0; i < result.size(); i++) {
				dataset.add(result.get(i));
			}

		} catch (Exception e) {
			// Unlike most methods here, the cause's message is also passed to DalException.
			throw new DalException(e.getMessage(), e);
		}
		return dataset;
	}

	/**
	 * 
	 * @param sqlstr
	 *            String 要处理的sql语句
	 * @param param
	 *            (类型:Parameter) --- sql参数数组
	 * @return IDataset 列表显示
	 */
	public IDataset queryList(String sqlstr, Parameter param) {
		// A null Parameter falls back to the unparameterised query instead of failing on toArray.
		if (param == null) {
			return queryList(sqlstr);
		}
		IDataset dataset = new DatasetList();
		try {
			QueryRunner qRunner = new QueryRunner();

			List result = (List) qRunner.query(conn, sqlstr, param.toArray(),
					new MapListHandler());
			for (int i = 0; i < result.size(); i++) {
				dataset.add(result.get(i));
			}
		} catch (Exception e) {
			throw new DalException(e.getMessage(), e);
		}
		return dataset;

	}
	
	/**
	 * 
	 * @param sqlstr
	 *            String 要处理的sql语句
	 * @param data
	 *            (类型:IData) --- sql参数
	 * @return IDataset 列表显示
	 */
	public IDataset queryList(String sqlstr, IData data) {
		// A null data map falls back to the plain query, so SQL with named placeholders would then
		// run unresolved.
		if (data == null) {
			return queryList(sqlstr);
		}
		IDataset dataset = new DatasetList();
		try {					
			QueryRunner qRunner = new QueryRunner();
			ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
			SqlParameterSource paramSource = new MapSqlParameterSource(data);
			String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
			Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
			List result = (List) qRunner.query(conn, sqlToUse, params, new MapListHandler());
			
			for (int i = 0; i < result.size(); i++) {
				dataset.add(result.get(i));
			}
		} catch (Exception e) {
			throw new DalException(e.getMessage(), e);
		}
		return dataset;

	}
	
	
	/**
	 * 按条件查找并按条件分页
	 * 
	 * @param sqlstr
	 *            String 要处理的sql语句
	 * @param param
	 *            (类型:Parameter) --- sql参数数组
	 * @param page
	 *            Pagination --- 分页对象
	 * @return IDataset 列表显示
	 */
	public IDataset queryList(String sqlstr, Parameter param, Pagination page) {
		IDataset dataset = new DatasetList();
		// Count-only mode skips the data query and returns one row holding the count as a string.
		// For example, 23 matches gives X_SELCOUNT = "23".
		if (page != null && page.isOnlyCount()) {
			DatasetList list = new DatasetList();
			IData tmp = new DataMap();
			tmp.put("X_SELCOUNT", String.valueOf(param != null ? getCount(sqlstr, param) : getCount(sqlstr)));
			list.add(tmp);
			return list;
		}
		boolean isrange = (page != null && page.isRange());// 是否分页
		int num = 0;
		// The row count is always fetched, even with no page, because batch and range mode both
		// need it.
		if (param != null) {
			num = getCount(sqlstr, param);// 记录条数
		} else {
			num = getCount(sqlstr);// 记录条数
		}
		// This reads page.getCount() before page.setCount(num) below. In range mode the dataset
		// therefore carries the count the caller put in the page, while needCount without range
		// gives the fresh num.
		int count = isrange ? page.getCount() : (page != null && page.isNeedCount() ? num : 0);// 统计列表X_COUNT
		boolean isbatch = (page != null && page.isBatch());// 是否为超大数据集
		// Batch mode takes precedence over range paging and returns the whole result, read in
		// chunks of the page size.
		if (isbatch) {
			return getTotalDataset(sqlstr, param, num, page.getSize());
		}
		if (isrange) {
			// The dialect's paging call takes a Parameter, so an empty one is created when the
			// caller passed none.
			if (param == null) {
				param = new Parameter();
			}
			page.setCount(num);			
			
			if((num % page.getSize()) == 0){
				page.setAllPage(num / page.getSize());
			}else{
				page.setAllPage((num / page.getSize()) + 1);
			}
			
			if(page.getCurrPage() > page.getAllPage()){
				if(page.getAllPage() == 0){
					page.setCurrPage(0);
				}else{
					page.setCurrPage(page.getAllPage());
				}				
			}
			sqlstr = daoHelper.getPagingSql(sqlstr, param, page.getStart(), page.getStart() + page.getSize());
		}
		try {
			QueryRunner qRunner = new QueryRunner();
			List result = null;
			// param can still be null here when neither range nor batch mode applied.
			if (param != null) {
				result = (List) qRunner.query(conn, sqlstr, param.toArray(),
						new MapListHandler());
			} else {
				result = (List) qRunner.query(conn, sqlstr,
						new MapListHandler());
			}
			for (int i = 0; i < result.size(); i++) {
				dataset.add(result.get(i));
			}
			// The total stored on the dataset is 0 unless range or needCount mode set count above.
			dataset.setCount(count);
		} catch (Exception e) {
			throw new DalException(e.getMessage(), e);
		}
		return dataset;

	}

	/**
	 * 按条件查找并按条件分页
	 * 
	 * @param sqlstr
	 *            String 要处理的sql语句
	 * @param data
	 *            (类型:IData)
	 * @param page
	 *            Pagination --- 分页对象
	 * @return IDataset 列表显示
	 */
	public IDataset queryList(String sqlstr, IData data, Pagination page) {
		IDataset dataset = new DatasetList();
		if (page != null && page.isOnlyCount()) {
			DatasetList list = new DatasetList();
			IData tmp = new DataMap();
			// The count uses the named-parameter overload, with data passed as given.
			tmp.put("X_SELCOUNT", String.valueOf(getCount(sqlstr, data)));
			list.add(tmp);
			return list;
		}
		int num = 0;
		num = getCount(sqlstr, data);// 记录条数
		boolean isrange = false;
		int count = 0;
		boolean isbatch = false;
		// Unlike the Parameter overload, any non-null page sets count to the fresh row count,
		// whether or not needCount is set.
		if (page != null) {
			isrange = page.isRange();
			count = num;
			isbatch = page.isBatch();// 是否为超大数据集
		}
		if (isbatch) {
			// count equals num here, because isbatch can only be true when page is non-null.
			return getTotalDataset(sqlstr, data, count, page.getSize());
		}
		if (isrange) {
			// An empty map gives the dialect's paging call somewhere to work with when no data was
			// passed.
			if (data == null) {
				data = new DataMap();
			}
			page.setCount(num);			
			
			if((num % page.getSize()) == 0){
				page.setAllPage(num / page.getSize());
			}else{
				page.setAllPage((num / page.getSize()) + 1);
			}
			
			if(page.getCurrPage() > page.getAllPage()){
				if(page.getAllPage() == 0){
					page.setCurrPage(0);
				}else{
					page.setCurrPage(page.getAllPage());
				}				
			}
			sqlstr = daoHelper.getPagingSql(sqlstr, data, page.getStart(), page.getStart() + page.getSize());
		}
		try {
			QueryRunner qRunner = new QueryRunner();
			// The named placeholders are parsed after paging, so the paging clause's placeholders
			// resolve from the same map.
			ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
			SqlParameterSource paramSource = new MapSqlParameterSource(data);
			String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
			Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
			List result = (List) qRunner.query(conn, sqlToUse, params, new MapListHandler());
			for (int i = 0; i < result.size(); i++) {
				dataset.add(result.get(i));
			}
			dataset.setCount(count);
		} catch (Exception e) {
			throw new DalException(e.getMessage(), e);
		}
		return dataset;

	}

	/**
	 * 执行数据库服务函数
	 * 
	 * @param name
	 *            String --- 函数名称
	 * @param params
	 *            List<ParamItem> --- 函数参数
	 * @param returnType
	 *            DataType --- 返回值类型
	 * @return IData --- 封装参数以及返回结果
	 */
	public IData callFunc(String name, List<ParamItem> params, FieldDataType.DataType returnType) {
		// The function call is passed straight to the dialect with the holder. Exceptions are not
		// wrapped here.
		return daoHelper.callFunc(connectionHolder, name, params, returnType);
	}

	/**
	 * 用于执行存储过程，并且可以获取返回值
	 * 
	 * @param name
	 *            String --- 存储过程名称
	 * @param params
	 *            List<ParamItem> --- 存过参数
	 * @return IData
	 */
	public IData callProc(String name, List<ParamItem> params) {
		// The procedure call goes entirely to the dialect, which returns the packaged parameters
		// and results as an IData.
		return daoHelper.callProc(connectionHolder, name, params);
	}

	/**
	 * Flags the dataset to be stored in serialized batches with the given page count and size. It
	 * also creates a directory named by the dataset's serializable id under its serializable path;
	 * mkdir creates only that last level, and its boolean result is not checked.
	 */
	private void setDatasetSerializable(IDataset dataset, int pageCount,
			int pageSize) {
		dataset.setSerializable(true);
		dataset.setBatchSerializable(true);
		dataset.setBatchPageCount(pageCount);
		dataset.setBatchPageSize(pageSize);
		File file = new File(dataset.getSerializablePath() + "/"
				+ dataset.getSerializableId());
		if (!file.exists()) {
			file.mkdir();
		}
	}

	private IDataset getTotalDataset(String sqlstr, Parameter param,
			int rowCount, int maxPageSize) {
		IDataset dataset = new DatasetList();
		// This is ceiling division for the number of chunks. For example, 23 rows with a chunk
		// size of 10 gives (23 + 9) / 10 = 3, and 0 rows gives 0 chunks and an empty dataset.
		int pageCount = (rowCount + maxPageSize - 1) / maxPageSize;
		// Serialization is switched on only when the rows span more than one chunk.
		if (pageCount > 1) {
			setDatasetSerializable(dataset, pageCount, maxPageSize);// 如果查询出来的结果大于一页的结果，则启用序列化
		}
		for (int i = 0; i < pageCount; i++) {
			// A fresh copy of the caller's parameters is used for each chunk, so anything the
			// dialect appends for one chunk's range is not carried into the next.
			Parameter subparam = new Parameter();
			if (param != null) {
				subparam.addAll(param);
			}
			// Chunk i covers the range i*size to i*size+size. For example, with size 10, chunk 2
			// asks for 20 to 30.
			String subsql = daoHelper.getPagingSql(sqlstr, subparam,
					(i * maxPageSize), (i * maxPageSize + maxPageSize));
			queryList(subsql, subparam);
			// Each chunk is fetched through queryList(String, Parameter) and appended to the
			// combined dataset in chunk order.
			dataset.addAll(queryList(subsql, subparam));
		}

		return dataset;
	}
	
	/**
	 * This is the IData counterpart of the chunked read above. It uses the same ceiling division,
	 * the same serialization threshold and the same per-chunk range.
	 */
	private IDataset getTotalDataset(String sqlstr, IData param, int rowCount, int maxPageSize) {
		IDataset dataset = new DatasetList();
		int pageCount = (rowCount + maxPageSize - 1) / maxPageSize;
		if (pageCount > 1) {
			setDatasetSerializable(dataset, pageCount, maxPageSize);// 如果查询出来的结果大于一页的结果，则启用序列化
		}
		for (int i = 0; i < pageCount; i++) {
			// putAll copies the caller's map into a new DataMap for each chunk, so entries the
			// dialect adds stay local to that chunk.
			IData subparam = new DataMap();
			if (param != null) {
				subparam.putAll(param);
			}
			String subsql = daoHelper.getPagingSql(sqlstr, subparam,(i * maxPageSize), (i * maxPageSize + maxPageSize));
			queryList(subsql, subparam);
			// The rows of each chunk come from queryList(String, IData) and are appended in order.
			dataset.addAll(queryList(subsql, subparam));
		}

		return dataset;
	}
	

}
