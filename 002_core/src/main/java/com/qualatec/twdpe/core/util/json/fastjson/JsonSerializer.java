/*
 * Static wrapper that turns a Java value into the library's JSON tree form through JSON.toJSON.
 * main prints that conversion for a sample JSON string.
 */
package com.qualatec.twdpe.core.util.json.fastjson;

import com.alibaba.fastjson.JSON;

public class JsonSerializer {
	private static com.alibaba.fastjson.JSON Json;
	public JsonSerializer() {
	}
	public JsonSerializer(JSON Json) {
		JsonSerializer.Json = Json;
	}
	public static Object toJSON(Object value) {
		return JSON.toJSON(value);
	}
	
	public static void main(String[] args) {
		String javaObject = "{\"ENDTIME\":\"3333333333\",\"STARTTIME\":\"22222\",\"SYNRESULT\":\"1111111\"}";
		JSON.toJSON(javaObject);
		System.out.println("toJSON:"+JSON.toJSON(javaObject));
	}
}
