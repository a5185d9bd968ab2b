package com.galmenix.android.sdk.module.account;

import android.text.TextUtils;

import java.io.Serializable;

/** A right of the user's product; those with a page show in the more-functions dialog. */
public class VipRight implements Serializable {
    public String rightsName;
    public String rightsUrl;

    public boolean canShowInMoreFunction() {
        return !TextUtils.isEmpty(rightsUrl);
    }
}
