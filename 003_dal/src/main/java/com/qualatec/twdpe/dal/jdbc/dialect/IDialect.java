/*
 * Contract for database dialects: SQL text for time, sequences, paging, counts and deletes,
 * builders that turn table names and row data into SQL plus parameters, and stored function and
 * procedure calls. The statement builders return Object[] pairs of SQL text and parameter values,
 * and callers must bind the values in the order they are returned. The constants give numeric
 * codes for column type categories.
 */
package com.qualatec.twdpe.dal.jdbc.dialect;

import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.core.data.IDataset;
import com.qualatec.twdpe.dal.connectManager.ConnectionHolder;
import com.qualatec.twdpe.dal.jdbc.info.FieldDataType;
import com.qualatec.twdpe.dal.jdbc.info.ParamItem;
import com.qualatec.twdpe.dal.jdbc.info.Parameter;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.List;

public abstract interface IDialect {
    /**
     * The four type codes 1 to 4 are distinct constants, and STRING, NUMBER and DATETIME fall back
     * to OTHER for any remaining type.
     */
    public static int COLUMN_TYPE_STRING = 1;
    public static int COLUMN_TYPE_NUMBER = 2;
    public static int COLUMN_TYPE_DATETIME = 3;
    public static int COLUMN_TYPE_OTHER = 4;

    /**
     * Converts a driver-returned timestamp value, and the connection is available to
     * implementations that need it.
     */
    public abstract Timestamp convertToTimestamp(Object paramObject,
            Connection conn);

    public abstract String getCurrentTimeSql();

    public abstract String getSequenceSql(String paramString);

    public abstract Object[] getObjectsByInsert(ConnectionHolder connHolder, String table_name,
            IData data);

    public abstract Object[] getObjectsByInsert(ConnectionHolder connHolder, String table_name,
            IDataset dataset);

    /**
     * Returns one SQL and parameter pair per row, since rows may update different column sets.
     */
    public abstract List<Object[]> getObjectsByUpdate(ConnectionHolder connHolder, String table_name,
            IDataset dataset, String[] pk);

    /**
     * The values array, when non-null, supplies the where-clause values for the keys instead of
     * the data.
     */
    public abstract Object[] getObjectsByUpdate(ConnectionHolder connHolder, String table_name,
            IData data, String[] keys, String[] values);

    public abstract String getDeleteSql(String tablename);

    public abstract Object[] getObjectsByDelete(ConnectionHolder connHolder, String table_name,
            IData data);

    public abstract Object[] getObjectsByDelete(ConnectionHolder connHolder, String table_name,
            IDataset dataset);

    public abstract Object[] getObjectsByDelete(ConnectionHolder connHolder, String table_name,
            IData data, String[] keys);

    public abstract Object[] getObjectsByDelete(ConnectionHolder connHolder, String table_name,
            IDataset dataset, String[] keys);

    public abstract Object[] getObjectsByQuery(ConnectionHolder connHolder, String table_name,
            IData data);

    public abstract Object[] getObjectsByQuery(ConnectionHolder connHolder, String table_name,
            IData data, String[] keys);
    
    /**
     * start is the number of rows to skip and pageSize is the page length.
     */
    public abstract String getPagingSql(String sql,Parameter param ,int start, int pageSize);
    
    public abstract String getPagingSql(String sql,IData param,int start, int pageSize);
    
    public abstract String getPagingSql(String sql, int start, int pageSize);
    
	String getCountSql(String sql);
	
	/**
	 * The result holds OUT parameters by name plus the function return value.
	 */
	public abstract IData callFunc(ConnectionHolder connHolder,String name,List<ParamItem> params,FieldDataType.DataType returnType);
	
    public abstract IData callProc(ConnectionHolder connHolder, String name,List<ParamItem> params);
}
