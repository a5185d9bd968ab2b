/*
 * Robolectric test of the consult screen, `MedicHomeAct`. It adds three orders for the patient on
 * `server`: two video orders, given 2 and 1, and one plain order given 2. It then checks the first
 * tab's label and the URL its web view loaded. On the second page the list must settle at exactly
 * one row, and tapping it opens the order detail for the video order added with 2.
 */
package com.xj.health.browse;

import static com.xj.health.browse.Browse.PATIENT;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.common.config.AppConfig;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.module.main.MainPagerAdapter;
import com.xj.health.module.medic.MedicHomeAct;
import com.xj.health.module.order.ui.OrderDetailAct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MedicTest extends ServerTest {
    @Test
    public void consultTabsShowTheDoctorPageAndMyVideoOrders() {
        // Only this order's id is kept; the other two orders must not show up in the list.
        String video = server.getOrder().addOrder(PATIENT, 2, "{\"orderType\":\"video\"}");
        server.getOrder().addOrder(PATIENT, 2);
        server.getOrder().addOrder(PATIENT, 1, "{\"orderType\":\"video\"}");
        AppRunner.signIn(server, PATIENT);
        MedicHomeAct act = Robolectric.buildActivity(MedicHomeAct.class).setup().get();
        QMUITabSegment tabs = act.findViewById(R.id.tab_segment);
        assertEquals("极速问诊", tabs.getTab(0).getText().toString().trim());
        WebView web = act.findViewById(R.id.web_view);
        // The web view must have loaded the configured base URL with this path and token appended.
        assertEquals(AppConfig.INSTANCE.getBaseUrl() + "/hh/doctor?userToken=hh-5", shadowOf(web).getLastLoadedUrl());
        ViewPager pager = act.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        MainPagerAdapter pages = (MainPagerAdapter) pager.getAdapter();
        // The pager creates the second page's view only after the switch, so its view is awaited
        // before its list is read.
        AppRunner.waitFor(() -> pages.getFragment(1).getView() != null);
        RecyclerView list = pages.getFragment(1).getView().findViewById(R.id.recycler_view);
        AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        AppRunner.tap(list, 0);
        // The "orderId" extra must name the video order kept above.
        assertEquals(video, Browse.next(act, OrderDetailAct.class.getName()).getStringExtra("orderId"));
    }
}
