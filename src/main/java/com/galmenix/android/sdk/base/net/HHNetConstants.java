/*
 * Builds a URL query string from a parameter map.
 */
package com.galmenix.android.sdk.base.net;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HHNetConstants {
    /** key=value pairs joined by &, values URL-encoded. */
    public static String commonParams(HashMap<String, Object> params) {
        StringBuilder query = new StringBuilder();
        // Pairs come out in HashMap iteration order, not insertion order; for example, a=1 and
        // b="x y" give "a=1&b=x%20y" or "b=x%20y&a=1".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // A null value drops the whole pair, key included.
            if (entry.getValue() == null) continue;
            if (query.length() > 0) query.append('&');
            query.append(entry.getKey()).append('=').append(Uri.encode(String.valueOf(entry.getValue())));
        }
        return query.toString();
    }
}
