/*
 * Reusable request description for the call endpoints. The caller supplies the path, the
 * parameters and the data class. The reply type, HHModel parameterized by that class, is built
 * once at construction and read by the network layer to parse the JSON.
 */
package com.galmenix.android.sdk.module.video.avchat.data;

import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/** A request of the call: path, parameters and the data type of the reply. */
public class VideoConfig extends SDKNetConfig {
    private final String path;
    private final Type type;

    public VideoConfig(String path, HashMap<String, Object> params, Class<?> data) {
        super(params, null);
        this.path = path;
        // getParameterized builds HHModel<data> at runtime, so a plain Class does the job of an
        // anonymous TypeToken subclass.
        this.type = TypeToken.getParameterized(HHModel.class, data).getType();
    }

    @Override
    public Type parserJsonType() {
        return type;
    }

    @Override
    public String serverApiPath() {
        return path;
    }
}
