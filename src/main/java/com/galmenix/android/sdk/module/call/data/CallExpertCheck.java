package com.galmenix.android.sdk.module.call.data;

import android.text.TextUtils;

import com.galmenix.android.sdk.module.account.HHUserPro;

/** The doctor calls back on the owner's phone: without one the owner completes the profile first. */
public class CallExpertCheck {
    public static boolean isExpertPhoneNull(HHUserPro user) {
        return user != null && TextUtils.isEmpty(user.phoneNum);
    }
}
