/*
 * Builds FastJsonArray instances from JSON text or Java values, renders values as JSON text, and
 * turns the JSON wrappers into Java beans with the library's TypeUtils.
 */
package com.qualatec.twdpe.core.util.json.fastjson;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.qualatec.twdpe.core.util.json.IFormatJsonArrayUtil;

import org.apache.poi.hssf.record.formula.functions.T;

public class FastJsonArrayUtil implements IFormatJsonArrayUtil{

	public String toString(Object object) {
		return JSONArray.toJSONString(object);
	}

	/**
	 * A String is parsed directly as array text. Any other value is first serialized, then parsed,
	 * so a list of two beans becomes two JSON objects.
	 */
	public FastJsonArray fromObject(Object object) {
		JSONArray ja = null;
		if(object instanceof String) {
			ja = JSONObject.parseArray(object.toString());
		}else {
			ja = JSONObject.parseArray(JSONArray.toJSONString(object));
		}
		FastJsonArray jsonArray = new FastJsonArray(ja);
		return jsonArray;
	}

	@SuppressWarnings("unchecked")
	public Object toBean(Json json, Class beanClass) {
		return toBeanClazz(json,beanClass);	
	}
	
	/**
	 * Wrapper types are first turned into the library's JSON tree with toJSON, and then cast to
	 * the bean class. Any other Json is passed to castToJavaBean unchanged.
	 */
	private static Object toBeanClazz( Json json, Class<T> clazz) {
		if(json instanceof FastJsonObject) {
			return TypeUtils.castToJavaBean((JSON) JSONObject.toJSON(json),clazz);
		} else if(json instanceof FastJsonArray) {
			return TypeUtils.castToJavaBean((JSON) JSONArray.toJSON(json),clazz);
		} else {
			return TypeUtils.castToJavaBean(json,clazz);
		}
	}
	
}
