/*
 * Requests one user's profile from the server as an HHUserPro and reports the outcome through an
 * HHDataControllerListener.
 */
package com.galmenix.android.sdk.module.account;

import android.content.Context;

import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.user.Caches;

/** A user's latest profile. */
public class HHUserDC extends HHDataController<HHUserPro> {
    public HHUserDC(Context context) {
        super(context);
    }

    public void getUserInfo(String uuid, HHDataControllerListener listener) {
        // The cached token for the signed-in user goes along with the requested uuid.
        request(new HHGetUserInfoConfig(uuid, Caches.getUserToken(mContext)), listener);
    }
}
