/*
 * Checks SDKRoute's entry points for the browser, the PDF viewer, member pages and settings. Each
 * call starts an activity from a signed-in page; the next helper takes that intent, checks its
 * class and builds the screen. Assertions read the URL the web view last loaded. A fresh server
 * and a page signed in as hh-2 are created before each test and the server is stopped after.
 */
package com.xj.health.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.browser.HHBrowserAct;
import com.galmenix.android.sdk.module.setting.SettingAct;
import com.xj.health.AppRunner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.StandInServer;

/** Job 2: SDKRoute's browser, pdf, member pages and setting open their screens. */
@RunWith(RobolectricTestRunner.class)
public class SdkRouteTest {
    private StandInServer server;
    private Activity page;

    @Before
    public void setUp() {
        server = AppRunner.startServer();
        // Every URL checked below is expected to carry this user token.
        page = SdkScreenTest.signIn("hh-2");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends Activity> T next(Class<T> type) {
        // Pops the next intent started from page, so each route call is matched with exactly one
        // next call.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private String loaded(Activity browser) {
        // Reads what the screen passed to its web view, not what a network load produced.
        return shadowOf((WebView) browser.findViewById(R.id.hh_browser_web)).getLastLoadedUrl();
    }

    @Test
    public void browserPages() {
        SDKRoute.browser(page, "报告", "http://127.0.0.1/report.html");
        HHBrowserAct browser = next(HHBrowserAct.class);
        assertEquals("报告", ((TextView) browser.findViewById(R.id.hh_browser_title)).getText().toString());
        // The route keeps the given URL and adds a query string that includes userToken=hh-2.
        assertTrue(loaded(browser), loaded(browser).startsWith("http://127.0.0.1/report.html?") && loaded(browser).contains("userToken=hh-2"));
        SDKRoute.browserPdf(page, "http://127.0.0.1/a.pdf");
        // The PDF address is URL-encoded and passed as the file parameter of a viewer page,
        // followed by more parameters.
        assertTrue(loaded(next(HHBrowserAct.class)).startsWith("https://hmp.sdkvendor.example/physical/lib/pdfJS/web/viewer.html?file=http%3A%2F%2F127.0.0.1%2Fa.pdf&"));
    }

    @Test
    public void memberPages() {
        HHUserPro member = new HHUserPro();
        member.userToken = "m-7";
        SDKRoute.editMember(page, member);
        // Editing a member opens the complete-member page with the signed-in token and a product
        // id parameter.
        assertTrue(loaded(next(HHBrowserAct.class)).contains("/familymhealthh5/common-page/complete-member.html?userToken=hh-2&sdkProductId="));
        SDKRoute.editMemberAndNotCall(page, member);
        // The no-call variant also passes the member's own token as realPatientUserToken.
        assertTrue(loaded(next(HHBrowserAct.class)).contains("realPatientUserToken=m-7"));
        SDKRoute.addMember(page);
        // The add-member page is served from the test server's sdk-web path.
        assertTrue(loaded(next(HHBrowserAct.class)).startsWith(server.getUrl() + "/sdk-web/familymhealthh5/common-page/add-member.html?userToken=hh-2"));
    }

    @Test
    public void settingShowsServerUser() {
        SDKRoute.setting(page);
        SettingAct setting = next(SettingAct.class);
        // The settings screen shows the user's name as loaded from the server.
        assertEquals("李专家", ((TextView) setting.findViewById(R.id.hh_setting_user)).getText().toString());
        setting.findViewById(R.id.hh_setting_privacy).performClick();
        Intent privacy = shadowOf(setting).getNextStartedActivity();
        assertEquals("隐私政策", privacy.getStringExtra(SDKRoute.Key.TITLE));
        // The privacy item opens a page titled from SDKRoute.Key.TITLE whose URL is the server's
        // agreement privacy page.
        assertTrue(privacy.getStringExtra(SDKRoute.Key.URL).startsWith(server.getUrl() + "/sdk-web/agreement/privacy.html"));
    }
}
