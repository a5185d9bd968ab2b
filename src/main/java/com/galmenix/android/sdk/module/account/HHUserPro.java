/*
 * Server model of one member, serializable so it can be passed between screens.
 */
package com.galmenix.android.sdk.module.account;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/** A family member of the signed-in user (the member pages are opened by their token). */
public class HHUserPro implements Serializable {
    public String userToken;
    public long uuid;
    public String name;
    public String phoneNum;
    public String photourl;
    public String sex;
    public String relation;
    public String realName;
    public String cardInfo;
    public String pid;
    public long birthday;
    public boolean auth;
    public boolean isAccount;
    public Product product;
    public UserExtra userExtra;

    public String getGuardianName() {
        // Null when the server sent no userExtra.
        return userExtra == null ? null : userExtra.guardianName;
    }

    /** Name, sex and birthday are needed before a call. */
    public boolean needAddInfo() {
        // A birthday of 0 counts as missing, as does an empty name or sex.
        return TextUtils.isEmpty(name) || TextUtils.isEmpty(sex) || birthday == 0;
    }

    public static class Product implements Serializable {
        public List<VipRight> productRightsList;

        /**
         * True if at least one right can be shown there; a null or empty list gives false.
         */
        public boolean containMoreFunction() {
            if (productRightsList != null) {
                for (VipRight right : productRightsList) {
                    if (right.canShowInMoreFunction()) return true;
                }
            }
            return false;
        }
    }

    public static class UserExtra implements Serializable {
        public String guardianName;
        public String guardianCardInfo;
    }
}
