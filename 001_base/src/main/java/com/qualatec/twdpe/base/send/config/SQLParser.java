/*
 * Rewrites a SQL string by replacing each :name placeholder with the matching value from the
 * parameter map, doubling single quotes in that value; the constructor stores both and parse does
 * the rewrite.
 */
package com.qualatec.twdpe.base.send.config;

import com.qualatec.twdpe.core.data.DataMap;
import com.qualatec.twdpe.core.data.IData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLParser {
	
	private String sql;
	private IData params;
	
	public SQLParser(String sql,IData params){
		this.sql = sql;
		this.params = params;
	}
	
	public String parse(){
		Pattern patParam = Pattern.compile("(:[\\w]*)");		
		String newSql = sql;		
		Matcher matcher = patParam.matcher(sql);
		while(matcher.find()){
			String group = matcher.group();
			String key = group.substring(1);
			Object val = params.get(key);
			// quoteReplacement keeps $ and \ in a value literal; a value such as O'Neil is written
			// as O''Neil.
			newSql = newSql.replaceAll(group, Matcher.quoteReplacement(String.valueOf(val).replace("'", "''")));
		}
		return newSql;
	}
	
	
	
	/**
	 * Prints the rewritten "sms" SQL from SQLConfig with seqid and content filled in.
	 */
	public static void main(String[] args){
		IData params = new DataMap();
		params.put("seqid",1);
		params.put("content","content");
		String sql = SQLConfig.getInstance().getSql("sms");
		SQLParser parser = new SQLParser(sql,params);
		System.out.println(parser.parse());
	}
}
