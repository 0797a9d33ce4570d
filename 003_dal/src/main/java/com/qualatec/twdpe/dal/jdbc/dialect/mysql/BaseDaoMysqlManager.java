/*
 * Runs MySQL reads, writes, counts, sequence lookups and stored routine calls over one JDBC
 * connection held for the object's lifetime. Every database method makes a new QueryRunner, gets
 * its SQL either from the caller or from MysqlDaoHelper, and runs it on that connection, turning
 * any exception into a DalException. Parameters come in three forms: none, a positional Parameter,
 * or an IData whose named parameters NamedParameterUtils rewrites into ? placeholders plus a value
 * array. Paged queries first run a count through getCount, write the totals back into the
 * Pagination, and then let the helper wrap the SQL with paging bounds. Batch mode fetches every
 * page in turn into one dataset.
 */
package com.qualatec.twdpe.dal.jdbc.dialect.mysql;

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

/**
 * 封装一个类来屏蔽数据库平台的差异，以方便持久化对象可以运行于不同的数据库平台,mysql实现
 *
 */
public class BaseDaoMysqlManager {

    /** 运行日志 */
    private final static Logger logger = LoggerFactory.getLogger(BaseDaoMysqlManager.class);

    /** 数据库连接对象 */
    private Connection conn;

    /**
     * All database work in this class goes through this connection; it is stored as given, with no
     * null check.
     */
    public BaseDaoMysqlManager(Connection conn) {
        this.conn = conn;
    }

    /**
     * 取系统日期
     * 
     * @return
     */
    public String getSysDate() {
        // Reads the timestamp from the database through getCurrentTime, so the date is the
        // server's, not the JVM's.
        java.sql.Timestamp time = getCurrentTime();
        try {
            // A null timestamp gives a null string rather than an exception; formatting errors are
            // rethrown as DalException.
            return time == null ? null : DateUtil.decodeTimestamp("yyyy-MM-dd", time);
        } catch (Exception e) {
            throw new DalException(e);
        }
    }

    /**
     * 取系统时间
     * 
     * @return
     */
    public String getSysTime() {
        // Same as getSysDate but keeps the time of day, formatted to the second.
        java.sql.Timestamp time = getCurrentTime();
        try {
            return time == null ? null : DateUtil.decodeTimestamp("yyyy-MM-dd HH:mm:ss", time);
        } catch (Exception e) {
            throw new DalException(e);
        }
    }

    /**
     * 取系统时间
     * 
     * @return
     */
    public Timestamp getCurrentTime() {
        // result stays null only if the scalar query yields no value; a query failure throws
        // instead.
        java.sql.Timestamp result = null;

        try {
            QueryRunner qRunner = new QueryRunner();
            String sqlstr = MysqlDaoHelper.getCurrentTimeSql();
            // ScalarHandler(1) takes the first column of the first row; if the driver returns a
            // type other than Timestamp, the cast throws ClassCastException, which the catch turns
            // into DalException.
            result =(Timestamp) qRunner.query(conn, sqlstr, new ScalarHandler<Object>(1));
        } catch (Exception e) {
            throw new DalException(e);
        }

        return result;
    }

    /**
     * 取序列
     * 
     * @param eparchy_code
     * @param sequence
     * @return String
     */
    public String getSequence(String eparchy_code, String sequence) {
        String value = null;
        String sqlToUse = null;

        // A null eparchy_code selects the helper's one-argument SQL, which uses only the sequence
        // name; any other value, including an empty string, uses the two-argument form.
        if (eparchy_code == null) {
            sqlToUse = MysqlDaoHelper.getSequenceSql(sequence);
        } else {

            sqlToUse = MysqlDaoHelper.getSequenceSql(eparchy_code, sequence);
        }
        try {
            QueryRunner qRunner = new QueryRunner();
            Object obj = qRunner.query(conn, sqlToUse, new ScalarHandler<Object>(1));
            // The scalar is turned into a String by StringUtil.rebackStr, so numeric sequence
            // values come back as text.
            value = StringUtil.rebackStr(obj);
        } catch (Exception e) {
            throw new DalException(e);
        }
        return value;
    }

    /**
     * 只用序列名取序列
     * 
     * @param sequence
     * @return
     */
    public String getSequence(String sequence) {

        // Delegates with a null eparchy_code, which takes the name-only branch above.
        return getSequence(null, sequence);
    }

    /**
     * 只用序列名取序列
     * 
     * @param sequence
     * @return
     */
    public int getSequenceInt(String sequence) {
        int value = -1;
        String sqlToUse = null;

        // Always uses the name-only sequence SQL; there is no eparchy_code variant for the int
        // form.
        sqlToUse = MysqlDaoHelper.getSequenceSql(sequence);

        try {
            QueryRunner qRunner = new QueryRunner();
            Object obj = qRunner.query(conn, sqlToUse, new ScalarHandler<Object>(1));
            // The first column is turned into an int by StringUtil.rebackInt.
            value = StringUtil.rebackInt(obj);
        } catch (Exception e) {
            throw new DalException(e);
        }
        return value;
    }

    /**
     * 取计数
     * 
     * @param sqlstr
     * @return
     */
    public int getCount(String sqlstr) {
        int value = 0;

        try {
            QueryRunner qRunner = new QueryRunner();
            // The caller's query is wrapped by getCountSql, so sqlstr must be a complete SELECT;
            // the wrapped count query runs with no parameters.
            String sqlToUse = MysqlDaoHelper.getCountSql(sqlstr);
            Object obj = qRunner.query(conn, sqlToUse, new ScalarHandler<Object>(1));
            value = StringUtil.rebackInt(obj);
        } catch (Exception e) {
            throw new DalException(e);
        }
        return value;
    }

    /**
     * 获取指定语句的计数.
     * 
     * @param sqlstr
     *            String
     * @param param
     *            Parameter
     * @return int
     */
    public int getCount(String sqlstr, Parameter param) {
        int value = 0;

        try {
            QueryRunner qRunner = new QueryRunner();
            // The count SQL keeps the caller's ? placeholders, so the same positional values bind
            // to it; a null param fails at toArray and comes back as DalException.
            String sqlToUse = MysqlDaoHelper.getCountSql(sqlstr);
            Object obj = qRunner.query(conn, sqlToUse, param.toArray(), new ScalarHandler<Object>(1));
            value = StringUtil.rebackInt(obj);
        } catch (Exception e) {
            throw new DalException(e);
        }
        return value;
    }

    /**
     * 获取指定语句的计数.
     * 
     * @param sqlstr
     *            String
     * @param data
     *            IData
     * @return int
     */
    public int getCount(String sqlstr, IData data) {
        int value = 0;

        try {
            QueryRunner qRunner = new QueryRunner();
            // The query is wrapped into count form before named parameters are parsed, so names
            // inside the original query still resolve against data.
            String sqlToUse = MysqlDaoHelper.getCountSql(sqlstr);
            // 初始化sql语句,将命名参数(如:param)换成参数占位符(?)
            ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlToUse);
            // 将参数放入map集合
            SqlParameterSource paramSource = new MapSqlParameterSource(data);
            // 替换sql语句中的占位符
            String sqlToUse2 = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
            // 处理参数,组装成参数数组
            Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);

            // params is ordered to match the ? placeholders produced by the substitution above.
            Object obj = qRunner.query(conn, sqlToUse2, params, new ScalarHandler<Object>(1));
            value = StringUtil.rebackInt(obj);
        } catch (Exception e) {
            throw new DalException(e);
        }
        return value;
    }

    /**
     * 根据传入的sql执行查询
     * 
     * @param sqlstr
     * @return
     */
    public <T> T get4class(String sqlstr, Class<T> clazz) {
        T obj = null;
        try {
            QueryRunner qRunner = new QueryRunner();
            // BeanHandler maps the first result row onto a new instance of clazz.
            obj = qRunner.query(conn, sqlstr, new BeanHandler<T>(clazz));
        } catch (Exception e) {
            throw new DalException(e);
        }
        return obj;
    }

    /**
     * 根据传入的sql执行查询
     * 
     * @param sqlstr
     * @param param
     * @return
     */
    public <T> T get4class(String sqlstr, Parameter param, Class<T> clazz) {
        T obj = null;
        try {
            QueryRunner qRunner = new QueryRunner();
            // Positional values come from param in order; param must not be null.
            obj = (T) qRunner.query(conn, sqlstr, param.toArray(), new BeanHandler<T>(clazz));
        } catch (Exception e) {
            throw new DalException(e);
        }
        return obj;
    }

    /**
     * 根据传入的sql执行查询
     * 
     * @param sqlstr
     * @param data
     * @return
     */
    public <T> T get4class(String sqlstr, IData data, Class<T> clazz) {
        T obj = null;
        try {
            QueryRunner qRunner = new QueryRunner();
            // 初始化sql语句,将命名参数(如:param)换成参数占位符(?)
            ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
            // 将参数放入map集合
            SqlParameterSource paramSource = new MapSqlParameterSource(data);
            // 替换sql语句中的占位符
            String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
            // 处理参数,组装成参数数组
            Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);

            // The named-parameter SQL is rewritten before running, and the row is mapped to clazz
            // as in the other overloads.
            obj = (T) qRunner.query(conn, sqlToUse, params, new BeanHandler<T>(clazz));
        } catch (Exception e) {
            throw new DalException(e);
        }
        return obj;
    }

    /**
     * 根据传入的sql执行查询
     * 
     * @param sqlstr
     * @param columnName
     * @return
     */
    public int get4int(String sqlstr, String columnName) {
        int result = 0;
        try {
            QueryRunner qRunner = new QueryRunner();
            // The scalar is read from the column whose label is columnName, not from a fixed
            // index.
            Object obj = qRunner.query(conn, sqlstr, new ScalarHandler<Object>(columnName));
            result = StringUtil.rebackInt(obj);
        } catch (Exception e) {
            throw new DalException(e);
        }
        return result;
    }

    /**
     * 根据传入的sql执行查询
     * 
     * @param sqlstr
     * @param columnName
     * @return
     */
    public int get4int(String sqlstr, String columnName, Parameter param) {
        int result = 0;
        try {
            QueryRunner qRunner = new QueryRunner();
            // Same lookup as above with positional values bound from param.
            Object obj = qRunner.query(conn, sqlstr, param.toArray(), new ScalarHandler<Object>(columnName));
            result = StringUtil.rebackInt(obj);
        } catch (Exception e) {
            throw new DalException(e);
        }
        return result;
    }

    /**
     * 根据传入的sql执行查询
     * 
     * @param sqlstr
     * @param columnName
     * @return
     */
    public int get4int(String sqlstr, String columnName, IData data) {
        int result = 0;
        try {
            QueryRunner qRunner = new QueryRunner();
            // 初始化sql语句,将命名参数(如:param)换成参数占位符(?)
            ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
            // 将参数放入map集合
            SqlParameterSource paramSource = new MapSqlParameterSource(data);
            // 替换sql语句中的占位符
            String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
            // 处理参数,组装成参数数组
            Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);

            // Named values from data are bound before the column lookup by label.
            Object obj = qRunner.query(conn, sqlToUse, params, new ScalarHandler<Object>(columnName));
            result = StringUtil.rebackInt(obj);
        } catch (Exception e) {
            throw new DalException(e);
        }
        return result;
    }

    /**
     * 根据传入的sql执行查询
     * 
     * @param sqlstr
     * @param columnName
     * @return
     */
    public String get4string(String sqlstr, String columnName) {
        String result = null;
        try {
            QueryRunner qRunner = new QueryRunner();
            // Reads the named column of the first row and turns it into a String.
            Object obj = qRunner.query(conn, sqlstr, new ScalarHandler<Object>(columnName));
            result = StringUtil.rebackStr(obj);
        } catch (Exception e) {
            throw new DalException(e);
        }
        return result;
    }

    /**
     * 根据传入的sql执行查询
     * 
     * @param sqlstr
     * @param columnName
     * @return
     */
    public String get4string(String sqlstr, String columnName, Parameter param) {
        String result = null;
        try {
            QueryRunner qRunner = new QueryRunner();
            // Positional variant of the string lookup; param must not be null.
            Object obj = qRunner.query(conn, sqlstr, param.toArray(), new ScalarHandler<Object>(columnName));
            result = StringUtil.rebackStr(obj);
        } catch (Exception e) {
            throw new DalException(e);
        }
        return result;
    }

    /**
     * 根据传入的sql执行查询
     * 
     * @param sqlstr
     * @param columnName
     * @return
     */
    public String get4string(String sqlstr, String columnName, IData data) {
        String result = null;
        try {
            QueryRunner qRunner = new QueryRunner();
            // 初始化sql语句,将命名参数(如:param)换成参数占位符(?)
            ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
            // 将参数放入map集合
            SqlParameterSource paramSource = new MapSqlParameterSource(data);
            // 替换sql语句中的占位符
            String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
            // 处理参数,组装成参数数组
            Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);

            // Named-parameter variant of the string lookup.
            Object obj = qRunner.query(conn, sqlToUse, params, new ScalarHandler<Object>(columnName));
            result = StringUtil.rebackStr(obj);
        } catch (Exception e) {
            throw new DalException(e);
        }
        return result;
    }

    /**
     * 根据传入的数据在表中插入
     * 
     * @param tableName
     * @param data
     * @return
     */
    public int insert(String tableName, IData data) {
        int result = -1;
        try {
            QueryRunner qRunner = new QueryRunner();
            // The helper returns a two-element array: index 0 holds the INSERT text, index 1 the
            // Parameter with the row's values in column order.
            Object[] insobjs = MysqlDaoHelper.getObjectsByInsert(conn, tableName, data);
            String sqlstr = insobjs[0].toString();
            Parameter param = (Parameter) insobjs[1];
            // Returns the row count reported by the update, normally 1 for a single-row insert.
            result = qRunner.update(conn, sqlstr, param.toArray());
        } catch (Exception e) {
            throw new DalException(e);
        }
        return result;
    }

    /**
     * 根据传入的数据在表中插入
     * 
     * @param tableName
     * @param dataset
     * @return
     */
    public int[] insert(String tableName, IDataset dataset) {
        // An empty dataset returns null, not an empty array, so callers must check for null.
        if (dataset.size() == 0)
            return null;
        int[] result = new int[dataset.size()];
        try {
            QueryRunner qRunner = new QueryRunner();
            // For a dataset the helper returns one shared INSERT text and an array of Parameter
            // objects, one for each row.
            Object[] insobjs = MysqlDaoHelper.getObjectsByInsert(conn, tableName, dataset);
            String sqlstr = insobjs[0].toString();
            Parameter param[] = (Parameter[]) insobjs[1];
            for (int i = 0; i < param.length; i++) {
                // Each row is inserted by its own statement, in dataset order; an exception stops
                // the loop, and no commit or rollback is done here.
                result[i] = qRunner.update(conn, sqlstr, param[i].toArray());
            }
        } catch (Exception e) {
            throw new DalException(e);
        }
        return result;
    }

    /**
     * 根据传入的数据执行更新操作
     * 
     * @param tableName
     * @param data
     * @return
     */
    public int update(String tableName, IData data) {
        // Chains to the key-based overload with null keys, leaving column selection to the helper.
        return update(tableName, data, null);
    }

    /**
     * 根据传入的数据执行更新操作
     * 
     * @param tableName
     * @param dataset
     * @return
     */
    public int[] update(String tableName, IDataset dataset) {
        // Chains to the dataset key-based overload with null keys.
        return update(tableName, dataset, null);
    }

    /**
     * 根据传入的数据执行更新操作
     * 
     * @param tableName
     * @param data
     * @param keys
     * @return
     */
    public int update(String tableName, IData data, String[] keys) {
        // Chains to the four-argument form with null values.
        return update(tableName, data, keys, null);
    }

    /**
     * 根据传入的数据执行更新操作
     * 
     * @param tableName
     * @param dataset
     * @param keys
     * @return
     */
    public int[] update(String tableName, IDataset dataset, String[] keys) {
        // Empty input returns null, matching the other dataset methods.
        if (dataset.size() == 0)
            return null;

        int[] result = new int[dataset.size()];

        try {
            QueryRunner qRunner = new QueryRunner();
            // Unlike insert, the helper returns a list of [sql, Parameter] pairs, one for each
            // row, so each row may get different SQL.
            List<Object[]> updobjs = MysqlDaoHelper.getObjectsByUpdate(conn, tableName, dataset, keys);
            for (int i = 0; i < updobjs.size(); i++) {
                Object[] tobj = null;
                tobj = updobjs.get(i);

                String sqlstr = (String) tobj[0];
                Parameter params = (Parameter) tobj[1];

                // The SQL and the row's bound values are logged at debug level before each
                // statement runs.
                logger.debug("sqlstr:{}", new Object[] { sqlstr });
                logger.debug("result[{}]:{}", new Object[] { Integer.valueOf(i), params.toString() });

                // Statements run one at a time; if one fails, rows already updated stay changed
                // unless the caller rolls back the connection.
                result[i] = qRunner.update(conn, sqlstr, params.toArray());
            }
        } catch (Exception e) {
            throw new DalException(e);
        }

        return result;
    }

    /**
     * 根据传入的数据执行更新操作
     * 
     * @param tableName
     * @param data
     * @param keys
     * @param values
     * @return
     */
    public int update(String tableName, IData data, String[] keys, String[] values) {
        int result = 0;
        try {
            QueryRunner qRunner = new QueryRunner();

            // The helper builds the UPDATE text and its Parameter from the data, the key columns
            // and the optional key values.
            Object[] updobjs = MysqlDaoHelper.getObjectsByUpdate(conn, tableName, data, keys, values);
            String sqlstr = updobjs[0].toString();
            Parameter param = (Parameter) updobjs[1];

            logger.debug("sqlstr:{}", new Object[] { sqlstr });
            logger.debug("param:{}", new Object[] { param.toString() });

            // Returns the affected-row count from the driver, which can be 0 when no row matches
            // the keys.
            result = qRunner.update(conn, sqlstr, param.toArray());
        } catch (Exception e) {
            throw new DalException(e);
        }

        return result;
    }

    /**
     * 直接执行sql
     * 
     * @param sqlstr
     * @return
     */
    public int execute(String sqlstr) {
        int result = 0;

        try {
            QueryRunner qRunner = new QueryRunner();
            // Runs the SQL exactly as given, with no parameters, and returns the driver's update
            // count.
            result = qRunner.update(conn, sqlstr);
        } catch (Exception e) {
            throw new DalException(e);
        }

        return result;
    }

    /**
     * 删除数据
     * 
     * @param tableName
     * @param data
     */
    public int delete(String tableName, IData data) {
        // Chains to the key-based delete with null keys.
        return delete(tableName, data, null);
    }

    /**
     * 删除数据
     * 
     * @param tableName
     * @param dataset
     */
    public int[] delete(String tableName, IDataset dataset) {
        // Chains to the dataset key-based delete with null keys.
        return delete(tableName, dataset, null);
    }

    /**
     * 删除数据
     * 
     * @param tableName
     * @param keys
     * @param values
     */
    public int delete(String tableName, String[] keys, String[] values) {
        // getDataByKeys pairs keys with values into an IData; the same keys array then names the
        // WHERE columns.
        return delete(tableName, MysqlDaoHelper.getDataByKeys(keys, values), keys);
    }

    /**
     * 删除数据
     * 
     * @param tableName
     * @param data
     * @param keys
     */
    public int delete(String tableName, IData data, String[] keys) {
        int result = 1;
        try {
            QueryRunner qRunner = new QueryRunner();
            // The helper returns [DELETE text, Parameter] built from data and keys.
            Object[] delobjs = MysqlDaoHelper.getObjectsByDelete(conn, tableName, data, keys);
            String sqlstr = delobjs[0].toString();
            Parameter param = (Parameter) delobjs[1];

            // The driver's affected-row count is discarded; 1 is returned whenever no exception
            // occurs, even if nothing matched.
            qRunner.update(conn, sqlstr, param.toArray());

            result = 1;
        } catch (Exception e) {
            throw new DalException(e);
        }

        return result;
    }

    public int delete(String tableName) {
        int result = 1;
        try {
            QueryRunner qRunner = new QueryRunner();
            // The helper builds the DELETE for the whole table with no WHERE values, and the
            // result follows the same 1-on-success rule.
            String sqlstr = MysqlDaoHelper.getDeleteSql(tableName);
            qRunner.update(conn, sqlstr);

            result = 1;
        } catch (Exception e) {
            throw new DalException(e);
        }

        return result;
    }

    /**
     * 删除数据
     * 
     * @param tableName
     * @param dataset
     * @param keys
     */
    public int[] delete(String tableName, IDataset dataset, String[] keys) {
        // Empty input returns null.
        if (dataset.size() == 0)
            return null;

        int[] result = new int[dataset.size()];

        try {
            QueryRunner qRunner = new QueryRunner();
            // As with the dataset insert, one DELETE text is shared and an array of Parameter
            // objects holds one entry for each row.
            Object[] delobjs = MysqlDaoHelper.getObjectsByDelete(conn, tableName, dataset, keys);
            String sqlstr = delobjs[0].toString();
            Parameter[] param = (Parameter[]) delobjs[1];

            // The result is resized to the Parameter count, so its length follows the helper's
            // output rather than the dataset size.
            result = new int[param.length];

            for (int i = 0; i < param.length; i++) {
                // Each entry is set to 1 once its statement finishes without throwing, whatever
                // number of rows it removed.
                qRunner.update(conn, sqlstr, param[i].toArray());

                result[i] = 1;
            }

        } catch (Exception e) {
            throw new DalException(e);
        }

        return result;
    }

    /**
     * 获取表结构信息
     * 
     * @param tableName
     * @return
     */
    public IData queryColumn(String tableName) {
        IData result = null;

        try {
            // Column metadata for the table is read entirely by the helper on this connection.
            result = MysqlDaoHelper.getColumnsByResult(conn, tableName);
        } catch (Exception e) {
            throw new DalException(e);
        }

        return result;
    }

    /**
     * 根据主键查询数据
     * 
     * @param tableName
     * @param data
     * @return
     */
    public IData queryByPK(String tableName, IData data) {
        // Chains with null keys so the helper decides the key columns.
        return queryByPK(tableName, data, null);
    }

    /**
     * 根据主键查询数据
     * 
     * @param tableName
     * @param keys
     * @param values
     * @return
     */
    public IData queryByPK(String tableName, String[] keys, String[] values) {
        // Builds the lookup IData from parallel key and value arrays.
        return queryByPK(tableName, MysqlDaoHelper.getDataByKeys(keys, values), keys);
    }

    /**
     * 根据主键查询数据
     * 
     * @param tableName
     * @param data
     * @param keys
     * @return
     */
    public IData queryByPK(String tableName, IData data, String[] keys) {
        IData result = null;

        try {
            QueryRunner qRunner = new QueryRunner();
            // The helper returns [SELECT text, Parameter] with the key values bound in order.
            Object[] qryobjs = MysqlDaoHelper.getObjectsByQuery(conn, tableName, data, keys);
            String sqlToUse = (String) qryobjs[0];
            Parameter param = (Parameter) qryobjs[1];

            // MapHandler yields the first matching row; the cast needs that map to be an IData,
            // and a mismatch is wrapped as DalException.
            result = (IData) qRunner.query(conn, sqlToUse, param.toArray(), new MapHandler());

        } catch (Exception e) {
            throw new DalException(e);
        }

        return result;
    }

    /**
     * 查询列表
     * 
     * @param sqlstr
     * @return
     */
    public <T> List<T> query4class(String sqlstr, Class<T> clazz) {
        List<T> list = null;

        try {

            QueryRunner qRunner = new QueryRunner();
            // BeanListHandler maps every row onto a new clazz instance.
            list = qRunner.query(conn, sqlstr, new BeanListHandler<T>(clazz));
        } catch (Exception e) {
            throw new DalException(e);
        }

        return list;
    }

    /**
     * 查询列表
     * 
     * @param sqlstr
     * @param param
     * @return
     */
    public <T> List<T> query4class(String sqlstr, Parameter param, Class<T> clazz) {
        List<T> list = null;

        try {
            QueryRunner qRunner = new QueryRunner();
            // Positional list query; param must not be null.
            list = qRunner.query(conn, sqlstr, param.toArray(), new BeanListHandler<T>(clazz));
        } catch (Exception e) {
            throw new DalException(e);
        }

        return list;
    }

    /**
     * 查询列表
     * 
     * @param sqlstr
     * @param data
     * @return
     */
    public <T> List<T> query4class(String sqlstr, IData data, Class<T> clazz) {
        List<T> list = null;

        try {
            QueryRunner qRunner = new QueryRunner();
            // 初始化sql语句,将命名参数(如:param)换成参数占位符(?)
            ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
            // 将参数放入map集合
            SqlParameterSource paramSource = new MapSqlParameterSource(data);
            // 替换sql语句中的占位符
            String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
            // 处理参数,组装成参数数组
            Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
            // Runs the rewritten SQL and maps each row onto clazz.
            list = qRunner.query(conn, sqlToUse, params, new BeanListHandler<T>(clazz));
        } catch (Exception e) {
            throw new DalException(e);
        }

        return list;
    }

    /**
     * 查询列表
     * 
     * @param sqlstr
     * @param page
     * @return
     */
    public <T> List<T> query4class(String sqlstr, Pagination page, Class<T> clazz) {
        List<T> list = null;

        // Paging applies only when page is non-null and range mode is on.
        boolean isrange = ((page != null) && page.isRange()) ? true : false;

        // The count query always runs, even when page is null, so this overload always does two
        // round trips.
        int num = getCount(sqlstr);
        int count = isrange ? page.getCount() : (page != null && page.isNeedCount() ? num : 0);
        boolean isbatch = ((page != null) && page.isBatch()) ? true : false;

        if (isrange) {
            page.setCount(num);
            // Page size must be non-zero: zero makes the % throw ArithmeticException, outside the
            // try and so not wrapped. Example: 45 rows with size 10 leave 5, so 45/10+1 = 5 pages;
            // 40 rows give exactly 4.
            if (num % page.getSize() == 0)
                page.setAllPage(num / page.getSize());
            else
                page.setAllPage(num / page.getSize() + 1);

            // A current page past the end is clamped: with no pages it becomes 0, otherwise the
            // last page, so page 7 of 5 becomes 5.
            if (page.getCurrPage() > page.getAllPage()) {
                if (page.getAllPage() == 0) {
                    page.setCurrPage(0);
                } else {
                    page.setCurrPage(page.getAllPage());
                }
            }

            // The helper gets start and start+size after the clamp, for example 20 and 30 for a
            // start of 20 and a size of 10.
            sqlstr = MysqlDaoHelper.getPagingSql(sqlstr, page.getStart(), page.getStart() + page.getSize());
        }

        try {
            QueryRunner qRunner = new QueryRunner();
            // Runs the paged, or unchanged, SQL without parameters.
            list = qRunner.query(conn, sqlstr, new BeanListHandler<T>(clazz));
        } catch (Exception e) {
            throw new DalException(e);
        }
        return list;
    }

    /**
     * 查询列表
     * 
     * @param sqlstr
     * @param param
     * @param page
     * @return
     */
    public <T> List<T> query4class(String sqlstr, Parameter param, Pagination page, Class<T> clazz) {
        List<T> list = null;

        boolean isrange = ((page != null) && page.isRange()) ? true : false;

        // The count uses the same positional values as the data query.
        int num = getCount(sqlstr, param);
        int count = isrange ? page.getCount() : (page != null && page.isNeedCount() ? num : 0);
        boolean isbatch = ((page != null) && page.isBatch()) ? true : false;

        if (isrange) {
            page.setCount(num);
            if (num % page.getSize() == 0)
                page.setAllPage(num / page.getSize());
            else
                page.setAllPage(num / page.getSize() + 1);

            if (page.getCurrPage() > page.getAllPage()) {
                if (page.getAllPage() == 0) {
                    page.setCurrPage(0);
                } else {
                    page.setCurrPage(page.getAllPage());
                }
            }

            // param goes to the paging helper and then binds the final query, so the same object
            // serves both steps.
            sqlstr = MysqlDaoHelper.getPagingSql(sqlstr, param, page.getStart(), page.getStart() + page.getSize());
        }

        try {
            QueryRunner qRunner = new QueryRunner();
            // A null param reaches toArray here and comes back as DalException.
            list = qRunner.query(conn, sqlstr, param.toArray(), new BeanListHandler<T>(clazz));
        } catch (Exception e) {
            throw new DalException(e);
        }
        return list;
    }

    /**
     * 查询列表
     * 
     * @param sqlstr
     * @param data
     * @param page
     * @return
     */
    public <T> List<T> query4class(String sqlstr, IData data, Pagination page, Class<T> clazz) {
        List<T> list = null;

        boolean isrange = ((page != null) && page.isRange()) ? true : false;

        // Counts with the named parameters before paging is applied.
        int num = getCount(sqlstr, data);
        int count = isrange ? page.getCount() : (page != null && page.isNeedCount() ? num : 0);
        boolean isbatch = ((page != null) && page.isBatch()) ? true : false;

        if (isrange) {
            page.setCount(num);
            if (num % page.getSize() == 0)
                page.setAllPage(num / page.getSize());
            else
                page.setAllPage(num / page.getSize() + 1);

            if (page.getCurrPage() > page.getAllPage()) {
                if (page.getAllPage() == 0) {
                    page.setCurrPage(0);
                } else {
                    page.setCurrPage(page.getAllPage());
                }
            }

            // Paging is added to the named-parameter SQL before parsing, so the parse below sees
            // the final text.
            sqlstr = MysqlDaoHelper.getPagingSql(sqlstr, data, page.getStart(), page.getStart() + page.getSize());
        }

        try {
            QueryRunner qRunner = new QueryRunner();
            // 初始化sql语句,将命名参数(如:param)换成参数占位符(?)
            ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
            // 将参数放入map集合
            SqlParameterSource paramSource = new MapSqlParameterSource(data);
            // 替换sql语句中的占位符
            String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
            // 处理参数,组装成参数数组
            Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
            // Runs the parsed, paged SQL with values drawn from data.
            list = qRunner.query(conn, sqlToUse, params, new BeanListHandler<T>(clazz));
        } catch (Exception e) {
            throw new DalException(e);
        }
        return list;
    }

    /**
     * 查询列表
     * 
     * @param sqlstr
     * @return
     */
    public IDataset queryList(String sqlstr) {
        // Rows from MapListHandler are copied one by one into a new DatasetList; no rows yields an
        // empty dataset, not null.
        IDataset dataset = new DatasetList();

        try {
            QueryRunner qRunner = new QueryRunner();
            List result = qRunner.query(conn, sqlstr, new MapListHandler());

            for (int i = 0; i < result.size(); i++) {
                dataset.add(result.get(i));
            }

        } catch (Exception e) {
            throw new DalException(e);
        }

        return dataset;
    }

    /**
     * 查询列表
     * 
     * @param sqlstr
     * @param param
     * @return
     */
    public IDataset queryList(String sqlstr, Parameter param) {
        // A null param falls back to the no-parameter overload.
        if (param == null)
            return queryList(sqlstr);

        IDataset dataset = new DatasetList();

        try {
            QueryRunner qRunner = new QueryRunner();
            // Positional values bind in param order.
            List result = qRunner.query(conn, sqlstr, param.toArray(), new MapListHandler());

            for (int i = 0; i < result.size(); i++) {
                dataset.add(result.get(i));
            }
        } catch (Exception e) {
            throw new DalException(e);
        }

        return dataset;
    }

    /**
     * 查询列表
     * 
     * @param sqlstr
     * @param data
     * @return
     */
    public IDataset queryList(String sqlstr, IData data) {
        // A null data falls back to the no-parameter overload.
        if (data == null)
            return queryList(sqlstr);

        IDataset dataset = new DatasetList();

        try {
            QueryRunner qRunner = new QueryRunner();
            // 初始化sql语句,将命名参数(如:param)换成参数占位符(?)
            ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
            // 将参数放入map集合
            SqlParameterSource paramSource = new MapSqlParameterSource(data);
            // 替换sql语句中的占位符
            String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
            // 处理参数,组装成参数数组
            Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
            // Each returned row map is added to the dataset in result order.
            List result = qRunner.query(conn, sqlToUse, params, new MapListHandler());

            for (int i = 0; i < result.size(); i++) {
                dataset.add(result.get(i));
            }
        } catch (Exception e) {
            throw new DalException(e);
        }

        return dataset;
    }

    /**
     * 查询列表
     * 
     * @param sqlstr
     * @param param
     * @param page
     * @return
     */
    public IDataset queryList(String sqlstr, Parameter param, Pagination page) {
        IDataset dataset = new DatasetList();
        // In count-only mode no data query runs; a one-row list is returned whose X_SELCOUNT entry
        // holds the count as a String.
        if (page != null && page.isOnlyCount()) {
            DatasetList list = new DatasetList();
            IData tmp = new DataMap();
            // A null param picks the no-parameter count.
            tmp.put("X_SELCOUNT", String.valueOf(param != null ? getCount(sqlstr, param) : getCount(sqlstr)));
            list.add(tmp);
            return list;
        }
        boolean isrange = ((page != null) && page.isRange()) ? true : false;

        int num = 0;
        if (param != null) {
            num = getCount(sqlstr, param);
        } else {
            num = getCount(sqlstr);
        }

        // count is what setCount receives below: in range mode it is the page's count as it was
        // before setCount(num) overwrites it; otherwise num when needCount is set, else 0.
        int count = isrange ? page.getCount() : (page != null && page.isNeedCount() ? num : 0);
        boolean isbatch = ((page != null) && page.isBatch()) ? true : false;

        // Batch mode wins over range mode: every row is fetched page by page using the page size
        // as the chunk.
        if (isbatch) {
            return getTotalDataset(sqlstr, param, num, page.getSize());
        }

        if (isrange) {
            // In range mode a null param becomes an empty Parameter, so the helper and the query
            // below always get an object.
            if (param == null)
                param = new Parameter();
            page.setCount(num);
            if (num % page.getSize() == 0)
                page.setAllPage(num / page.getSize());
            else
                page.setAllPage(num / page.getSize() + 1);

            if (page.getCurrPage() > page.getAllPage()) {
                if (page.getAllPage() == 0) {
                    page.setCurrPage(0);
                } else {
                    page.setCurrPage(page.getAllPage());
                }
            }

            // Start and start+size bound the page once the current page has been clamped.
            sqlstr = MysqlDaoHelper.getPagingSql(sqlstr, param, page.getStart(), page.getStart() + page.getSize());
        }

        try {
            QueryRunner qRunner = new QueryRunner();
            List result = null;
            if (param != null) {
                // This branch is always taken in range mode because of the null replacement above.
                result = qRunner.query(conn, sqlstr, param.toArray(), new MapListHandler());
            } else {
                result = qRunner.query(conn, sqlstr, new MapListHandler());
            }

            for (int i = 0; i < result.size(); i++) {
                dataset.add(result.get(i));
            }

            // The count stored on the dataset follows the rule noted where count is computed, not
            // the number of rows returned.
            dataset.setCount(count);
        } catch (Exception e) {
            throw new DalException(e);
        }

        return dataset;

    }

    /**
     * 查询
     * 
     * @param sqlstr
     * @param data
     * @param page
     * @return
     */
    public IDataset queryList(String sqlstr, IData data, Pagination page) {
        IDataset dataset = new DatasetList();
        if (page != null && page.isOnlyCount()) {
            DatasetList list = new DatasetList();
            IData tmp = new DataMap();
            // Count-only mode here always uses the named-parameter count, passing data even when
            // it is null.
            tmp.put("X_SELCOUNT", String.valueOf(getCount(sqlstr, data)));
            list.add(tmp);
            return list;
        }
        // The total is counted before any mode checks, so it is ready for batch, range and
        // needCount alike.
        int num = getCount(sqlstr, data);

        boolean isrange = ((page != null) && page.isRange()) ? true : false;
        int count = isrange ? page.getCount() : (page != null && page.isNeedCount() ? num : 0);
        boolean isbatch = ((page != null) && page.isBatch()) ? true : false;

        // isbatch already guarantees page is non-null, so page.getSize() is safe here.
        if (isbatch)
            return getTotalDataset(sqlstr, data, num, page.getSize());

        if (isrange) {
            // A null data becomes an empty DataMap so the paging helper and the parameter source
            // get an object.
            if (data == null)
                data = new DataMap();
            page.setCount(num);
            if (num % page.getSize() == 0)
                page.setAllPage(num / page.getSize());
            else
                page.setAllPage(num / page.getSize() + 1);

            if (page.getCurrPage() > page.getAllPage()) {
                if (page.getAllPage() == 0) {
                    page.setCurrPage(0);
                } else {
                    page.setCurrPage(page.getAllPage());
                }
            }

            // Paging wraps the named SQL before it is parsed below.
            sqlstr = MysqlDaoHelper.getPagingSql(sqlstr, data, page.getStart(), page.getStart() + page.getSize());
        }

        try {
            QueryRunner qRunner = new QueryRunner();
            // 初始化sql语句,将命名参数(如:param)换成参数占位符(?)
            ParsedSql parsedSql = NamedParameterUtils.parseSqlStatement(sqlstr);
            // 将参数放入map集合
            SqlParameterSource paramSource = new MapSqlParameterSource(data);
            // 替换sql语句中的占位符
            String sqlToUse = NamedParameterUtils.substituteNamedParameters(parsedSql, paramSource);
            // 处理参数,组装成参数数组
            Object[] params = NamedParameterUtils.buildValueArray(parsedSql, paramSource, null);
            // Rows come from the parsed SQL with values bound from data.
            List result = qRunner.query(conn, sqlToUse, params, new MapListHandler());

            for (int i = 0; i < result.size(); i++) {
                dataset.add(result.get(i));
            }

            // Same count rule as the positional overload.
            dataset.setCount(count);
        } catch (Exception e) {
            throw new DalException(e);
        }

        return dataset;
    }

    /**
     * 调用function
     * 
     * @param name
     * @param params
     * @param returnType
     * @return
     */
    public IData callFunc(String name, List<ParamItem> params, FieldDataType.DataType returnType) {

        try {
            // The helper does the whole call and returns the outcome as IData; any failure becomes
            // DalException.
            return MysqlDaoHelper.callFunc(conn, name, params, returnType);
        } catch (Exception e) {

            throw new DalException(e);
        }

    }

    /**
     * 调用procedure
     * 
     * @param name
     * @param params
     * @return
     */
    public IData callProc(String name, List<ParamItem> params) {
        try {
            // Same delegation for procedures, which have no return type argument.
            return MysqlDaoHelper.callProc(conn, name, params);
        } catch (Exception e) {

            throw new DalException(e);
        }
    }

    /**
     * Marks a dataset for batch serialization with its page count and page size, and makes sure
     * its storage directory exists.
     */
    private void setDatasetSerializable(IDataset dataset, int pageCount, int pageSize) {
        dataset.setSerializable(true);
        dataset.setBatchSerializable(true);
        dataset.setBatchPageCount(pageCount);
        dataset.setBatchPageSize(pageSize);
        // The directory path is the dataset's serializable path, a slash, then its serializable
        // id.
        File file = new File(new StringBuilder(String.valueOf(dataset.getSerializablePath())).append("/")
                .append(dataset.getSerializableId())
                .toString());
        // mkdir creates only the final directory, so the parent path must already exist for it to
        // be made.
        if (!file.exists())
            file.mkdir();
    }

    /**
     * Reads every row of the query in chunks of maxPageSize and gathers them into one dataset.
     */
    private IDataset getTotalDataset(String sqlstr, Parameter param, int rowCount, int maxPageSize) {
        IDataset dataset = new DatasetList();

        // Example: 25 rows with a page size of 10 give ceil(2.5) = 3 pages; 0 rows give 0 pages
        // and an empty dataset.
        int pageCount = (int) Math.ceil((double) rowCount / maxPageSize);
        // Serialization settings are applied only when more than one page is needed.
        if (pageCount > 1)
            setDatasetSerializable(dataset, pageCount, maxPageSize);
        for (int i = 0; i < pageCount; i++) {
            // Each page starts from a fresh copy of the caller's values, so nothing the helper
            // does to subparam for one page reaches the next page or the caller.
            Parameter subparam = new Parameter();
            if (param != null) {
                subparam.addAll(param);
            }
            // Page i covers i*size to i*size+size, for example 20 to 30 when i is 2 and the size
            // is 10.
            String subsql = MysqlDaoHelper.getPagingSql(sqlstr, subparam, i * maxPageSize, (i * maxPageSize)
                    + maxPageSize);
            queryList(subsql, subparam);
            // Each page's rows are appended in page order; a non-null subparam sends queryList
            // down the positional path.
            dataset.addAll(queryList(subsql, subparam));
        }
        return dataset;
    }

    /**
     * Named-parameter form of the batch fetch, with the same page arithmetic.
     */
    private IDataset getTotalDataset(String sqlstr, IData param, int rowCount, int maxPageSize) {
        IDataset dataset = new DatasetList();

        // Same ceiling as the positional version: 25 rows with a page size of 10 give 3 pages.
        int pageCount = (int) Math.ceil((double) rowCount / maxPageSize);
        if (pageCount > 1)
            setDatasetSerializable(dataset, pageCount, maxPageSize);
        for (int i = 0; i < pageCount; i++) {
            // A new DataMap filled with the caller's entries keeps each page's parameters apart.
            IData subparam = new DataMap();
            if (param != null) {
                subparam.putAll(param);
            }
            String subsql = MysqlDaoHelper.getPagingSql(sqlstr, subparam, i * maxPageSize, (i * maxPageSize)
                    + maxPageSize);
            queryList(subsql, subparam);
            // Pages are queried in order through the named-parameter queryList and appended to the
            // result.
            dataset.addAll(queryList(subsql, subparam));
        }
        return dataset;
    }
}
