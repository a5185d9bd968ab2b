package com.galmenix.android.sdk.base.user;

import android.content.Context;

import com.galmenix.android.sdk.module.user.HHUser;
import com.galmenix.android.sdk.module.user.UserInfo2;

/** The SDK's sign-in: the user token given to HHDoctor.login and the user loaded for it. */
public class Caches {
    private static String userToken;

    public static void setUserToken(Context context, String token) {
        userToken = token;
    }

    public static String getUserToken(Context context) {
        return userToken;
    }

    /** Signed in to the SDK: a user token was given and its user loaded. */
    public static boolean checkLogin(Context context) {
        return UserInfo2.hasStaticUser();
    }

    public static String getUUID(Context context) {
        HHUser user = UserInfo2.getUser(context);
        return user == null ? null : String.valueOf(user.uuid);
    }

    public static UserExtension getUserInfo(Context context) {
        HHUser user = UserInfo2.getUser(context);
        if (user == null) return null;
        UserExtension extension = new UserExtension();
        extension.uuid = user.uuid;
        extension.isAccount = true;
        return extension;
    }
}
