package com.galmenix.android.sdk;

import android.content.Context;
import android.os.SystemClock;

import com.galmenix.android.sdk.base.BaseConfig;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.config.HHSDKOptions;
import com.galmenix.android.sdk.listener.HHLoginListener;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.init.InitLoader;
import com.galmenix.android.sdk.module.remoteConfig.RemoteData;
import com.galmenix.android.sdk.module.system.HHInitTime;

/**
 * 视频医生 SDK 的入口
 */
public class HHDoctor {
    /** LauncherAct hands over to the next screen within 1.5 s; a launch is over after this at the latest. */
    private static final long LAUNCH_TIMEOUT = 5000;
    private static boolean sMainTaskLaunching;
    private static long sLaunchStart;

    /** 主页面正在启动时，来电等待它启动完成 */
    public static boolean isMainTaskLaunching() {
        if (sMainTaskLaunching && SystemClock.uptimeMillis() - sLaunchStart > LAUNCH_TIMEOUT) {
            sMainTaskLaunching = false;
        }
        return sMainTaskLaunching;
    }

    public static void setMainTaskLaunching(boolean launching) {
        sMainTaskLaunching = launching;
        sLaunchStart = SystemClock.uptimeMillis();
    }

    /** Settings from the options, then the remote config and the server clock. */
    public static void init(Context context, HHSDKOptions options) {
        HHConfig.initFromOption(options);
        BaseConfig.isTest = HHConfig.isTest();
        RemoteData.loadRemoteData(context, null);
        HHInitTime.initTime(context);
    }

    /** Keeps the token, loads the user and signs in to IM; the result goes to the listener. */
    public static void login(Context context, String userToken, HHLoginListener listener) {
        Caches.setUserToken(context, userToken);
        new InitLoader(context, (success, msg) -> {
            setMainTaskLaunching(false);
            if (success) {
                listener.onSuccess();
            } else {
                listener.onError(msg);
            }
        }).start();
    }

    /** The SDK's home (consultations and messages). */
    public static void message(Context context) {
        setMainTaskLaunching(false);
        SDKRoute.home(context, null);
    }
}
