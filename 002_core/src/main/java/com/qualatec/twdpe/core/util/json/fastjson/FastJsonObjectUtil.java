/*
 * Converts Java values into FastJsonObject wrappers and turns JSON wrappers back into beans, using
 * fastjson. Strings are parsed directly, while other objects are serialized to JSON text and
 * parsed again, so the result holds plain JSON values and not references to the source object.
 * FastJsonObject.element relies on the string path to parse text wrapped in braces.
 */
package com.qualatec.twdpe.core.util.json.fastjson;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimpleDateFormatSerializer;
import com.alibaba.fastjson.util.TypeUtils;
import com.qualatec.twdpe.core.util.json.IFormatJsonObject;
import com.qualatec.twdpe.core.util.json.IFormatJsonObjectUtil;
import com.qualatec.twdpe.core.util.json.JsonArray;
import com.qualatec.twdpe.core.util.json.JsonFormatConfig;
import com.qualatec.twdpe.core.util.json.JsonObject;

import java.util.Date;
import java.util.Map;

import org.apache.poi.hssf.record.formula.functions.T;

public class FastJsonObjectUtil implements IFormatJsonObjectUtil{

	public String toString(Object object) {
		// Uses fastjson defaults, so unlike FastJsonObject.toString, keys with null values are
		// left out.
		return JSONObject.toJSONString(object);
	}

	public FastJsonObject fromObject(Object object) {
		JSONObject jo = null;
		if(object instanceof String) {
			jo = JSONObject.parseObject(object.toString());
		}else {
			SerializeConfig sc = new SerializeConfig();
            // Dates inside the object are written as text in this pattern before the reparse, so
            // they come back as strings and not as Date values.
            sc.put(Date.class, new SimpleDateFormatSerializer("yyyy-MM-dd HH:mm:ss"));
			jo = JSONObject.parseObject(JSONObject.toJSONString(object,sc));
		}
		FastJsonObject jobject = new FastJsonObject(jo);
		return jobject;
	}

	public IFormatJsonObject fromObject(Object object, Map map) {
		return null;
	}

	public FastJsonObject fromObject(Object object, Boolean bl) {
		JSONObject jo = null;
        SerializeConfig config = new SerializeConfig(); 
        SerializerFeature[] features = new SerializerFeature[] { 
                SerializerFeature.WriteMapNullValue, // 输出空置字段
                SerializerFeature.WriteNullNumberAsZero, // 数值字段如果为null,则输出为0
                SerializerFeature.WriteNullListAsEmpty, // List字段如果为null,输出为[],而非null
                SerializerFeature.WriteNullBooleanAsFalse, // Boolean字段如果为null,输出为false,而非null
                SerializerFeature.UseISO8601DateFormat};
		// Only an explicit TRUE takes the feature path; FALSE and null fall back to the
		// one-argument fromObject. The config here is empty, so dates follow the ISO8601 feature
		// and not the pattern used there.
		if(Boolean.TRUE.equals(bl)) {
			jo = JSONObject.parseObject(JSONObject.toJSONString(object,config,features));
		} else {
			return fromObject(object);
		}
		FastJsonObject jobject = new FastJsonObject(jo);
		return jobject;
	}

	@SuppressWarnings("unchecked")
	public Object toBean(Object object, Class beanClass) {
		return toBeanClazz(object,beanClass);	
	}
	
	private static Object toBeanClazz( Object object, Class<T> clazz) {
		// Project JSON wrappers are first turned into fastjson's JSON tree with toJSON, so that
		// castToJavaBean works on fastjson types; other values reach it unchanged.
		if(object instanceof JsonObject) {
			return TypeUtils.castToJavaBean((JSON) JSONObject.toJSON(object),clazz);
		} else if(object instanceof JsonArray) {
			return TypeUtils.castToJavaBean((JSON) JSONArray.toJSON(object),clazz);
		} else {
			return TypeUtils.castToJavaBean(object,clazz);
		}
	}

	@Override
	public IFormatJsonObject fromObject(Object object,
			JsonFormatConfig formatConfig) {
		return null;
	}
}
