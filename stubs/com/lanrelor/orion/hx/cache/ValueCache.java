// Stand-in for the SDK's in-process value cache: a map that lives as long as the process.
package com.lanrelor.orion.hx.cache;

import java.util.HashMap;
import java.util.Map;

public class ValueCache {
    private static final Map<String, Object> values = new HashMap<>();

    public static synchronized Object get(String key, Object defaultValue) {
        return values.getOrDefault(key, defaultValue);
    }

    public static synchronized void put(String key, Object value) {
        values.put(key, value);
    }
}
