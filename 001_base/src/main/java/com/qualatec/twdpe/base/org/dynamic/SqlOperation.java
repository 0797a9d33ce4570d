/*
 * Declares a SQL operation: key, data, SQL assembly, mapper statement production and build.
 */
package com.qualatec.twdpe.base.org.dynamic;

import java.util.Map;

public interface SqlOperation {

	public static String DEFAULT_NAMESPACE = "dy";
	
	public String getSqlKey();
	
	public Map getSqlData();

	public void assembleSql();
	
	public void produceMapperStatement();

	public void build();
}
