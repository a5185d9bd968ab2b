package com.galmenix.android.sdk.module.account;

import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/** The signed-in user's profile (by the userToken the request carries). */
public class UserInfoConfig extends SDKNetConfig {
    public UserInfoConfig() {
        super(null, null);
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
