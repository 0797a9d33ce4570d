package com.qualatec.twdpe.dal.connect;

import com.qualatec.twdpe.core.ArgumentExceptionUtil;

/**
 * 数据存取参数.
 */
public class DataParameter {

    private String _name = "";
    private Object _value;
    private Class _dataType = String.class;

    public DataParameter() {
    }

    /**
     * 获取名称.
     *
     * @return 名称
     */
    public String getName() {
        return _name;
    }

    /**
     * 设置名称.
     *
     * @param value
     *            名称
     */
    public void setName(String value) {
        ArgumentExceptionUtil.checkNullOrEmptyString("value", value);
        _name = value;
    }

    /**
     * 获取值.
     *
     * @return 值
     */
    public Object getValue() {
        return _value;
    }

    /**
     * 设置值.
     *
     * @param value
     *            值
     */
    public void setValue(Object value) {
        _value = value;
    }

    /**
     * 获取数据类型.
     *
     * @return 数据类型
     */
    public Class getDataType() {
        return _dataType;
    }

    /**
     * 设置数据类型.
     *
     * @param value
     *            数据类型
     */
    public void setDataType(Class value) {
        _dataType = value;
    }
}
