/*
 * OGNL TypeConverter that converts a value with OgnlOps.convertValue and reports both a thrown
 * error and a null result from a non-null value as TypeConverteException, with a message naming
 * the property, the value and the target type.
 */
package com.qualatec.twdpe.web.upload.impl;

import com.qualatec.twdpe.web.upload.exception.TypeConverteException;

import java.lang.reflect.Member;
import java.util.Map;

import ognl.OgnlOps;
import ognl.TypeConverter;

/**ognl赋值时把表单字段的字符串值转换为属性的类型,无法转换时抛出TypeConverteException
 */
public class BasicOgnlConverter implements TypeConverter {

	@SuppressWarnings("rawtypes")
	public Object convertValue(Map context, Object target, Member member,
			String propertyName, Object value, Class toType) {
		Object result;
		try {
			result = OgnlOps.convertValue(value, toType);
		} catch (RuntimeException e) {
			throw new TypeConverteException(new StringBuilder("属性").append(propertyName).append("的值[").append(value).append("]无法转换为").append(toType.getName()).toString(), e);
		}
		// A null from a non-null input counts as a failed conversion; a null input may give null
		// without error.
		if (result == null && value != null) {
			throw new TypeConverteException(new StringBuilder("属性").append(propertyName).append("的值[").append(value).append("]无法转换为").append(toType.getName()).toString());
		}
		return result;
	}

}
