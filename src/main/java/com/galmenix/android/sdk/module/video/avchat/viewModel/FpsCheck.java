/*
 * Decides from a stream of fps samples whether video is badly stuttering: a sample of 4 fps or
 * less counts as low, and two low samples in a row trigger the result.
 */
package com.galmenix.android.sdk.module.video.avchat.viewModel;

import com.orhanobut.logger.Logger;

// 卡顿检测
class FpsCheck {
    private static final int STUTTER_FPS = 4;// 帧率不大于4 为严重卡顿 比较明显
    private int mCount = 0;

    static FpsCheck create() {
        return new FpsCheck();
    }

    boolean isStuttering(int fps) {
        Logger.a("current fps = " + fps);
        if (fps <= STUTTER_FPS) {
            mCount += 1;
        } else {
            mCount = 0;
        }
        // Any sample above 4 resets the count. For example, 3, 4 gives true on the second sample,
        // while 3, 10, 2 never does; the result stays true while low samples continue.
        return mCount >= 2;//连续两次提示
    }

}
