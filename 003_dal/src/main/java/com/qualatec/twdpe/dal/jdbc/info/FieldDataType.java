/*
 * Maps between the DataType enum, its names without the "ft" prefix, and java.sql.Types codes.
 * dataTypeToString and stringToDataType are inverses up to letter case, and isBlob classifies raw
 * JDBC type codes.
 */
package com.qualatec.twdpe.dal.jdbc.info;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

import java.sql.Types;

/**
 * <p>Description: 字段和 sql 字段类型转换</p>
 */
public class FieldDataType {

	public enum DataType {
		ftUnknown(Types.OTHER),
		ftChar(Types.CHAR),
		ftString(Types.VARCHAR),
		ftInteger(Types.INTEGER),
		ftLong(Types.DOUBLE),
		ftBoolean(Types.BOOLEAN),
		ftFloat(Types.FLOAT),
		ftDate(Types.DATE),
		ftDateTime(Types.TIMESTAMP),
		ftBlob(Types.BLOB),
		ftMemo(Types.LONGVARCHAR),
		ftObject(Types.JAVA_OBJECT),
		ftBitSet(Types.BIT);

		private int type;

		/**
		 * Stores the java.sql.Types code that getType returns for this constant.
		 */
		private DataType(int type){
			this.type = type;
		}

		public int getType(){
			return type;
		}
	}
	
	/**
	 * 记录日志.
	 */
	private final static Logger logger = LoggerFactory.getLogger(FieldDataType.class);

	public static final String dataTypeToString(DataType dataType){
		if(dataType == null){
			return null;
		}
		logger.debug(dataType.name());
		// Drops the two-letter "ft" prefix, so ftBlob yields "Blob".
		return dataType.name().substring(2);
	}

	public static final DataType stringToDataType(String strDataType){
		if(strDataType == null){
			return null;
		}
		// Rebuilds the constant name, so "dateTime" becomes "ftDatetime"; the case-insensitive
		// comparison below still matches ftDateTime.
		String changeToType = new StringBuilder("ft").append(strDataType.substring(0, 1).toUpperCase())
                .append(strDataType.substring(1).toLowerCase()).toString();

		try{
			for(DataType dt : DataType.values()){
				if(dt.name().equalsIgnoreCase(changeToType)){
					return dt;
				}
			}
		}catch(Exception ignored){
		}
		// Names that match no constant fall back to ftUnknown rather than null.
		return  DataType.ftUnknown;
	}

	public static boolean isBlob(int fieldDataType){
		// Only these two long types count, so Types.BLOB itself returns false.
		if(fieldDataType == java.sql.Types.LONGVARBINARY || //
				fieldDataType == java.sql.Types.LONGVARCHAR
				){
			return true;
		}else{
			return false;
		}
	}

	public static boolean isBlob(Integer fieldDataType){
		return isBlob(fieldDataType.intValue());
	}

	public static void main(String[] args){
		logger.debug(dataTypeToString(DataType.ftBlob));
		logger.debug(stringToDataType("integer").name());
	}
}
