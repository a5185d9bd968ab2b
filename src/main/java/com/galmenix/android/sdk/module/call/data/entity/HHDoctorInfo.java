/*
 * Serializable doctor profile whose fields are kept as plain strings, with three helpers on top: a
 * department label with optional speciality in parentheses, and two exact-match checks on
 * department and service type.
 */
package com.galmenix.android.sdk.module.call.data.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class HHDoctorInfo implements Serializable {
    public String id;

    public String name;

    public String logo;

    public String title;

    public String serviceTypeStatus;

    public String doctorid;

    public String hospital;

    public String department;

    public String speciality;

    public String rate;

    public String license;

    public String workyear;

    public String photourl;

    public boolean hasAid;

    public HHLoginModel login;

    public String getShowDept() {
        // Example: department "Surgery" with speciality "Hand" gives "Surgery(Hand)". An empty
        // speciality adds nothing, while a null department concatenates as "null".
        String spec = TextUtils.isEmpty(speciality) ? "" : "(" + speciality + ")";
        return department + spec;
    }

    // 是否移动服务医生
    public boolean isMobileDoctor() {
        return TextUtils.equals(department, "专科");
    }

    // 是否转诊出来的
    public boolean isExportDoctor() {
        return TextUtils.equals(serviceTypeStatus, "zhuanke");
    }
}
