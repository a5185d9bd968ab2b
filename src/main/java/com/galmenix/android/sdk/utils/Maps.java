/*
 * Builds a mutable HashMap seeded with one key and value; callers may put more entries in
 * afterwards.
 */
package com.galmenix.android.sdk.utils;

import java.util.HashMap;

public class Maps {
    /** A map of one entry. */
    public static <K, V> HashMap<K, V> of(K key, V value) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
