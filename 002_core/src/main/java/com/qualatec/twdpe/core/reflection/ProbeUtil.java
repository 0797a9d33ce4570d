/*
 * Picks a probe by runtime type: Map instances get key access, and any other object gets
 * reflective accessors.
 */
package com.qualatec.twdpe.core.reflection;

import java.util.Map;

public class ProbeUtil {

    public static IObjectProbe getProbe(Object obj) {
        if (obj instanceof Map) {
            return new MapProbe((Map) obj);
        } else {
            return new SimpleProbe(obj);
        }
    }
}
