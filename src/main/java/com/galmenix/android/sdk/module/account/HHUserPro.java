package com.galmenix.android.sdk.module.account;

import java.io.Serializable;

/** A family member of the signed-in user (the member pages are opened by their token). */
public class HHUserPro implements Serializable {
    public String userToken;
}
