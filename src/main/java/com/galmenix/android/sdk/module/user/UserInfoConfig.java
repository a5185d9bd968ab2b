/*
 * Request config for /user/userInfo that passes the caller's params through and parses the answer
 * as HHModel<HHUser>.
 */
package com.galmenix.android.sdk.module.user;

import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/** The signed-in user's info (by the userToken the request carries). */
public class UserInfoConfig extends SDKNetConfig {
    public UserInfoConfig(HashMap<String, Object> params) {
        super(params, null);
    }

    @Override
    public Type parserJsonType() {
        return new TypeToken<HHModel<HHUser>>() {
        }.getType();
    }

    @Override
    public String serverApiPath() {
        return "/user/userInfo";
    }
}
