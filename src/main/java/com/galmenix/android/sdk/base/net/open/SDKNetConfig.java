package com.galmenix.android.sdk.base.net.open;

import java.lang.reflect.Type;
import java.util.HashMap;

/** One request of the SDK: path, parameters, reply type (HHModel of the data handed on). */
public abstract class SDKNetConfig {
    private final HashMap<String, Object> params;

    public SDKNetConfig(HashMap<String, Object> params, HashMap<String, String> headers) {
        this.params = params == null ? new HashMap<>() : params;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public abstract Type parserJsonType();

    public abstract String serverApiPath();

    /** 0 = GET, 1 = POST */
    public int requestMethod() {
        return 1;
    }

    /** Another host's address; its path goes under the SDK host of HHNetConfig. */
    public String extensionUrl() {
        return null;
    }

    protected boolean useHttpDNS() {
        return true;
    }

    public boolean decrypt() {
        return true;
    }

    /** Adds userToken and sdkProductId to the parameters. */
    public boolean needUserInfo() {
        return true;
    }

    public boolean print() {
        return false;
    }
}
