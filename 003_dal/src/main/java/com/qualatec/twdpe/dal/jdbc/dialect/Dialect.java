/*
 * Builds parameterised insert, update, delete and select statements from table metadata and row
 * maps, and calls stored functions and procedures through JDBC. Column and primary-key lists come
 * from MetaDataCache for the connection, and DbUtils.getObjectsByColumn turns each column plus row
 * into a name and value pair. Statement builders return an Object[] whose first element is the SQL
 * text and whose second is the Parameter, or one Parameter per row, with values in placeholder
 * order. Subclasses supply database-specific paging, sequence and time SQL.
 */
package com.qualatec.twdpe.dal.jdbc.dialect;

import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.data.IDataset;
import com.qualatec.twdpe.core.util.StringUtil;
import com.qualatec.twdpe.dal.connectManager.ConnectionHolder;
import com.qualatec.twdpe.dal.exception.DalException;
import com.qualatec.twdpe.dal.jdbc.dbutils.DbUtils;
import com.qualatec.twdpe.dal.jdbc.info.DatabaseInfo;
import com.qualatec.twdpe.dal.jdbc.info.FieldDataType;
import com.qualatec.twdpe.dal.jdbc.info.IColumn;
import com.qualatec.twdpe.dal.jdbc.info.ParamItem;
import com.qualatec.twdpe.dal.jdbc.info.Parameter;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public abstract class Dialect implements com.qualatec.twdpe.dal.jdbc.dialect.IDialect {
	/**
	 * Prefixes the key with the data source name, for example dsName "main" and key "user" give
	 * "main.user". A null argument or null dsName throws NullPointerException, and a blank one
	 * throws IllegalArgumentException.
	 */
	protected String builderKey(DatabaseInfo dbInfo, String key) {
		if ((dbInfo == null) || (key == null)) {
			throw new NullPointerException();
		}
		if (dbInfo.getDsName() == null) {
			throw new NullPointerException();
		}
		if ((StringUtil.isBlank(dbInfo.getDsName()))
				|| (StringUtil.isBlank(key))) {
			throw new IllegalArgumentException();
		}
		return new StringBuilder(String.valueOf(dbInfo.getDsName())).append(".")
				.append(key).toString();
	}

	/**
	 * Builds the where clause and its values. When keys is null, the table's primary keys from
	 * MetaDataCache are used. For keys {ID, TYPE} the loop yields " and ID = ? and TYPE = ?", and
	 * trimming the leading " and " leaves "ID = ? and TYPE = ?". The values are added in the same
	 * order as the placeholders, and a key absent from the data adds whatever data.get returns for
	 * it.
	 */
	private static Object[] getObjectsByKeys(ConnectionHolder holder,
			String table_name, String[] keys, IData data) {
		if (keys == null) {
			keys = MetaDataCache.getPrimaryKeys(holder,table_name);
		}
		StringBuffer sqlstr = new StringBuffer();
		Parameter param =new Parameter();
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			Object value = data.get(key);
			sqlstr.append(new StringBuilder(" and ").append(key).append(" = ")
					.append("?").toString());
			param.add(value);
		}

		return new Object[] {
				StringUtil.trimPrefix(sqlstr.toString(), " and "), param };
	}

	/**
	 * Expects namestr and valuestr to be comma lists without trailing commas, for example "insert
	 * into T(A,B) values (?,?)".
	 */
	private static String getInsertSql(String table_name, String namestr,
			String valuestr) {
		StringBuffer sql = new StringBuffer();
		sql.append(new StringBuilder("insert into ").append(table_name)
				.toString());
		sql.append(new StringBuilder("(").append(namestr).append(")")
				.toString());
		sql.append(" values ");
		sql.append(new StringBuilder("(").append(valuestr).append(")")
				.toString());

		return sql.toString();
	}

	/**
	 * setstr and keystr are inserted verbatim, so callers must pass "col = ?" lists and a where
	 * clause whose placeholders match the Parameter order.
	 */
	private static String getUpdateSql(String table_name, String setstr,
			String keystr) {
		StringBuffer sql = new StringBuffer();
		sql.append(new StringBuilder("update ").append(table_name)
				.append(" set ").toString());
		sql.append(setstr);
		sql.append(" where ");
		sql.append(keystr);
		return sql.toString();
	}

	private static String getDeleteSql(String table_name, String keystr) {
		StringBuffer sql = new StringBuffer();
		sql.append(new StringBuilder("delete from ").append(table_name)
				.toString());
		sql.append(" where ");
		sql.append(keystr);
		return sql.toString();
	}

	private static String getQuerySql(String table_name, String keystr) {
		StringBuffer sql = new StringBuffer();
		sql.append(new StringBuilder("select * from ").append(table_name)
				.toString());
		sql.append(" where ");
		sql.append(keystr);
		return sql.toString();
	}

	/**
	 * A plain cast. The connection is ignored, and a value that is not a Timestamp raises
	 * ClassCastException.
	 */
	public Timestamp convertToTimestamp(Object dbTimestamp, Connection conn) {
		return ((Timestamp) dbTimestamp);
	}

	public Object[] getObjectsByQuery(ConnectionHolder connHolder, String table_name,
			IData data) {
		return getObjectsByQuery(connHolder,table_name, data, null);
	}

	/**
	 * Passing null keys makes the lookup use the table's primary keys.
	 */
	public Object[] getObjectsByQuery(ConnectionHolder connHolder, String table_name,
			IData data, String[] keys) {
		Object[] keyobjs = getObjectsByKeys(connHolder, table_name, keys, data);
		return new Object[] {
				getQuerySql(table_name, (String) keyobjs[0]),
				(Parameter) keyobjs[1] };
	}

	@Override
	public String getCountSql(String sql) {
		StringBuffer sbf = new StringBuffer();
		sbf.append("SELECT COUNT(1) FROM (");
		sbf.append(sql);
		sbf.append(")");
		String sf = sbf.toString();
		return sf;
	}
		
	@Override
	public String getDeleteSql(String tablename) {
		return new StringBuilder(" delete from  ").append(tablename).toString();
	}

	public Object[] getObjectsByDelete(ConnectionHolder connHolder, String table_name,
			IData data) {
		return getObjectsByDelete(connHolder,table_name, data, null);
	}

	public Object[] getObjectsByDelete(ConnectionHolder connHolder, String table_name,
			IDataset dataset) {
		return getObjectsByDelete( connHolder,table_name, dataset, null);
	}

	public Object[] getObjectsByDelete(ConnectionHolder connHolder, String table_name,
			IData data, String[] keys) {
		Object[] keyobjs = getObjectsByKeys(connHolder, table_name, keys, data);
		return new Object[] {
				getDeleteSql(table_name, (String) keyobjs[0]),
				(Parameter) keyobjs[1] };
	}

	/**
	 * The where text is taken from the first row only, because every row uses the same key
	 * columns. Each row contributes its own Parameter, so params[i] holds row i's key values.
	 */
	public Object[] getObjectsByDelete(ConnectionHolder connHolder, String table_name,
			IDataset dataset, String[] keys) {
		StringBuffer keysql = new StringBuffer();
		Parameter[] params = new Parameter[dataset.size()];
		for (int i = 0; i < params.length; i++) {
			Object[] keyobjs = getObjectsByKeys(connHolder, table_name, keys, (IData)dataset.get(i));
			if (i == 0) {
				keysql.append(keyobjs[0]);
			}
			params[i] = ((Parameter) keyobjs[1]);
		}
		return new Object[] { getDeleteSql(table_name, keysql.toString()),
				params };
	}

	/**
	 * Every metadata column is listed, whether or not the data holds it, and its value comes from
	 * DbUtils.getObjectsByColumn. Trailing commas are trimmed from both lists.
	 */
	public Object[] getObjectsByInsert(ConnectionHolder connHolder, String table_name,
			IData data) {
		StringBuffer namestr = new StringBuffer();
		StringBuffer valuestr = new StringBuffer();
		Parameter param =new Parameter();
		IColumn[] columns = MetaDataCache.getColumns(connHolder,table_name);
		for (int i = 0; i < columns.length; i++) {
			Object[] colobjs = DbUtils.getObjectsByColumn(columns[i], data);
			namestr.append(colobjs[0] + ",");
			valuestr.append("?,");
			param.add(colobjs[1]);
		}
		return new Object[] {
				getInsertSql(table_name, StringUtil.trimSuffix(
						namestr.toString(), ","), StringUtil.trimSuffix(
						valuestr.toString(), ",")), param };
	}

	/**
	 * The column and placeholder lists are built only while i is 0, since all rows share one
	 * statement. Each row still gets its own Parameter, filled in column order.
	 */
	public Object[] getObjectsByInsert(ConnectionHolder connHolder, String table_name,
			IDataset dataset) {
		StringBuffer namestr = new StringBuffer();
		StringBuffer valuestr = new StringBuffer();
		IColumn[] columns = MetaDataCache.getColumns(connHolder,table_name);
		Parameter[] params = new Parameter[dataset.size()];

		for (int i = 0; i < params.length; i++) {
			IData data = (IData)dataset.get(i);
			params[i] =new Parameter();
			for (int j = 0; j < columns.length; j++) {
				Object[] colobjs = DbUtils
						.getObjectsByColumn(columns[j], data);
				if (i == 0) {
					namestr.append(colobjs[0] + ",");
					valuestr.append("?,");
				}
				params[i].add(colobjs[1]);
			}
		}

		return new Object[] {
				getInsertSql(table_name, StringUtil.trimSuffix(
						namestr.toString(), ","), StringUtil.trimSuffix(
						valuestr.toString(), ",")), params };
	}

	public Object[] getObjectsByUpdate(ConnectionHolder connHolder, String table_name,
			IData data) {
		return getObjectsByUpdate(connHolder, table_name, data, null);
	}

	public List<Object[]> getObjectsByUpdate(ConnectionHolder connHolder,String table_name,
			IDataset dataset) {
		return getObjectsByUpdate(connHolder, table_name, dataset, null);
	}

	public Object[] getObjectsByUpdate(ConnectionHolder connHolder, String table_name,
			IData data, String[] keys) {
		return getObjectsByUpdate(connHolder, table_name, data, keys, null);
	}

	/**
	 * 获取update语句
	 * @param connHolder
	 * @param table_name
	 * @param dataset
	 * @param keys
	 * @return
	 */
	public List<Object[]> getObjectsByUpdate(ConnectionHolder connHolder,
											 String table_name, IDataset dataset, String[] keys) {
		StringBuffer setstr = new StringBuffer();
		StringBuffer keystr = new StringBuffer();
		List<Object[]> returnobj = new ArrayList<Object[]>();
		IColumn[] columns = MetaDataCache.getColumns(connHolder,table_name);
		for (int i = 0; i < dataset.size(); i++) {
			setstr.setLength(0);
			keystr.setLength(0);
			Parameter params = new Parameter();
			IData data = (IData)dataset.get(i);
			for (int j = 0; j < columns.length; j++) {
				String columnName = columns[j].getColumnName();

				if (data.containsKey(columnName)) {
					Object[] colobjs = DbUtils.getObjectsByColumn(columns[j],
							data);
					setstr.append(new StringBuilder().append(colobjs[0])
							.append(" = ").append("?").append(",").toString());
					params.add(colobjs[1]);
				}
			}
			Object[] keyobjs = getObjectsByKeys(connHolder,table_name, keys, data);
			params.addAll((Parameter) keyobjs[1]);
			keystr.append(keyobjs[0]);
			returnobj.add(new Object[] { getUpdateSql(table_name,
					StringUtil.trimSuffix(setstr.toString(), ","),
					keystr.toString()), params });
		}
		return returnobj;
	}

	/**
	 * 获取update语句
	 * @param connHolder
	 * @param table_name
	 * @param data
	 * @param keys
	 * @param values
	 * @return
	 */
	public Object[] getObjectsByUpdate(ConnectionHolder connHolder,
			String table_name, IData data, String[] keys, String[] values) {
		StringBuffer setstr = new StringBuffer();
		Parameter param = new Parameter();
		IColumn[] columns = MetaDataCache.getColumns(connHolder,table_name);
		for (int i = 0; i < columns.length; i++) {
			String columnName = columns[i].getColumnName();

			if (data.containsKey(columnName)) {
				Object[] colobjs = DbUtils.getObjectsByColumn(columns[i], data);
				setstr.append(new StringBuilder().append(colobjs[0])
						.append(" = ").append("?").append(",").toString());
				param.add(colobjs[1]);
			}
		}

		Object[] keyobjs = getObjectsByKeys(connHolder, table_name, keys,
				(values == null) ? data : DbUtils.getDataByKeys(keys, values));
		param.addAll((Parameter) keyobjs[1]);

		return new Object[] { getUpdateSql(table_name,
				StringUtil.trimSuffix(setstr.toString(), ","),
				(String) keyobjs[0]), param };
	}

	public String getPagingSql(String sql, int start, int pageSize)
	{
		Parameter param = null;
		// The typed local variable selects the Parameter overload, because a bare null would be
		// ambiguous between Parameter and IData.
		return getPagingSql(sql, param, start, pageSize);
	}
	
	
	/**
	 * Builds a JDBC call escape with a leading return placeholder, for example two params give
	 * "{?=call f(?,?)}". Index 1 is the return value, so the parameters start at index 2.
	 */
	public IData callFunc(ConnectionHolder connHolder,String name, List<ParamItem> params,FieldDataType.DataType returnType){
		IData result = new DataMap();
		
		StringBuffer sb = new StringBuffer();
		sb.append("{?=call ");
		sb.append(name);
		sb.append("(");
		for(int i = 0; i < params.size(); i++){
			sb.append("?");
			if(i < params.size() -1){
				sb.append(",");
			}
		}
		sb.append(")}");
		try {
			Connection conn = connHolder.getConnection();
			CallableStatement stmt = conn.prepareCall(sb.toString());
			stmt.registerOutParameter(1, returnType.getType());
			for(int i = 0; i < params.size(); i++){
				ParamItem param = params.get(i);
				int paramIdx = i + 2;
				if(param.isInTypes()){
					// A null input is bound with setNull and its declared SQL type instead of
					// setObject.
					if(param.getParamValue() != null){
						stmt.setObject(paramIdx, param.getParamValue());
					}else{
						stmt.setNull(paramIdx, param.getDataType().getType());
					}
				}else{
					stmt.registerOutParameter(paramIdx, param.getDataType().getType());
				}
			}
			stmt.execute();
			// OUT values are read only after execute, keyed by parameter name. The return value
			// goes under DEF_RESULT, so a parameter with that name would be overwritten.
			for(int i = 0; i < params.size(); i++){
				ParamItem param = params.get(i);
				int paramIdx = i + 2;
				if(!param.isInTypes()){
					result.put(param.getParamName(), stmt.getObject(paramIdx));
				}
			}
			result.put("DEF_RESULT", stmt.getObject(1));
			stmt.close();
		} catch (Exception e) {
			// Any JDBC or driver failure is rethrown wrapped in DalException.
			throw new DalException(e);
		}
		return result;
		
	}
	
	
	/**
	 * Works like callFunc but without a return placeholder, so the parameter indexes start at 1,
	 * for example "{call p(?,?)}" binds indexes 1 and 2. Only OUT parameters appear in the result.
	 */
	public IData callProc(ConnectionHolder connHolder,String name, List<ParamItem> params){
		IData result = new DataMap();
		
		StringBuffer sb = new StringBuffer();
		sb.append("{call ");
		sb.append(name);
		sb.append("(");
		for(int i = 0; i < params.size(); i++){
			sb.append("?");
			if(i < params.size() -1){
				sb.append(",");
			}
		}
		sb.append(")}");
		try {
			Connection conn = connHolder.getConnection();
			CallableStatement stmt = conn.prepareCall(sb.toString());
			for(int i = 0; i < params.size(); i++){
				ParamItem param = params.get(i);
				int paramIdx = i + 1;
				if(param.isInTypes()){
					if(param.getParamValue() != null){
						stmt.setObject(paramIdx, param.getParamValue());
					}else{
						stmt.setNull(paramIdx, param.getDataType().getType());
					}
				}else{
					stmt.registerOutParameter(paramIdx, param.getDataType().getType());
				}
			}
			stmt.execute();
			for(int i = 0; i < params.size(); i++){
				ParamItem param = params.get(i);
				int paramIdx = i + 1;
				if(!param.isInTypes()){
					result.put(param.getParamName(), stmt.getObject(paramIdx));
				}
			}
			stmt.close();
		} catch (Exception e) {
			throw new DalException(e);
		}
		return result;
		
	}
}
