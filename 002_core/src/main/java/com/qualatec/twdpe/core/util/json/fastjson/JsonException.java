/*
 * Unchecked exception that holds a fast-json JSONException. The no-argument form creates a new,
 * empty one.
 */
package com.qualatec.twdpe.core.util.json.fastjson;

import com.alibaba.fastjson.JSONException;

public class JsonException extends RuntimeException{
	private JSONException jexception = null;
	public JsonException() {
		super();
		jexception = new JSONException();
	}

	public JsonException(JSONException jexception) {
		this.jexception = jexception;
	}
}
