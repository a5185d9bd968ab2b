package com.galmenix.android.sdk.module.call;

/** Kinds of call placed without a chosen member; the code goes to HHCall.call(String). */
public enum CallType {
    all("all"); //全院体筛

    private final String code;

    CallType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    static boolean isCode(String text) {
        for (CallType type : values()) if (type.code.equals(text)) return true;
        return false;
    }
}
