/*
 * Checks MainAct and the user-centre screens for several roles. tabs() reads the tab titles of a
 * MainAct. tapUserCentre switches the pager to its last page, waits until that page's fragment and
 * list exist, taps a row, and returns the intent that the tap started. The tests cover
 * registration ending in MainAct, tabs that change with the role, the user-centre rows of a
 * patient and of an expert, and AboutAct.
 */
package com.xj.health.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.common.pdf.PdfListAct;
import com.xj.health.common.uikit.browser.BrowserAct;
import com.xj.health.module.main.MainAct;
import com.xj.health.module.main.MainPagerAdapter;
import com.xj.health.module.manager.SignatureAct;
import com.xj.health.module.order.ui.UserOrdersAct;
import com.xj.health.module.pay.CodeAct;
import com.xj.health.module.user.AboutAct;
import com.xj.health.module.user.RegisterAct;
import com.xj.health.module.user.RoleListAct;
import com.xj.health.module.user.SetTimeAct;
import com.xj.health.module.vip.VipProductAct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends ServerTest {
    /**
     * Joins the tab titles with single spaces and trims the trailing one, giving for example "管理
     * 我的".
     */
    private static String tabs(MainAct main) {
        QMUITabSegment tabs = main.findViewById(R.id.tab_segment);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) names.append(tabs.getTab(i).getText()).append(' ');
        return names.toString().trim();
    }

    /** Opens the user centre tab and taps the row at adapter position; returns what it started. */
    private static Intent tapUserCentre(MainAct main, int position) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The user centre is the last pager page, at index count − 1.
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last);
        MainPagerAdapter adapter = (MainPagerAdapter) pager.getAdapter();
        // The fragment's view may not exist yet right after setCurrentItem, so the test waits for
        // it.
        AppRunner.waitFor(() -> adapter.getFragment(last).getView() != null);
        RecyclerView list = adapter.getFragment(last).getView().findViewById(R.id.recycler_view);
        // The list gets its adapter some time after the view is created.
        AppRunner.waitFor(() -> list.getAdapter() != null);
        AppRunner.tap(list, position);
        // getNextStartedActivity takes the intent off the queue, so each call returns what this
        // tap started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void newUserRegistersAndReachesMainWithThePatientsTabs() {
        Intent register = AppRunner.signIn(server, "13800000001");
        RegisterAct act = Robolectric.buildActivity(RegisterAct.class, register).setup().get();
        assertEquals("13800000001", ((TextView) act.findViewById(R.id.phone_text)).getText().toString());
        // With an empty name, submitting only shows the toast and creates no user on the server.
        act.findViewById(R.id.submit_button).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertNull(server.getLogin().user("13800000001"));
        ((EditText) act.findViewById(R.id.name_input)).setText("周新");
        act.findViewById(R.id.submit_button).performClick();
        AppRunner.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent main = shadowOf(act).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), main.getComponent().getClassName());
        assertEquals("周新", server.getLogin().user("13800000001").getRealname());
        // A newly registered user gets the three tabs 首页, 订单 and 我的.
        assertEquals("首页 订单 我的", tabs(Robolectric.buildActivity(MainAct.class, main).setup().get()));
    }

    @Test
    public void tabsFollowTheRole() {
        Intent main = AppRunner.signIn(server, "13900000001");
        // User 13900000001 starts with two tabs. Choosing row 2 in RoleListAct switches the role,
        // and the new MainAct shows three tabs.
        assertEquals("管理 我的", tabs(Robolectric.buildActivity(MainAct.class, main).setup().get()));
        RoleListAct roles = Robolectric.buildActivity(RoleListAct.class).setup().get();
        AppRunner.tap(roles.findViewById(R.id.recycler_view), 2);
        AppRunner.waitFor(() -> shadowOf(roles).peekNextStartedActivity() != null);
        assertEquals("首页 订单 我的", tabs(Robolectric.buildActivity(MainAct.class, shadowOf(roles).getNextStartedActivity()).setup().get()));
    }

    @Test
    public void patientsUserCentreEntriesOpenTheirScreens() {
        Intent intent = AppRunner.signIn(server, "13900000005");
        // Maps rows 2 to 5 of the user centre, in order, to the screen each one opens.
        Class<?>[] targets = {UserOrdersAct.class, PdfListAct.class, VipProductAct.class, CodeAct.class};
        for (int i = 0; i < targets.length; i++) {
            // Each row is tapped in a newly built MainAct.
            MainAct main = Robolectric.buildActivity(MainAct.class, intent).setup().get();
            assertEquals(targets[i].getName(), tapUserCentre(main, 2 + i).getComponent().getClassName());
        }
        MainAct main = Robolectric.buildActivity(MainAct.class, intent).setup().get();
        // Row 7 starts a dial intent whose data is a tel: number, and row 8 opens AboutAct. Row 6
        // is not checked.
        assertEquals("tel:000-00000000", tapUserCentre(main, 7).getDataString());
        assertEquals(AboutAct.class.getName(), tapUserCentre(main, 8).getComponent().getClassName());
    }

    @Test
    public void expertsUserCentreHasVisitingTimesAndSignature() {
        Intent intent = AppRunner.signIn(server, "13900000002");
        MainAct main = Robolectric.buildActivity(MainAct.class, intent).setup().get();
        // For the expert user 13900000002, rows 2, 3 and 5 open SetTimeAct, SignatureAct and
        // RoleListAct. Row 4 is not checked.
        assertEquals(SetTimeAct.class.getName(), tapUserCentre(main, 2).getComponent().getClassName());
        assertEquals(SignatureAct.class.getName(), tapUserCentre(main, 3).getComponent().getClassName());
        assertEquals(RoleListAct.class.getName(), tapUserCentre(main, 5).getComponent().getClassName());
    }

    @Test
    public void aboutShowsVersionTestMarkAndLinks() {
        AboutAct about = Robolectric.buildActivity(AboutAct.class).setup().get();
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
        // The test-model mark is visible in this build.
        assertEquals(View.VISIBLE, about.findViewById(R.id.test_model).getVisibility());
        // A long press, not a plain click, on code_entry opens CodeAct.
        about.findViewById(R.id.code_entry).performLongClick();
        assertEquals(CodeAct.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.register_link).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(BrowserAct.class.getName(), web.getComponent().getClassName());
        // BrowserAct receives the page to open in its "url" extra.
        assertNotNull(web.getStringExtra("url"));
    }
}
