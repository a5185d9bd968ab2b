package com.galmenix.android.sdk.module.user;

import android.content.Context;

import com.galmenix.android.sdk.base.user.Caches;

/** The user loaded for the current user token (kept for this process). */
public class UserInfo2 {
    private static HHUser user;
    private static String userToken;

    /** Audio and video calls are signed in by the user token given to HHDoctor.login. */
    public static String getAudioUuid(Context context) {
        return Caches.getUserToken(context);
    }

    public static String getVideoUuid(Context context) {
        return Caches.getUserToken(context);
    }

    /** A user already loaded for the current token. */
    public static boolean hasStaticUser() {
        return user != null && userToken != null && userToken.equals(Caches.getUserToken(null));
    }

    public static HHUser getUser(Context context) {
        return user;
    }

    public static void saveUser(HHUser data, Context context) {
        user = data;
        userToken = Caches.getUserToken(context);
    }

    /** The company's logo, shown over the call's video. */
    public static String getWatermarkUrl(Context context) {
        return user == null ? null : user.companyLogo;
    }

    public static String getPhone(Context context) {
        return user == null ? null : user.phone;
    }
}
