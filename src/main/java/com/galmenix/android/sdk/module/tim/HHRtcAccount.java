/*
 * Wraps the TIMManager account session in a single shared instance. login2 reads the stored HHUser
 * and signs in with its uuid as text and its tencentUserSign. autoLogin2 uses TIMManager.autoLogin
 * when a login user already exists, and otherwise falls back to login2. On error, both paths track
 * the outcome as an event, start login2 again on code 6208 and pass code 70001 to
 * UserSessionHelper. On success they track it and attach one message listener that forwards
 * incoming messages to NewMessage.
 */
package com.galmenix.android.sdk.module.tim;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.module.common.cache.HHSharedPreferences;
import com.galmenix.android.sdk.module.statistics.event.EventTracker;
import com.galmenix.android.sdk.module.user.HHUser;
import com.galmenix.android.sdk.module.user.UserInfo2;
import com.galmenix.android.sdk.module.user.UserSessionHelper;
import com.galmenix.android.sdk.base.utils.Maps;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageListener;

public class HHRtcAccount {

    /**
     * Created by the first getInstance call and then reused; locking on the class keeps two
     * threads from each creating one.
     */
    private static HHRtcAccount instance;
    /**
     * Set once by listenMessages, and while it is non-null later successful logins add no second
     * listener.
     */
    private TIMMessageListener mMessageListener;

    private HHRtcAccount() {

    }

    public static HHRtcAccount getInstance() {
        synchronized (HHRtcAccount.class) {
            if (instance == null) {
                instance = new HHRtcAccount();
            }
            return instance;
        }
    }

    /**
     * 当前用户是否登录
     */
    public boolean isLoggedIn() {
        String loginUser = TIMManager.getInstance().getLoginUser();
        return !TextUtils.isEmpty(loginUser);
    }

    public void login2(final Context context) {
        HHSharedPreferences.check(context);
        HHUser user = UserInfo2.getUser(context);
        // The IM identity is the numeric uuid as text, so uuid 1024 signs in as "1024" with
        // tencentUserSign as its signature.
        TIMManager.getInstance().login(String.valueOf(user.uuid), user.tencentUserSign, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.d("do TIM login fail  error --->" + desc + "  code --->" + code);
                EventTracker.track(context, Maps.of(
                        "action", "IM_LOGIN_FAIL",
                        "message", "登录失败 code=" + code
                ));
                // Code 6208 starts a fresh login2 with the same context, which reads the stored
                // user again. Code 70001 goes to UserSessionHelper, and any other code is only
                // logged and tracked.
                if (code == 6208) {
                    login2(context);
                } else if (code == 70001) {
                    UserSessionHelper.onImLoginFailed(context);
                }
            }

            @Override
            public void onSuccess() {
                Logger.d("do TIM login success --->");
                EventTracker.track(context, Maps.of("action", "IM_LOGIN_SUCCESS"));
                listenMessages(context);
            }
        });
    }

    /**
     * 自动登录,如果支持
     */
    public void autoLogin2(Context context) {
        HHSharedPreferences.check(context);
        HHUser user = UserInfo2.getUser(context);
        // Without a stored user there is nothing to sign in with, so neither login path runs.
        if (user == null) return;
        Logger.d("do auto login");
        // When TIMManager already reports a login user, autoLogin is tried for the stored uuid;
        // otherwise a full login2 with the signature is done.
        if (isLoggedIn()) {
            TIMManager.getInstance().autoLogin(String.valueOf(user.uuid), new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Logger.d("auto login fail " + " error --->" + desc + "  code --->" + code);
                    EventTracker.track(context, Maps.of(
                            "action", "AUTO_IM_LOGIN_FAIL",
                            "message", "登录失败 code=" + code
                    ));
                    if (code == 6208) {
                        login2(context);
                    } else if (code == 70001) {
                        UserSessionHelper.onImLoginFailed(context);
                    }
                }

                @Override
                public void onSuccess() {
                    Logger.d("auto login success");
                    EventTracker.track(context, Maps.of("action", "AUTO_IM_LOGIN_SUCCESS"));
                    listenMessages(context);
                }
            });
        } else {
            Logger.d("find can not auto login,now do login");
            login2(context);
        }
    }

    /** Once signed in, IM messages go to NewMessage (calls, cancels, queue and transfer news). */
    private void listenMessages(Context context) {
        // Returning early when a listener exists keeps repeated successful logins from delivering
        // each message twice.
        if (mMessageListener != null) return;
        // NewMessage keeps only the context from its first getInstance call, so once it exists
        // this context is ignored.
        NewMessage receiver = NewMessage.getInstance(context.getApplicationContext());
        mMessageListener = msgs -> {
            receiver.handleNewMessages(msgs);
            return false;
        };
        TIMManager.getInstance().addMessageListener(mMessageListener);
    }

    public void logout2() {
        // Logout results are only logged; no caller is notified and the message listener is not
        // removed.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Logger.d("Time account login out error --->" + desc);
            }

            @Override
            public void onSuccess() {
                Logger.d("Tim account login out success");
            }
        });
    }

    public interface OnLoginCallback {
        void onResult(boolean success, String error);
    }
}
