/*
 * Exposes one shared facade over BaseDaoManager for queries, single-row and batch writes, sequence
 * and clock lookups, and stored routine calls. Each data method builds a fresh BaseDaoManager
 * around the ConnectionHolder passed in, delegates with the same arguments, and returns the
 * result. No connection or transaction state is kept between calls, so the holder alone decides
 * which connection and transaction each call uses. Some queryList overloads only adapt their
 * arguments and route to another overload. At class load a static block indexes the public methods
 * under a name-and-parameter-type key, which getMethodMap exposes for reflective dispatch.
 */
package com.qualatec.twdpe.dal.jdbc;

import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.data.IDataset;
import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;
import com.qualatec.twdpe.core.util.UUIDUtils;
import com.qualatec.twdpe.dal.connectManager.ConnectionHolder;
import com.qualatec.twdpe.dal.exception.DalException;
import com.qualatec.twdpe.dal.jdbc.dialect.BaseDaoManager;
import com.qualatec.twdpe.dal.jdbc.info.FieldDataType;
import com.qualatec.twdpe.dal.jdbc.info.Pagination;
import com.qualatec.twdpe.dal.jdbc.info.ParamItem;
import com.qualatec.twdpe.dal.jdbc.info.Parameter;

import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对BaseDao的单例封装
 */

public class DaoManagerSingle {

	/**
	 * Static initializers run in textual order, so this logger must stay declared above the static
	 * block that writes a debug line for each indexed key; moved below it, the block would find it
	 * still null.
	 */
	private static final Logger logger = LoggerFactory.getLogger(DaoManagerSingle.class);

	/**
	 * Created eagerly during class initialization, which the JVM performs once under its own lock,
	 * so getInstance needs no synchronization. The constructor does nothing, so creating the
	 * instance before methodMap is filled is harmless.
	 */
	private static DaoManagerSingle instance = new DaoManagerSingle();
	/**
	 * Filled once by the static block below and never reassigned; the same HashMap is handed out
	 * by getMethodMap.
	 */
	private static final Map<String, Method> methodMap;
	// 以“方法名:参数类型:...”为键缓存全部公共方法，供反射调用
	static {
		methodMap = new HashMap<String, Method>();
		// getMethods returns every public method, including those inherited from Object, so keys
		// such as "toString:" or "wait:long:" also end up in the map.
		Method[] methods = DaoManagerSingle.class.getMethods();
		// Rebuilt from scratch for each method at the first line of the loop body, so keys do not
		// leak between iterations.
		String key = null;
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			// The key is the method name followed by each parameter's Class.getName(), every part
			// ending in a colon. For example, get4int(String, String, ConnectionHolder) gives
			// "get4int:java.lang.String:java.lang.String:com.qualatec.twdpe.dal.connectManager.ConnectionHolder:"
			// and getUuid() gives "getUuid:".
			key = method.getName() + ":";
			Class[] parameters = method.getParameterTypes();
			for (int j = 0; j < parameters.length; j++) {
				// Generic parameters are erased, so Class<T> contributes "java.lang.Class". Array
				// parameters use the JVM array name, so String[] contributes
				// "[Ljava.lang.String;". Overloads differ in parameter types, so each overload
				// gets its own key.
				Class<?> parameter = parameters[j];
				key += parameter.getName() + ":";
			}
			logger.debug("---:" + key);
			// Each key is stored with its Method, so a caller that builds the same string can look
			// up and invoke the matching overload on the instance from getInstance.
			methodMap.put(key, method);
		}
	}

	/**
	 * Private so that the eagerly built instance is the only one; every method works only from its
	 * arguments and holds no per-instance state.
	 */
	private DaoManagerSingle() {

	}

	/**
	 * Returns the static map itself, not a copy, so changes made through it are seen by every
	 * later caller.
	 */
	public static Map<String, Method> getMethodMap() {
		return methodMap;
	}

	/**
	 * Always returns the same object created at class load; because the methods keep no state,
	 * concurrent callers can share it as long as each passes its own holder.
	 */
	public static DaoManagerSingle getInstance() {
		return instance;
	}

	/**
	 * 根据sql语句获取上下文相关的唯一实体对象
	 * 
	 * @param sqlstr
	 * @param clazz
	 * @param holder
	 * @return
	 */
	public <T> T get4class(String sqlstr, Class<T> clazz, ConnectionHolder holder) throws DalException {
		T result = null;
		try {
			// A new BaseDaoManager is built per call around the caller's holder. This pattern
			// repeats in every delegating method below, so the connection and any transaction come
			// entirely from the holder and not from this class.
			BaseDaoManager basedao = new BaseDaoManager(holder);
			result = basedao.get4class(sqlstr, clazz);
		} catch (DalException e) {
			// The caught DalException is rethrown unchanged. Unchecked exceptions are not caught
			// and also propagate, so no value is returned on failure in either case.
			throw e;
		}
		return result;
	}

	/**
	 * 根据sql语句获取上下文相关的唯一实体对象
	 * 
	 * @param sqlstr
	 * @param param
	 * @param clazz
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public <T> T get4class(String sqlstr, Parameter param, Class<T> clazz, ConnectionHolder holder) throws DalException {
		T result = null;
		try {

			BaseDaoManager basedao = new BaseDaoManager(holder);
			// Same delegation as the overload above, with a Parameter for the placeholder values
			// passed through untouched.
			result = basedao.get4class(sqlstr, param, clazz);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	public <T> T get4class(String sqlstr, IData data, Class<T> clazz, ConnectionHolder holder) throws DalException {
		T result = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// The IData variant supplies the statement's values as an IData instead of a
			// Parameter. How they are bound is left to BaseDaoManager.
			result = basedao.get4class(sqlstr, data, clazz);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	/**
	 * 根据SQL语句查询唯一的int结果
	 * 
	 * @param sqlstr
	 * @param columnName
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public int get4int(String sqlstr, String columnName, ConnectionHolder holder) throws DalException {
		// The 0 is only a starting value. It is overwritten by the delegate's result before any
		// return, because an exception skips the return entirely.
		int result = 0;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			result = basedao.get4int(sqlstr, columnName);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	/**
	 * 根据SQL语句查询唯一的int结果
	 * 
	 * @param sqlstr
	 * @param columnName
	 * @param param
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public int get4int(String sqlstr, String columnName, Parameter param, ConnectionHolder holder) throws DalException {
		int result = 0;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// The argument order differs from get4class: here the column name comes before the
			// Parameter, and it is passed through in the same order.
			result = basedao.get4int(sqlstr, columnName, param);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	public int get4int(String sqlstr, String columnName, IData data, ConnectionHolder holder) throws DalException {
		int result = 0;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			result = basedao.get4int(sqlstr, columnName, data);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	/**
	 * 根据SQL语句查询唯一的string结果
	 * 
	 * @param sqlstr
	 * @param columnName
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public String get4string(String sqlstr, String columnName, ConnectionHolder holder) throws DalException {
		String result = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			result = basedao.get4string(sqlstr, columnName);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	/**
	 * 根据SQL语句查询唯一的string结果
	 * 
	 * @param sqlstr
	 * @param columnName
	 * @param param
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public String get4string(String sqlstr, String columnName, Parameter param, ConnectionHolder holder) throws DalException {
		String result = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			result = basedao.get4string(sqlstr, columnName, param);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	public String get4string(String sqlstr, String columnName, IData data, ConnectionHolder holder) throws DalException {
		String result = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			result = basedao.get4string(sqlstr, columnName, data);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	/**
	 * 根据SQL获取记录的条数
	 * 
	 * @param sqlstr
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public int getCount(String sqlstr, ConnectionHolder holder) throws DalException {
		int result = 0;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// Passes the SQL text through unchanged; any counting query is built by
			// BaseDaoManager, not here.
			result = basedao.getCount(sqlstr);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	public int getCount(String sqlstr, Parameter param, ConnectionHolder holder) throws DalException {
		int result = 0;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			result = basedao.getCount(sqlstr, param);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	public int getCount(String sqlstr, IData data, ConnectionHolder holder) throws DalException {
		int result = 0;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			result = basedao.getCount(sqlstr, data);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	/**
	 * 通过主键检索一条记录
	 * 
	 * @param tableName
	 * @param data
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public IData queryByPK(String tableName, IData data, ConnectionHolder holder) throws DalException {
		IData dataMap = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// Only the table name and the IData reach the delegate; the key columns are chosen by
			// BaseDaoManager.
			dataMap = basedao.queryByPK(tableName, data);
		} catch (DalException e) {
			throw e;
		}
		return dataMap;
	}

	/**
	 * 通过主键检索一条记录
	 * 
	 * @param tableName
	 * @param data
	 * @param keys
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public IData queryByPK(String tableName, IData data, String[] keys, ConnectionHolder holder) throws DalException {
		IData dataMap = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// Passes the keys array as given, presumably naming which entries of data form the
			// lookup condition; it is not checked here.
			dataMap = basedao.queryByPK(tableName, data, keys);
		} catch (DalException e) {
			throw e;
		}
		return dataMap;
	}

	/**
	 * 通过主键检索一条记录
	 * 
	 * @param tableName
	 * @param keys
	 * @param values
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public IData queryByPK(String tableName, String[] keys, String[] values, ConnectionHolder holder) throws DalException {
		IData dataMap = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// The keys and values arrays are passed as given, with no check here that their
			// lengths match.
			dataMap = basedao.queryByPK(tableName, keys, values);
		} catch (DalException e) {
			throw e;
		}
		return dataMap;
	}

	/**
	 * 根据SQL语句查询记录，并且返回一个list列表
	 * 
	 * @param sqlstr
	 * @param clazz
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public <T> List<T> query4class(String sqlstr, Class<T> clazz, ConnectionHolder holder) throws DalException {
		List<T> list = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			list = basedao.query4class(sqlstr, clazz);
		} catch (DalException e) {
			throw e;
		}
		return list;
	}

	public <T> List<T> query4class(String sqlstr, Parameter param, Class<T> clazz, ConnectionHolder holder) throws DalException {
		List<T> list = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			list = basedao.query4class(sqlstr, param, clazz);
		} catch (DalException e) {
			throw e;
		}
		return list;
	}

	public <T> List<T> query4class(String sqlstr, IData data, Class<T> clazz, ConnectionHolder holder) throws DalException {
		List<T> list = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			list = basedao.query4class(sqlstr, data, clazz);
		} catch (DalException e) {
			throw e;
		}
		return list;
	}

	public <T> List<T> query4class(String sqlstr, Pagination page, Class<T> clazz, ConnectionHolder holder) throws DalException {
		List<T> list = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// Pagination is passed straight through; the page window and any total count are
			// applied by BaseDaoManager.
			list = basedao.query4class(sqlstr, page, clazz);
		} catch (DalException e) {
			throw e;
		}
		return list;
	}

	public <T> List<T> query4class(String sqlstr, Parameter param, Pagination page, Class<T> clazz, ConnectionHolder holder) throws DalException {
		List<T> list = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			list = basedao.query4class(sqlstr, param, page, clazz);
		} catch (DalException e) {
			throw e;
		}
		return list;
	}

	public <T> List<T> query4class(String sqlstr, IData data, Pagination page, Class<T> clazz, ConnectionHolder holder) throws DalException {
		List<T> list = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			list = basedao.query4class(sqlstr, data, page, clazz);
		} catch (DalException e) {
			throw e;
		}
		return list;
	}

	/**
	 * 查询列表数据
	 * 
	 * @param sqlstr
	 * @param holder
	 * @return
	 */
	public IDataset queryList(String sqlstr, ConnectionHolder holder) throws DalException {
		IDataset dataset = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			dataset = basedao.queryList(sqlstr);
		} catch (DalException e) {
			throw e;
		}
		return dataset;
	}

	public IDataset queryList(String sqlstr, Parameter param, ConnectionHolder holder) throws DalException {
		IDataset dataset = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			dataset = basedao.queryList(sqlstr, param);
		} catch (DalException e) {
			throw e;
		}
		return dataset;
	}

	public IDataset queryList(String sqlstr, Object[] objs, ConnectionHolder holder) throws DalException {
		// Wraps the raw array in a new Parameter and reuses the Parameter overload, so arrays and
		// Parameter objects follow the same path.
		return queryList(sqlstr, new Parameter(objs), holder);
	}

	public IDataset queryList(String sqlstr, Pagination page, ConnectionHolder holder) throws DalException {
		// The cast to Parameter is needed because a bare null would match the Parameter, IData and
		// Object[] four-argument overloads alike and fail to compile. It routes to the
		// Parameter-and-Pagination overload with no parameter values.
		return queryList(sqlstr, (Parameter) null, page, holder);
	}

	public IDataset queryList(String sqlstr, IData data, ConnectionHolder holder) throws DalException {
		IDataset dataset = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			dataset = basedao.queryList(sqlstr, data);
		} catch (DalException e) {
			throw e;
		}
		return dataset;
	}

	public IDataset queryList(String sqlstr, IData data, Pagination page, ConnectionHolder holder) throws DalException {
		IDataset dataset = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			dataset = basedao.queryList(sqlstr, data, page);
		} catch (DalException e) {
			throw e;
		}
		return dataset;
	}

	public IDataset queryList(String sqlstr, Parameter param, Pagination page, ConnectionHolder holder) throws DalException {
		IDataset dataset = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			dataset = basedao.queryList(sqlstr, param, page);
		} catch (DalException e) {
			throw e;
		}
		return dataset;
	}

	public IDataset queryList(String sqlstr, Object[] objs, Pagination page, ConnectionHolder holder) throws DalException {
		// The array is wrapped as in the three-argument form, then handled by the
		// Parameter-and-Pagination overload.
		return queryList(sqlstr, new Parameter(objs), page, holder);
	}

	public IDataset queryList(SQLParser parser, ConnectionHolder holder) throws DalException {
		// Passes a null page so that the unpaginated parser call shares the paginated path.
		return queryList(parser, (Pagination) null, holder);
	}

	public IDataset queryList(SQLParser parser, Pagination page, ConnectionHolder holder) throws DalException {
		// Unpacks the parser into its SQL text and its parameters, then reuses the string overload
		// that matches the type of getParam(). The page, which is null when called from the
		// overload above, is passed through as it is.
		return queryList(parser.getSQL(), parser.getParam(), page, holder);
	}

	/**
	 * 根据表名查询表列信息
	 * 
	 * @param tableName
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public IData queryColumn(String tableName, ConnectionHolder holder) throws DalException {
		IData result = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// Column metadata for the named table comes back as one IData built by BaseDaoManager.
			result = basedao.queryColumn(tableName);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	/**
	 * 更新单条记录
	 * 
	 * @param tableName
	 * @param data
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public int update(String tableName, IData data, ConnectionHolder holder) throws DalException {
		int result = 0;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			result = basedao.update(tableName, data);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	/**
	 * 更新单条记录
	 * 
	 * @param tableName
	 * @param data
	 * @param keys
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public int update(String tableName, IData data, String[] keys, ConnectionHolder holder) throws DalException {
		int result = 0;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// Same single-row update, with the key column names supplied by the caller instead of
			// chosen by the delegate.
			result = basedao.update(tableName, data, keys);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	/**
	 * 更新单条记录
	 * 
	 * @param tableName
	 * @param data
	 * @param keys
	 * @param values
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public int update(String tableName, IData data, String[] keys, String[] values, ConnectionHolder holder) throws DalException {
		int result = 0;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			result = basedao.update(tableName, data, keys, values);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	/**
	 * 批量更新记录
	 * 
	 * @param tableName
	 * @param dataset
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public int[] update(String tableName, IDataset dataset, ConnectionHolder holder) throws DalException {
		int[] results = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// Batch form: the whole IDataset goes to the delegate in one call, and the int[] it
			// returns is passed back unchanged.
			results = basedao.update(tableName, dataset);
		} catch (DalException e) {
			throw e;
		}
		return results;
	}

	/**
	 * 批量更新记录
	 * 
	 * @param tableName
	 * @param dataset
	 * @param keys
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public int[] update(String tableName, IDataset dataset, String[] keys, ConnectionHolder holder) throws DalException {
		int[] results = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			results = basedao.update(tableName, dataset, keys);
		} catch (DalException e) {
			throw e;
		}
		return results;
	}

	/**
	 * 插入单条记录
	 * 
	 * @param tableName
	 * @param data
	 * @param holder
	 * @return 成功插入的记录数量
	 * @throws DalException
	 */
	public int insert(String tableName, IData data, ConnectionHolder holder) throws DalException {
		int result = 0;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// Single-row insert; the returned count comes straight from BaseDaoManager.insert.
			result = basedao.insert(tableName, data);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	/**
	 * 批量插入记录数据
	 * 
	 * @param tableName
	 * @param dataset
	 * @param holder
	 * @return 成功插入的批量记录数组
	 * @throws DalException
	 */
	public int[] insert(String tableName, IDataset dataset, ConnectionHolder holder) throws DalException {
		int[] results = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			results = basedao.insert(tableName, dataset);
		} catch (DalException e) {
			throw e;
		}
		return results;
	}

	/**
	 * 删除表中的全部数据
	 * 
	 * @param tableName
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public int delete(String tableName, ConnectionHolder holder) throws DalException {
		int result = 0;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// Only the table name is passed, with no data or keys, so any row filter is up to
			// BaseDaoManager.delete(String).
			result = basedao.delete(tableName);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	/**
	 * 删除表中的记录
	 * 
	 * @param tableName
	 * @param data
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public int delete(String tableName, IData data, ConnectionHolder holder) throws DalException {
		int result = 0;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			result = basedao.delete(tableName, data);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	/**
	 * 删除表中的记录
	 * 
	 * @param tableName
	 * @param data
	 * @param keys
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public int delete(String tableName, IData data, String[] keys, ConnectionHolder holder) throws DalException {
		int result = 0;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			result = basedao.delete(tableName, data, keys);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	/**
	 * 批量删除表中记录
	 * 
	 * @param tableName
	 * @param dataset
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public int[] delete(String tableName, IDataset dataset, ConnectionHolder holder) throws DalException {
		int[] results = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// Batch delete passes the IDataset through whole and returns the delegate's int[] as
			// is.
			results = basedao.delete(tableName, dataset);
		} catch (DalException e) {
			throw e;
		}
		return results;
	}

	/**
	 * 批量删除表中记录
	 * 
	 * @param tableName
	 * @param dataset
	 * @param keys
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public int[] delete(String tableName, IDataset dataset, String[] keys, ConnectionHolder holder) throws DalException {
		int[] results = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			results = basedao.delete(tableName, dataset, keys);
		} catch (DalException e) {
			throw e;
		}
		return results;
	}

	/**
	 * 删除表中的记录
	 * 
	 * @param tableName
	 * @param keys
	 * @param values
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public int delete(String tableName, String[] keys, String[] values, ConnectionHolder holder) throws DalException {
		int result = 0;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// As with queryByPK, the parallel keys and values arrays go to the delegate without a
			// length check here.
			result = basedao.delete(tableName, keys, values);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

	/**
	 * 获取string类型序列
	 * 
	 * @param sequence
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public String getSequenceStr(String sequence, ConnectionHolder holder) throws DalException {
		String seq = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// The sequence name is passed through; how it is read and turned into a string is up
			// to BaseDaoManager.
			seq = basedao.getSequenceStr(sequence);
		} catch (DalException e) {
			throw e;
		}
		return seq;
	}

	/**
	 * 获取int类型序列
	 * 
	 * @param sequence
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public int getSequenceInt(String sequence, ConnectionHolder holder) throws DalException {
		// The -1 is never returned. The delegate's value replaces it, or an exception leaves the
		// method first.
		int seq = -1;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			seq = basedao.getSequenceInt(sequence);
		} catch (DalException e) {
			throw e;
		}
		return seq;
	}

	/**
	 * 获取UUID
	 * 
	 * @return
	 * @throws DalException
	 */
	public String getUuid() throws DalException {
		// The only method that needs no holder: the value comes from UUIDUtils in this JVM, and no
		// BaseDaoManager is built. Nothing here throws the declared DalException.
		String uuid = UUIDUtils.getUUID();
		return uuid;
	}

	/**
	 * 获取数据库当前日期
	 * 
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public String getDBSysDate(ConnectionHolder holder) throws DalException {
		String sysDate = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// Returns whatever string getSysDate produces through the holder's connection; no
			// formatting is applied here.
			sysDate = basedao.getSysDate();
		} catch (DalException e) {
			throw e;
		}
		return sysDate;
	}

	/**
	 * 获取数据库当前时间
	 * 
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public String getDBSysTime(ConnectionHolder holder) throws DalException {
		String sysTime = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			sysTime = basedao.getSysTime();
		} catch (DalException e) {
			throw e;
		}
		return sysTime;
	}

	/**
	 * 获取数据库当前时间戳
	 * 
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public Timestamp getDBCurrTime(ConnectionHolder holder) throws DalException {
		Timestamp sysTime = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// Unlike the two string-returning clock methods, this passes back a java.sql.Timestamp
			// from getCurrentTime.
			sysTime = basedao.getCurrentTime();
		} catch (DalException e) {
			throw e;
		}
		return sysTime;
	}

	/**
	 * 调用存储函数
	 * 
	 * @param name
	 * @param params
	 * @param returnType
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public IData callFunc(String name, List<ParamItem> params, FieldDataType.DataType returnType, ConnectionHolder holder) throws DalException {
		IData obj = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// The ParamItem list and return type are passed as given. Any output values come back
			// inside the returned IData.
			obj = basedao.callFunc(name, params, returnType);
		} catch (DalException e) {
			throw e;
		}
		return obj;
	}

	/**
	 * 调用存储过程
	 * 
	 * @param name
	 * @param params
	 * @param holder
	 * @return
	 * @throws DalException
	 */
	public IData callProc(String name, List<ParamItem> params, ConnectionHolder holder) throws DalException {
		IData obj = null;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// Same as callFunc but with no declared return type, so results can come back only
			// through the IData the delegate builds.
			obj = basedao.callProc(name, params);
		} catch (DalException e) {
			throw e;
		}
		return obj;
	}

	/**
	 * 非查询语句的执行方法 包括增、删、改等
	 * 
	 * @param sqlstr
	 * @param holder
	 * @return
	 */
	public int execute(String sqlstr, ConnectionHolder holder) throws DalException {
		int result = 0;
		try {
			BaseDaoManager basedao = new BaseDaoManager(holder);
			// Runs the given statement text as is; this overload takes no Parameter or IData, so
			// any values must already be in sqlstr.
			result = basedao.execute(sqlstr);
		} catch (DalException e) {
			throw e;
		}
		return result;
	}

}
