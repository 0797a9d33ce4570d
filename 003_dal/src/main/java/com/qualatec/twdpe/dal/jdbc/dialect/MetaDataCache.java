/*
 * Loads JDBC table metadata and keeps it in static, process-wide maps that are split into named
 * regions. Entries are keyed by the dialect class name plus the table name. getColumnsByData reads
 * column descriptions once through getColumnsByResult and caches them. getPrimaryKeys builds on
 * that column map and keeps only key columns found in it, and getColumns joins the two to flag key
 * columns. Each loader checks the cache, then checks again inside a synchronized block before
 * querying, and wraps any failure in DalException.
 */
package com.qualatec.twdpe.dal.jdbc.dialect;

import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.dal.connectManager.ConnectionHolder;
import com.qualatec.twdpe.dal.exception.DalException;
import com.qualatec.twdpe.dal.jdbc.info.ColumnInfo;
import com.qualatec.twdpe.dal.jdbc.info.IColumn;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MetaDataCache {
	private MetaDataCache() {
	}
	// 主键和栏位数据缓存
	private final static ConcurrentHashMap<String, ConcurrentHashMap<String, Object>> cache = new ConcurrentHashMap<String, ConcurrentHashMap<String, Object>>();
	static {
		// Regions are created only here; getRegion rejects any other name, so a new region must be
		// registered in this block.
		cache.put("SYS_KEYS_CACHE", new ConcurrentHashMap<String, Object>());// 主键数据缓存
		cache.put("SYS_COLUMNS_CACHE", new ConcurrentHashMap<String, Object>());// 栏位数据缓存
		cache.put("SYS_COLUMNS_DATA", new ConcurrentHashMap<String, Object>());// 栏位数据缓存
	}

	/**
	 * Resolves a region by name and throws NullPointerException both for a null name and for a
	 * name not registered in the static block.
	 */
	private static ConcurrentHashMap<String, Object> getRegion(String region) {
		if (region == null) {
			throw new NullPointerException(region);
		}
		ConcurrentHashMap<String, Object> cacheRegion = cache.get(region);
		if (cacheRegion == null) {
			throw new NullPointerException();
		}
		return cacheRegion;

	}

	private static Object getObject(ConcurrentHashMap<String, Object> cacheRegion, String key) {
		if (cacheRegion == null) {
			throw new NullPointerException();
		}
		if (key == null) {
			throw new NullPointerException(key);
		}
		return cacheRegion.get(key);
	}

	private static Object getObject(String region, String key) {
		return getObject(getRegion(region), key);
	}

	private static void putObject(String region, String key, Object value) {
		putObject(getRegion(region), key, value);

	}

	/**
	 * The value is passed straight to ConcurrentHashMap.put, which itself throws
	 * NullPointerException for a null value.
	 */
	private static void putObject(ConcurrentHashMap<String, Object> cacheRegion, String key, Object value) {
		if (key == null) {
			throw new NullPointerException(key);
		}

		cacheRegion.put(key, value);
	}

	/**
	 * 生成metadata缓存使用的key
	 *
	 * @param holder
	 * @param key
	 * @return 方言类名.key
	 */
	public static String builderKey(ConnectionHolder holder, String key) {
		if (holder == null) {
			throw new NullPointerException();
		}
		return builderKey(holder.getDialect(), key);
	}

	/**
	 * 生成metadata缓存使用的key
	 *
	 * @param dialect
	 * @param key
	 * @return 方言类名.key
	 */
	public static String builderKey(IDialect dialect, String key) {
		if (dialect == null || key == null) {
			throw new NullPointerException();
		}
		// For example, a SqlServerDialect holder with key "users" gives
		// "com.qualatec.twdpe.dal.jdbc.dialect.SqlServerDialect.users".
		return new StringBuilder(dialect.getClass().getName()).append(".").append(key).toString();
	}

	/**
	 * 读取主键
	 *
	 * @param holder
	 * @param table_name
	 * @return 主键栏位名称
	 */
	public static String[] getPrimaryKeys(ConnectionHolder holder, String table_name) {
		// The key uses the table name as given, while the metadata queries use its upper-case
		// form, so "users" and "USERS" get separate cache entries that load the same columns.
		String key = builderKey(holder, table_name);
		String[] primaryKeys = null;
		try {
			primaryKeys = (String[]) getObject("SYS_KEYS_CACHE", key);
			if (primaryKeys != null) {
				return primaryKeys;
			}
			synchronized (key) {
				primaryKeys = (String[]) getObject("SYS_KEYS_CACHE", key);
				if (primaryKeys != null) {
					return primaryKeys;
				}
				// Columns are loaded first so that only primary-key columns also present in the
				// column map are kept.
				IData columns = getColumnsByData(holder, table_name);
				List<String> keys = new ArrayList<String>();
				Connection conn = holder.getConnection();
				// The catalog is null and the table name is upper-cased; each COLUMN_NAME is
				// upper-cased to match the map keys set by getColumnsByResult.
				ResultSet rs = conn.getMetaData().getPrimaryKeys(null, "%", table_name.toUpperCase());
				// 获取主键
				while (rs.next()) {
					String column_name = rs.getString("COLUMN_NAME").toUpperCase();
					if (columns.containsKey(column_name)) {
						// A column reported more than once is kept only once, in first-seen order.
						if (!keys.contains(column_name))
							keys.add(column_name);
					}
				}
				rs.close();
				// An empty array is cached when no key columns match, so later calls return it
				// without querying again.
				primaryKeys = keys.toArray(new String[0]);
				putObject("SYS_KEYS_CACHE", key, primaryKeys);
				return primaryKeys;
			}
		} catch (Exception e) {
			// Any failure, including an unknown table or a failed cast of a cached value, surfaces
			// as DalException.
			throw new DalException(e);
		}
	}

	/**
	 * 读取栏位数据,IColumn，并设置主键标识
	 *
	 * @param holder
	 * @param table_name
	 * @return 栏位数组
	 */
	public static IColumn[] getColumns(ConnectionHolder holder, String table_name) {
		IData columns = getColumnsByData(holder, table_name);
		List keys = Arrays.asList(getPrimaryKeys(holder, table_name));
		String[] colnames = columns.getNames();
		IColumn[] IColumns = new IColumn[colnames.length];
		for (int i = 0; i < colnames.length; i++) {
			IColumn column = (IColumn) columns.get(colnames[i]);
			// setKey changes the IColumn objects held in the column cache, so later
			// getColumnsByData callers also see the key flag.
			column.setKey(keys.contains(column.getColumnName()));
			IColumns[i] = column;
		}
		return IColumns;
	}

	/**
	 * 读取栏位数据,IColumn，使用缓存
	 *
	 * @param holder
	 * @param table_name
	 * @return 栏位名称到IColumn的映射
	 */
	public static IData getColumnsByData(ConnectionHolder holder, String table_name) {
		String key = builderKey(holder, table_name);
		IData columns = new DataMap();
		try {
			// A cache hit returns the cached map instance itself, so changes made by a caller
			// affect every later reader.
			columns = (IData) getObject("SYS_COLUMNS_CACHE", key);
			if (columns != null) {
				return columns;
			}
			synchronized (table_name) {
				columns = (IData) getObject("SYS_COLUMNS_CACHE", key);
				if (columns != null) {
					return columns;
				}
				columns = getColumnsByResult(holder, table_name);
				putObject("SYS_COLUMNS_CACHE", key, columns);
			}
		} catch (Exception e) {
			throw new DalException(e);
		}
		return columns;
	}

	public static IData getColumnsByResult(ConnectionHolder holder, String table_name) {
		IData columns = new DataMap();
		// 获取栏位信息
		try {
			// The always-false WHERE 1 = 0 returns no rows but still yields result-set metadata
			// for every column; the upper-cased table name is concatenated into the SQL text.
			PreparedStatement statement = holder.getConnection().prepareStatement(
					new StringBuilder("select * from ").append(table_name.toUpperCase()).append(" where 1 = 0").toString());
			ResultSetMetaData metaData = statement.executeQuery().getMetaData();
			// JDBC column indexes run from 1 to getColumnCount inclusive.
			for (int i = 1; i <= metaData.getColumnCount(); i++) {
				IColumn column = new ColumnInfo();
				column.setColumnName(metaData.getColumnName(i).toUpperCase());
				column.setColumnType(metaData.getColumnType(i));
				column.setColumnDesc(metaData.getColumnLabel(i));
				column.setColumnSize(metaData.getColumnDisplaySize(i));
				column.setDecimalDigits(metaData.getScale(i));
				// isNullable returns 0 for columnNoNulls, so only that case gives false; nullable
				// (1) and unknown (2) both count as nullable.
				column.setNullable(!(metaData.isNullable(i) == 0));
				// A column whose upper-cased name repeats replaces the earlier entry in the map.
				columns.put(column.getColumnName(), column);
			}
			statement.close();
		} catch (Exception e) {
			throw new DalException(e);
		}
		return columns;
	}
}
