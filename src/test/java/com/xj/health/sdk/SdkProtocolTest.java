/*
 * Publishes agreement version 2 on the test server, then opens HomeActWeb for a signed-in user.
 * Checks that the agreement dialog shows the content as text, that agreeing sends version 2 to the
 * server and caches it, and that the dialog closes while the home stays open. The server is
 * stopped in finally.
 */
package com.xj.health.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.home.HomeActWeb;
import com.galmenix.android.sdk.module.protocol.data.ProtocolCache;
import com.xj.health.AppRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.StandInServer;

/** Job 3: a newer agreement on the server shows ProtocolDialog on the SDK home; agreeing reports it. */
@RunWith(RobolectricTestRunner.class)
public class SdkProtocolTest {
    @Test
    public void newerProtocolIsShownAndAgreed() {
        StandInServer server = AppRunner.startServer();
        try {
            Caches.setUserToken(null, "hh-4");
            // The HTML markup is rendered, so the dialog's content view holds only the inner text.
            server.getSdk().publishProtocol(2, "<b>隐私政策已更新</b>");
            HomeActWeb home = Robolectric.buildActivity(HomeActWeb.class).setup().get();
            // Waits for a dialog that is actually showing, since it appears only after the version
            // check against the server.
            AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("隐私政策已更新", ((TextView) dialog.findViewById(R.id.hh_protocol_content)).getText().toString());
            dialog.findViewById(R.id.hh_protocol_agree).performClick();
            // The agreement is stored on the server under the user token hh-4 with version "2".
            AppRunner.waitFor(() -> "2".equals(server.getSdk().getAgreed().get("hh-4")));
            assertEquals("2", ProtocolCache.version(home));
            assertTrue(!dialog.isShowing() && !home.isFinishing());
        } finally {
            server.stop();
        }
    }
}
