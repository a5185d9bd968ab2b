/*
 * HHNetRequest calls these on the main thread: data on success, error otherwise.
 */
package com.galmenix.android.sdk.base.net.volley;

public class Response {
    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
