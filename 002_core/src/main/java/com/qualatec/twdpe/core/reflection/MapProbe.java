/*
 * Adapts a Map to the probe interface, using each name directly as the map key.
 */
package com.qualatec.twdpe.core.reflection;

import java.util.Map;

public class MapProbe implements IObjectProbe {

    private Map _map = null;

    MapProbe(Map map) {
        _map = map;
    }

    public Object getValue(String name) {
        return _map.get(name);
    }

    public void setValue(String name, Object value) {
        _map.put(name, value);
    }

    public boolean hasValue(String name) {
        // Uses containsKey, so a key mapped to null still counts as present, although getValue
        // returns null either way.
        return _map.containsKey(name);
    }
}
