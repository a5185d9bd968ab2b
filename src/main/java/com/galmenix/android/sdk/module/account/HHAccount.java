package com.galmenix.android.sdk.module.account;

import android.content.Context;

import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.module.tim.HHRtcAccount;
import com.galmenix.android.sdk.module.user.UserInfo2;

/** The SDK user signed in on this device. */
public class HHAccount {
    /** Removes the user from this device: IM signed out, token and user forgotten. */
    public static void delAccount(Context context) {
        HHRtcAccount.getInstance().logout2();
        Caches.setUserToken(context, null);
        UserInfo2.saveUser(null, context);
    }
}
