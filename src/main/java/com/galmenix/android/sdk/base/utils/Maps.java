/*
 * Builds a parameter map from an alternating list of keys and values.
 */
package com.galmenix.android.sdk.base.utils;

import java.util.HashMap;

public class Maps {
    /** Pairs of key, value. */
    public static HashMap<String, Object> of(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        // Keys go through String.valueOf, so a null key becomes "null"; with an odd count the last
        // key is dropped, so of("a", 1, "b") gives {a=1}.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }
}
