package com.xj.health.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.home.HomeActWeb;
import com.galmenix.android.sdk.module.tim.HHRtcAccount;
import com.tencent.imsdk.TIMManager;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.xj.health.AppRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;

/** Job 1: the host opens the SDK from JS; init, login (user info, then IM) and home, or the error. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    private StandInServer server;
    private Activity page;

    @Before
    public void setUp() {
        server = AppRunner.startServer();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears the IM account between tests; without it, the null login-user check in the
        // refusal test could see a user set by another test.
        HHRtcAccount.getInstance().logout2();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UZModuleContext call(String args) throws Exception {
        UZModuleContext call = SdkExample.skipChatHome(page, args);
        AppRunner.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null || !call.results.isEmpty());
        return call;
    }

    @Test
    public void knownTokenOpensHome() throws Exception {
        UZModuleContext call = call("{\"sdkProductId\":\"9001\",\"userToken\":\"hh-5\",\"isDevelop\":true}");
        assertTrue(call.results.isEmpty());
        assertEquals("9001", HHConfig.getPid());
        assertTrue(HHConfig.isTest());
        // The IM login user is the numeric id that comes back for token hh-5, so the user-info
        // step ran before the IM login.
        assertEquals("100005", TIMManager.getInstance().getLoginUser());
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActWeb.class.getName(), home.getComponent().getClassName());
        HomeActWeb screen = Robolectric.buildActivity(HomeActWeb.class, home).setup().get();
        String url = shadowOf(screen.<android.webkit.WebView>findViewById(R.id.hh_browser_web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.getUrl() + "/sdk-web/_cp/chat/index.html?"));
        assertTrue(url, url.contains("userToken=hh-5") && url.contains("uuid=100005") && url.contains("sdkProductId=9001"));
    }

    @Test
    public void emptyArgumentsComeBackAsError() throws Exception {
        // Each missing field gives a single JSON error result, compared by its exact string; only
        // the first result is read.
        assertEquals("{\"error\":\"userToken不能为空\"}", call("{\"sdkProductId\":\"9001\"}").results.get(0).toString());
        assertEquals("{\"error\":\"sdkProductId不能为空\"}", call("{\"userToken\":\"hh-5\"}").results.get(0).toString());
    }

    @Test
    public void refusedTokenOrProductIsLoginError() throws Exception {
        assertEquals("{\"error\":\"用户不存在或登录已失效\"}", call("{\"sdkProductId\":\"9001\",\"userToken\":\"hh-99\"}").results.get(0).toString());
        assertEquals("{\"error\":\"产品不存在：1234\"}", call("{\"sdkProductId\":\"1234\",\"userToken\":\"hh-1\"}").results.get(0).toString());
        // After both refusals no IM user is logged in and no screen was started, so a refused
        // login stops before the IM and home steps.
        assertNull(TIMManager.getInstance().getLoginUser());
        assertEquals(null, shadowOf(page).peekNextStartedActivity());
    }
}
