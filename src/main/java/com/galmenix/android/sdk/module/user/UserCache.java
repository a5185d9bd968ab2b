package com.galmenix.android.sdk.module.user;

import android.content.Context;

import com.google.gson.Gson;

/** The signed-in user as JSON, sent along with the accept command. */
public class UserCache {
    public static String getUserData(Context context) {
        return new Gson().toJson(UserInfo2.getUser(context));
    }
}
