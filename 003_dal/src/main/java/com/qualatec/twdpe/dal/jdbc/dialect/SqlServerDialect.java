/*
 * Produces SQL Server SQL text: the current time via getdate(), row-number paging and a wrapped
 * count query. Sequences are not supported and throw DalException.
 */
package com.qualatec.twdpe.dal.jdbc.dialect;

import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.dal.exception.DalException;
import com.qualatec.twdpe.dal.jdbc.info.Parameter;

import java.util.Locale;

/**
 * SQL Server数据库方言
 */
public class SqlServerDialect extends Dialect{
	public String getCurrentTimeSql() {
		return "select getdate()";
	}

	public String getSequenceSql(String sequence) {
		throw new DalException("InvalidOperation");
	}

	public String getPagingSql(String sql, Parameter param,int start, int pageSize) {
 		// Both overloads ignore the parameter object and page only on start and pageSize.
 		return getLimitString(sql, start, Integer.toString(start), pageSize, Integer.toString(pageSize));
	}

	public String getPagingSql(String sql, IData param,int start, int pageSize) {
	    return getLimitString(sql, start, Integer.toString(start), pageSize, Integer.toString(pageSize));
	}

	@Override
	public String getCountSql(String sql) {
		StringBuffer countSelect =new StringBuffer(sql.length() + 100);
		countSelect.append("select count(*) from ( ");
		countSelect.append(sql);
		countSelect.append(" ) t_");
		return countSelect.toString();
	}

	private String getLimitString(String sql, int offset, String offsetPlaceholder, int limit,String limitPlaceholder) {
		// Upper-casing uses a fixed English locale; the indexes found in the upper-case copy are
		// applied to the original sql.
		String uppercase = sql.toUpperCase(Locale.ENGLISH);
		int selectIndex = uppercase.indexOf("SELECT ");
		int orderbyIndex = uppercase.lastIndexOf(" ORDER BY ");
		if(selectIndex !=-1 && orderbyIndex !=-1){
			// For "select a, b from t order by a", start 10, pageSize 20, the result is "select *
			// from (select ROW_NUMBER() OVER(order by a) AS __row_num,a, b from t) __table_temp
			// where __row_num between 11 and 20". SQL without " ORDER BY " throws.
			return "select * from (select ROW_NUMBER() OVER("+sql.substring(orderbyIndex+1)+") AS __row_num"+
					","+sql.substring(selectIndex+7,orderbyIndex)+") __table_temp where __row_num between "+(offset+1)+" and "+limit;
		}
		throw new DalException(sql);
	}
}
