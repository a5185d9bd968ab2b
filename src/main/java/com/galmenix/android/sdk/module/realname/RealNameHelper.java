package com.galmenix.android.sdk.module.realname;

import android.content.Context;
import android.text.TextUtils;

public class RealNameHelper {
    /** The member's relation to the user as shown; none chosen is "其他". */
    public static String getRelation(Context context, String relation, String pid) {
        return TextUtils.isEmpty(relation) ? "其他" : relation;
    }
}
