/*
 * Runs SDK start-up in two steps: start fetches user info through an InitUserDC built on first
 * use. When that fetch succeeds, the IM account is logged in if TIMManager has no login user. The
 * one InitListener receives false with the error text when user info fails, and true with an empty
 * message otherwise.
 */
package com.galmenix.android.sdk.module.init;

import android.content.Context;

import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.module.tim.HHRtcAccount;
import com.galmenix.android.sdk.module.user.InitUserDC;

public class InitLoader {
    public interface InitListener {
        void onResult(boolean success, String msg);
    }

    private Context context;
    private InitListener listener;
    private InitUserDC initUserDC;
    public InitLoader(Context context, InitListener listener) {
        this.listener = listener;
        this.context = context;
    }

    private void requestUserInfo() {
        getUserDC().getUserInfo(userInfoListener);
    }

    private void loginIm() {
        if (!HHRtcAccount.getInstance().isLoggedIn()) {
            HHRtcAccount.getInstance().login2(context);
        }
        // Success is reported right after login2 is started, so the IM login result arrives later
        // in HHRtcAccount's callbacks and is not waited for here.
        notifyResult(true, "");
    }

    private InitUserDC getUserDC() {
        if (initUserDC == null) initUserDC = new InitUserDC(context);
        return initUserDC;
    }

    private HHDataControllerListener userInfoListener = (success, msg) -> onUserInfoResult(success, msg);

    public void start() {
        requestUserInfo();
    }

    private void notifyResult(boolean success, String msg) {
        if (listener != null) listener.onResult(success, msg);
    }

    private void onUserInfoResult(boolean success, String detail) {
        if (success) {
            loginIm();
        } else {
            notifyResult(false, detail);
        }
    }
}
