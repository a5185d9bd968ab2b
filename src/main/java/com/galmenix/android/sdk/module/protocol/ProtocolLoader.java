/*
 * Checks whether an updated agreement must be confirmed and opens agreement pages. check sends the
 * cached version to ProtocolDC; when the server returns update content, a ProtocolDialog is shown,
 * and confirming it reports the new version through ProtocolAgreeDC before passing the choice to
 * the caller's listener. Without an update, the listener is told agree(true) directly. The other
 * two methods open the user or privacy agreement URL in the SDK browser.
 */
package com.galmenix.android.sdk.module.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.protocol.data.ProtocolAgreeDC;
import com.galmenix.android.sdk.module.protocol.data.ProtocolCache;
import com.galmenix.android.sdk.module.protocol.data.ProtocolDC;
import com.galmenix.android.sdk.module.protocol.entity.ProtocolResult;
import com.galmenix.android.sdk.module.protocol.widget.HHBaseDialog;
import com.galmenix.android.sdk.module.protocol.widget.ProtocolDialog;
import com.orhanobut.logger.Logger;

public class ProtocolLoader {
    public static void check(final Context context, final HHBaseDialog.HHConfirmListener listener) {
        String version = ProtocolCache.version(context);
        // With no cached version, "0" is sent as the version.
        if (version == null) {
            version = "0";
        }
        final ProtocolDC protocolDC = new ProtocolDC(context);
        protocolDC.fetchProtocol(version, new HHDataControllerListener() {
            @Override
            public void onResult(boolean success, String message) {
                // A failed request, missing data or empty updateContent all fall through to
                // agree(true), so the caller proceeds rather than blocking.
                if (success && protocolDC.mData != null && !TextUtils.isEmpty(protocolDC.mData.updateContent)) {
                    checkResult(context, protocolDC.mData, listener);
                } else {
                    if (listener != null) listener.agree(true);
                }
            }
        });
    }

    private static void checkResult(final Context context, final ProtocolResult result, final HHBaseDialog.HHConfirmListener listener) {
        // With a null context no dialog appears and the listener is never called.
        if (context == null) return;
        ProtocolDialog protocolDialog = new ProtocolDialog(context, result, new HHBaseDialog.HHConfirmListener() {
            @Override
            public void agree(boolean agree) {
                ProtocolAgreeDC dc = new ProtocolAgreeDC(context);
                // The version is reported whatever the agree value is, and the outcome is only
                // logged.
                dc.agreeProtocol(result.version, new HHDataControllerListener() {
                    @Override
                    public void onResult(boolean success, String message) {
                        Logger.i("agreeProtocol" + success);
                    }
                });
                // The caller is notified at once, without waiting for the report request to
                // finish.
                if (listener != null) listener.agree(agree);
            }
        });
        protocolDialog.show();
    }

    public static void userProtocol(Context context, String title, String lang) {
        SDKRoute.browser(context, title, ProtocolUrl.user(lang));
    }

    /**
     * Takes lang before title, the reverse of userProtocol.
     */
    public static void privacy(Context context, String lang, String title) {
        SDKRoute.browser(context, title, ProtocolUrl.privacy(lang));
    }
}
