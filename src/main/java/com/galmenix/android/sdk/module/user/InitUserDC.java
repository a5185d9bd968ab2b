/*
 * Loads the current HHUser for start-up. getUserInfo needs an audio or video uuid in UserInfo2.
 * With a static user it answers at once from storage; otherwise request sends a network call.
 * Success saves the user and reports true, while failure reports false with a readable error from
 * HHNetErrorHelper.
 */
package com.galmenix.android.sdk.module.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galmenix.android.sdk.base.net.HHNetErrorHelper;
import com.galmenix.android.sdk.base.net.HHNetRequest;
import com.galmenix.android.sdk.base.net.NetRequestQueue;
import com.galmenix.android.sdk.base.net.volley.VolleyError;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.base.controller.HHDataController;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.orhanobut.logger.Logger;

public class InitUserDC extends HHDataController<HHUser> {
    public InitUserDC(Context ctx) {
        super(ctx);
    }


    private void notifyUserInfoLoaded() {
        // Reports success with no message even when the response held no user, since saveUserInfo
        // skips null.
        if (mNetListener != null) mNetListener.onResult(true, null);
    }

    private void handleUserInfo(HHUser data) {
        saveUserInfo(data);
        notifyUserInfoLoaded();
    }

    public void getUserInfo(HHDataControllerListener listener) {
        String audioUuid = UserInfo2.getAudioUuid(mContext);
        String videoUuid = UserInfo2.getVideoUuid(mContext);
        // Either uuid is enough; with both empty, only an error is logged.
        if (!TextUtils.isEmpty(audioUuid) || !TextUtils.isEmpty(videoUuid)) {
            if (UserInfo2.hasStaticUser()) {
                Logger.d("have static_user");
                this.mData = UserInfo2.getUser(mContext);
                if (listener != null) listener.onResult(true, null);//返回静态
            } else {
                request(new UserInfoConfig(null), listener);
            }
        } else {
            Log.e("getUserInfo", "uuid is null");
        }
    }

    @Override
    protected void request(SDKNetConfig config, HHDataControllerListener listener) {
        // Stored so the network callbacks can reach it, and a second request replaces the listener
        // of the first.
        mNetListener = listener;
        HHNetRequest netRequest = new HHNetRequest<HHUser>(config,
                data -> handleUserInfo(data), e -> onUserInfoError(e));
        NetRequestQueue.getInstance(mContext).add(netRequest);
    }

    private void saveUserInfo(HHUser user) {
        // A null response leaves mData and storage unchanged.
        if (user != null) {
            mData = user;
            UserInfo2.saveUser(user, mContext);
        }
    }

    private void onUserInfoError(VolleyError error) {
        if (mNetListener != null)
            mNetListener.onResult(false, HHNetErrorHelper.getMessage(error));
    }
}
