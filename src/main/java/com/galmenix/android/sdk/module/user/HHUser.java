/*
 * Serializable user record whose uuid and tencentUserSign are used for the IM login.
 */
package com.galmenix.android.sdk.module.user;

import java.io.Serializable;

public class HHUser implements Serializable {
    public String tencentUserSign;
    public long uuid;
    public String videoToken;
    public String companyLogo;
    public String loginname;
    public String phone;
}
