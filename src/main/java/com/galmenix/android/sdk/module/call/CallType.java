package com.galmenix.android.sdk.module.call;

/** What a call is placed for. */
public enum CallType {
    all("all");

    private final String code;

    CallType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
