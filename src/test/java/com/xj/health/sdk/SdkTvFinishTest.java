package com.xj.health.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.module.video.widget.chat.TVFinishDialog;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Job 4: the end-of-call QR dialog: a scan closes it and keeps the user; expiry removes the user; a new one closes the old. */
@RunWith(RobolectricTestRunner.class)
public class SdkTvFinishTest extends SdkCallBase {
    /**
     * A one-element array so the lambdas given to alert can set it; JUnit builds a new test
     * instance per test, so it starts false each time.
     */
    private final boolean[] closed = {false};

    private TVFinishDialog open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TVFinishDialog dialog = TVFinishDialog.alert(host, () -> closed[0] = true);
        // Waits until the dialog has fetched at least one QR code, so the scan or close that
        // follows acts on a code the server issued.
        waitFor(() -> server.getSdkMulti().getQrCodes().get() >= 1);
        return dialog;
    }

    @Test
    public void scanClosesTheDialogAndKeepsTheUser() {
        TVFinishDialog dialog = open();
        server.getSdkMulti().getScanned().add("hh-5");
        waitFor(() -> closed[0]);
        assertFalse(dialog.isShowing());
        assertEquals("hh-5", Caches.getUserToken(app));
        waitFor(() -> !server.getSdkMulti().getPoints().isEmpty());
        Map<String, String> point = server.getSdkMulti().getPoints().get(0);
        assertEquals("TVDelAccountScanSuccess", point.get("ea"));
        assertEquals("hh-5", point.get("account"));
    }

    @Test
    public void aNewDialogClosesTheOneShowing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TVFinishDialog first = TVFinishDialog.alert(host, () -> closed[0] = true);
        TVFinishDialog second = TVFinishDialog.alert(host, () -> {
        });
        assertFalse(first.isShowing());
        // The first dialog's callback ran when the second one was alerted, and closing through
        // closeDialog leaves the cached token in place.
        assertTrue(closed[0] && second.isShowing());
        TVFinishDialog.closeDialog();
        assertFalse(second.isShowing());
        assertEquals("hh-5", Caches.getUserToken(app));
    }

    @Test
    public void closeCountsAsExpiryAndRemovesTheUser() {
        TVFinishDialog dialog = open();
        dialog.findViewById(R.id.hh_tv_qr_close).performClick();
        waitFor(() -> closed[0]);
        assertFalse(dialog.isShowing());
        assertNull(Caches.getUserToken(app));
        assertNull(TIMManager.getInstance().getLoginUser());
    }
}
