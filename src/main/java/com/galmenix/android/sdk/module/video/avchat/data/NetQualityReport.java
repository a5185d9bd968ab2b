/*
 * Reports poor network quality for an order, with a limit per instance. A quality of 2 or more is
 * counted. The first count is skipped, counts 2 to 9 are sent, and later ones are dropped, so at
 * most eight reports go out.
 */
package com.galmenix.android.sdk.module.video.avchat.data;

import android.content.Context;

import com.orhanobut.logger.Logger;

public class NetQualityReport {
    private int mCount = 0;
    private Context mContext;

    public NetQualityReport(Context context) {
        mContext = context;
    }

    public void report(String orderId, int quality) {
        // Good readings return here without touching the count.
        if (quality < 2) {
            Logger.a("net quality is ok");
            return;
        }
        mCount++;
        if (mCount >= 10) return;
        //skip report at first time
        if (mCount == 1) {
            Logger.a("skip report in first");
            return;
        }
        Log.NetInfo info = new Log.NetInfo(quality);
        Log.sendNetInfo(mContext, orderId, info);
    }
}
