package com.galmenix.android.sdk.module.account;

/** The signed-in user's profile (by the userToken the request carries). */
public class UserInfoConfig extends HHGetUserInfoConfig {
    public UserInfoConfig() {
        super(null, null);
    }
}
