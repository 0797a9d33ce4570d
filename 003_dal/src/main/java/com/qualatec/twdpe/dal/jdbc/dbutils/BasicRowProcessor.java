package com.qualatec.twdpe.dal.jdbc.dbutils;

import com.qualatec.twdpe.core.data.DataMap;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.ConvertUtils;

/**
 * RowProcessor 的基本实现：行转为以大写列名为键的 DataMap，或转为JavaBean（属性名与列名忽略大小写及下划线匹配）
 */
public class BasicRowProcessor implements RowProcessor {

	public Object[] toArray(ResultSet rs) throws SQLException {
		Object[] row = new Object[rs.getMetaData().getColumnCount()];
		for (int i = 0; i < row.length; i++) {
			row[i] = rs.getObject(i + 1);
		}
		return row;
	}

	public <T> T toBean(ResultSet rs, Class<T> type) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		PropertyDescriptor[] props;
		T bean;
		try {
			props = Introspector.getBeanInfo(type).getPropertyDescriptors();
			bean = type.newInstance();
		} catch (Exception e) {
			throw new SQLException("Cannot create " + type.getName() + ": " + e.getMessage(), e);
		}
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			String column = meta.getColumnLabel(i).replace("_", "");
			for (PropertyDescriptor prop : props) {
				Method setter = prop.getWriteMethod();
				if (setter == null || !prop.getName().equalsIgnoreCase(column)) {
					continue;
				}
				Object value = rs.getObject(i);
				Class<?> propType = prop.getPropertyType();
				if (value == null && propType.isPrimitive()) {
					break;
				}
				if (value != null && !propType.isInstance(value)) {
					value = ConvertUtils.convert(value.toString(), propType);
				}
				try {
					setter.invoke(bean, value);
				} catch (Exception e) {
					throw new SQLException("Cannot set " + prop.getName() + ": " + e.getMessage(), e);
				}
				break;
			}
		}
		return bean;
	}

	public <T> List<T> toBeanList(ResultSet rs, Class<T> type) throws SQLException {
		List<T> list = new ArrayList<T>();
		while (rs.next()) {
			list.add(toBean(rs, type));
		}
		return list;
	}

	public Map<String, Object> toMap(ResultSet rs) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		Map<String, Object> row = new DataMap();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			row.put(meta.getColumnLabel(i).toUpperCase(), rs.getObject(i));
		}
		return row;
	}
}
