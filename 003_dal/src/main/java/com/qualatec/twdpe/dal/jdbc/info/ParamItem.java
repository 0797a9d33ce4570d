/*
 * Holds one named SQL parameter with its value, its field data type and an inTypes flag that marks
 * whether the parameter is processed.
 */
package com.qualatec.twdpe.dal.jdbc.info;

import com.qualatec.twdpe.core.log.Logger;
import com.qualatec.twdpe.core.log.LoggerFactory;

/**
 * 参数描述类
 */
public class ParamItem {
	/**
	 * 记录日志.
	 */
	private final static Logger logger = LoggerFactory.getLogger(ParamItem.class);

	private String paramName;              // 参数名称
	private Object paramValue;             // 参数的值
	private FieldDataType.DataType dataType;  // 参数数据类型
	private boolean inTypes;               // 是否成为被处理参数，所有被指定的参数都被纳入处理，未被指定的参数以noType构造器构造，不被纳入处理

	/**
	 * Sets inTypes to true, so a parameter given a value is processed by default.
	 */
	public ParamItem(String paramName,Object paramValue,FieldDataType.DataType dataType){
		this.paramName = paramName;
		this.paramValue = paramValue;
		this.dataType = dataType;
		this.inTypes =true;
	}

	/**
	 * Lets the caller set inTypes explicitly along with the value.
	 */
	public ParamItem(String paramName,Object paramValue,FieldDataType.DataType dataType,boolean inTypes){
		this.paramName = paramName;
		this.paramValue = paramValue;
		this.dataType = dataType;
		this.inTypes =inTypes;
	}

	/**
	 * Creates an item with no value and inTypes false; the value starts as null and can be filled
	 * later through setParamValue.
	 */
	public ParamItem(String paramName, FieldDataType.DataType dataType){
		this.paramName = paramName;
		this.paramValue =null;
		this.dataType = dataType;
		this.inTypes = false;
	}

	public String getParamName(){
		return paramName;
	}

	public Object getParamValue(){
		return paramValue;
	}

	public void setParamValue(Object paramValue){
		this.paramValue = paramValue;
	}

	public FieldDataType.DataType getDataType(){
		return dataType;
	}

	public boolean isInTypes(){
		return inTypes;
	}

}
