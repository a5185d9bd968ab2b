/*
 * Describes one request with null parameters: the network layer sends it to the path below and
 * parses the reply as HHModel<AccessToken>.
 */
package com.galmenix.android.sdk.module.verify.data;

import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/** The face service's access token, handed out by the SDK server. */
public class BDTokenConfig extends SDKNetConfig {
    public BDTokenConfig() {
        super(null, null);
    }

    @Override
    public Type parserJsonType() {
        // The anonymous subclass keeps the generic argument at runtime, so Gson can read the full
        // HHModel<AccessToken> type.
        return new TypeToken<HHModel<AccessToken>>() {
        }.getType();
    }

    @Override
    public String serverApiPath() {
        return "/verify/bdToken";
    }
}
