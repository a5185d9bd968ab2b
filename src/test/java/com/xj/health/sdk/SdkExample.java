package com.xj.health.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.galmenix.android.sdk.R;
import com.galmenix.doctor.sdk.HHDoctorSDKApi;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.xj.health.AppRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;

/**
 * Plays the APICloud host of the consultation SDK's module: a page creates HHDoctorSDKApi and calls
 * jsmethod_skipChatHome; prints the SDK screen reached, then the error object of an empty token.
 * Run with mvn -B test -Dtest=SdkExample.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    /** The host page calls the module with these JSON arguments; returns the call (its results). */
    static UZModuleContext skipChatHome(Activity page, String args) throws Exception {
        UZModuleContext call = new UZModuleContext(args);
        new HHDoctorSDKApi(new UZWebView(page)).jsmethod_skipChatHome(call);
        return call;
    }

    @Test
    public void example() throws Exception {
        StandInServer server = AppRunner.startServer();
        try {
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            UZModuleContext call = skipChatHome(page, "{\"sdkProductId\":\"9001\",\"userToken\":\"hh-5\",\"isDevelop\":true}");
            AppRunner.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null || !call.results.isEmpty());
            Intent next = shadowOf(page).getNextStartedActivity();
            System.out.println("Returned: " + call.results);
            if (next != null) {
                Activity screen = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                System.out.println("Screen: " + screen.getClass().getName());
                System.out.println("  title: " + ((TextView) screen.findViewById(R.id.hh_browser_title)).getText());
                System.out.println("  page: " + shadowOf((android.webkit.WebView) screen.findViewById(R.id.hh_browser_web)).getLastLoadedUrl());
            }
            UZModuleContext empty = skipChatHome(page, "{\"sdkProductId\":\"9001\",\"userToken\":\"\"}");
            System.out.println("Empty token returned: " + empty.results);
        } finally {
            server.stop();
        }
    }
}
