package com.galmenix.android.sdk.base.net.volley;

/** A failed request: the server's status (or -1 when it was not reached) and its message. */
public class VolleyError extends Exception {
    private final int code;

    public VolleyError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
