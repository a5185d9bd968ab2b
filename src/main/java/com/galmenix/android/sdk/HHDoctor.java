package com.galmenix.android.sdk;

/**
 * 视频医生 SDK 的入口
 */
public class HHDoctor {
    private static boolean sMainTaskLaunching;

    /** 主页面正在启动时，来电等待它启动完成 */
    public static boolean isMainTaskLaunching() {
        return sMainTaskLaunching;
    }

    public static void setMainTaskLaunching(boolean launching) {
        sMainTaskLaunching = launching;
    }
}
