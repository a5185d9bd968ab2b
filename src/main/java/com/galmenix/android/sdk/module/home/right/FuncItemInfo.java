package com.galmenix.android.sdk.module.home.right;

import android.app.Activity;

import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.account.VipRight;
import com.galmenix.android.sdk.uikit.adapter.AdapterEntity;

/** A function of the more-functions dialog: a right of the user's product, opened as its page. */
public class FuncItemInfo implements AdapterEntity {
    public final VipRight right;

    private FuncItemInfo(VipRight right) {
        this.right = right;
    }

    public static FuncItemInfo create(VipRight right) {
        return new FuncItemInfo(right);
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public void doClick(Activity activity) {
        SDKRoute.browser(activity, right.rightsName, right.rightsUrl);
    }
}
