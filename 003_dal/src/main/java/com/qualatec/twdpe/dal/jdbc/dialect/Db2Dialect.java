/*
 * Provides DB2 SQL text for the current timestamp, the next value of a sequence, row counts and
 * paging, all read from the single-row sysibm.sysdummy1 table or wrapped around the caller's
 * query, and otherwise uses the shared statement building inherited from Dialect.
 */
package com.qualatec.twdpe.dal.jdbc.dialect;

import com.qualatec.twdpe.core.data.IData;
import com.qualatec.twdpe.dal.jdbc.info.Parameter;

public class Db2Dialect extends Dialect{
	

	public String getCurrentTimeSql() 
	{
		return "select current timestamp from sysibm.sysdummy1";
	}

	/**
	 * The sequence name is appended as is, so it must already be a valid DB2 sequence identifier.
	 */
	public String getSequenceSql(String sequence) {
		return new StringBuilder("select nextval for ").append(sequence).append(" from sysibm.sysdummy1")
				.toString();
	}
	


	/**
	 * The param argument is not read; both paging overloads give the same text for the same sql,
	 * start and pageSize.
	 */
	public String getPagingSql(String sql,Parameter param ,int start, int pageSize)
	{
		return getLimitString(sql, start, Integer.toString(start), pageSize,
				Integer.toString(pageSize));

	}
	
	public String getPagingSql(String sql,IData param,int start, int pageSize)
	{
		return getLimitString(sql, start, Integer.toString(start), pageSize,
				Integer.toString(pageSize));

	}
	
	/**
	 * Replaces the inherited count wrapper so the derived table carries the alias t_.
	 */
	@Override
	public String getCountSql(String sql){
		StringBuffer countSelect = new StringBuffer(
				sql.length() + 100);
		countSelect.append("select count(*) from ( ");
		countSelect.append(sql);
		countSelect.append(" ) t_");
		return countSelect.toString();
	}

	/**
	 * Numbers rows with rownumber() over the wrapped query and filters on rownum_. For example,
	 * start 10 and pageSize 20 produce "fetch first 20 row only ) t_ where rownum_ <= 20 and
	 * rownum_ > 10". A negative offset becomes 0.
	 */
	private String getLimitString(String sql, int offset,
			String offsetPlaceholder, int limit, String limitPlaceholder)
	{

		sql = sql.trim();

		StringBuffer pagingSelect = new StringBuffer(
				sql.length() + 100);
		if (offset < 0)
		{
			offset = 0;
		}

		pagingSelect
				.append("select * from ( select row_.*, rownumber() over () rownum_ from ( ");
		pagingSelect.append(sql);

		int endOffset = limit;

		pagingSelect.append(" ) row_ ");
		pagingSelect.append(" fetch first ").append(endOffset);
		pagingSelect.append(new StringBuilder(" row only ) t_ where rownum_ <= ")
				.append(endOffset).append(" and rownum_ > ").append(offset)
				.toString());
		return pagingSelect.toString();
	}
	
	
}
