package com.qualatec.twdpe.dal.jdbc.dialect;

/**
 * SQL参数源接口
 * 	   SqlParameterSource ：接口
 *
 */
public interface SqlParameterSource {
	int TYPE_UNKNOWN = Integer.MIN_VALUE;

	/**
	 * 判断提供的名称的命名参数值是否存在
	 *
	 * @param paramName the name of the parameter
	 * @return whether a value is registered for the specified named parameter
	 */
	boolean hasValue(String paramName);

	/**
	 * 返回指定参数值
	 *
	 * @param paramName the name of the parameter
	 * @return the value of the specified parameter
	 * @throws IllegalArgumentException if there is no value for the requested parameter
	 */
	Object getValue(String paramName) throws IllegalArgumentException;

	/**
	 * 获得指定参数的SQL类型,java.sql.Types
	 *
	 * @param paramName the name of the parameter
	 * @return SQL type constant or {@link #TYPE_UNKNOWN}
	 * @see java.sql.Types
	 */
	int getSqlType(String paramName);
  /**
   * 返回所有参数的数量
   */
  public int getParameterNumber();

}
