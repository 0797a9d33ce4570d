/*
 * Builds JSON arrays with json-lib, either as text or wrapped in a JsonLibArray.
 */
package com.qualatec.twdpe.core.util.json.jsonlib;

import com.qualatec.twdpe.core.util.json.IFormatJsonArrayUtil;
import com.qualatec.twdpe.core.util.json.JsonArray;

import net.sf.json.JSONArray;

public class JsonLibArrayUtil implements IFormatJsonArrayUtil {

	/**
	 * 数组转字符串
	 * @param object
	 * @return
	 */
	public String toString(Object object) {
		return JSONArray.fromObject(object).toString();
	}

	/**
	 * 读取数组
	 * @param object
	 * @return
	 */
	public JsonLibArray fromObject(Object object) {
	    // A project JsonArray is converted through its JSON text rather than read as a bean.
	    if (object instanceof JsonArray){
	        return new JsonLibArray(JSONArray.fromObject(object.toString()));
	    } else {
	        return new JsonLibArray(JSONArray.fromObject(object));
	    }
		
	}

}
