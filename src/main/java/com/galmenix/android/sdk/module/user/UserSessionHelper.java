package com.galmenix.android.sdk.module.user;

import android.content.Context;

/** IM sign-in refused (70001: signature expired): the loaded user is dropped, the next login loads it again. */
public class UserSessionHelper {
    public static void onImLoginFailed(Context context) {
        UserInfo2.saveUser(null, context);
    }
}
