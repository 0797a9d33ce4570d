/*
 * Serializable JSON values that report emptiness and render as JSON text.
 */
package com.qualatec.twdpe.core.util.json.fastjson;

import java.io.Serializable;

public interface Json extends Serializable {

	public boolean isEmpty();

	public String toString();

}
