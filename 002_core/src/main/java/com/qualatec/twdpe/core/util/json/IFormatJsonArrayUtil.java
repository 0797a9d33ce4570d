/*
 * Converts any object into JSON text or into an IFormatJsonArray.
 */
package com.qualatec.twdpe.core.util.json;

public interface IFormatJsonArrayUtil {
    String toString(Object param);

    IFormatJsonArray fromObject(Object param);
}
