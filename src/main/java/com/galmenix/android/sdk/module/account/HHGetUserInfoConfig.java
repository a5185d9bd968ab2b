/*
 * Describes the request for one user's profile. The constructor packs the patient id and login
 * token into the parameter map given to SDKNetConfig, and the overrides supply the server path and
 * the Gson type for the reply, HHModel wrapping HHUserPro.
 */
package com.galmenix.android.sdk.module.account;

import com.google.gson.reflect.TypeToken;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.utils.Maps;

import java.lang.reflect.Type;

public class HHGetUserInfoConfig extends SDKNetConfig {

    /**
     * Package-private, so only code in this package can build this request.
     */
    HHGetUserInfoConfig(String patientUuid, String loginUserToken) {
        super(Maps.of("patientUuid", patientUuid, "loginUserToken", loginUserToken), null);
    }

    @Override
    public Type parserJsonType() {
        return new TypeToken<HHModel<HHUserPro>>() {
        }.getType();
    }

    @Override
    public String serverApiPath() {
        return "/user/userInfo";
    }
}
