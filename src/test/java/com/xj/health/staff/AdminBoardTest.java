package com.xj.health.staff;

import static com.xj.health.staff.Staff.PATIENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.module.main.MainAct;
import com.xj.health.module.main.MainPagerAdapter;
import com.xj.health.module.order.adapter.AdminOrderAdapter;
import com.xj.health.module.order.ui.OrderDetailAct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class AdminBoardTest extends ServerTest {
    private final OrderRoutes orders = server.getOrder();

    /** The board: the first tab of the main screen. */
    static View board(MainAct main) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        return ((MainPagerAdapter) pager.getAdapter()).getFragment(0).getView();
    }

    static String tabs(QMUITabSegment tabs) {
        StringBuilder names = new StringBuilder();
        // Each title is trimmed and followed by one space, then the whole string is trimmed, so
        // three tabs give "A B C" with no trailing space.
        for (int i = 0; i < tabs.getTabCount(); i++) names.append(tabs.getTab(i).getText().toString().trim()).append(' ');
        return names.toString().trim();
    }

    /** The list of the board's page, once it shows count orders. */
    static RecyclerView page(MainAct main, int index, int count) {
        ViewPager pager = board(main).findViewById(R.id.order_view_pager);
        pager.setCurrentItem(index);
        RecyclerView[] list = new RecyclerView[1];
        // Polls because the page fragment's view and its list fill in later; the view stays null
        // until the fragment is created.
        AppRunner.waitFor(() -> {
            View page = ((MainPagerAdapter) pager.getAdapter()).getFragment(index).getView();
            list[0] = page == null ? null : page.findViewById(R.id.recycler_view);
            // Both the adapter's data size and the laid-out child count must match; for a count of
            // 0 it waits for one child view, so an empty page is ready only once that single child
            // is laid out.
            return list[0] != null && list[0].getAdapter() != null && ((AdminOrderAdapter) list[0].getAdapter()).getData().size() == count
                    && list[0].getChildCount() == Math.max(count, 1);
        });
        return list[0];
    }

    @Test
    public void managerBoardListsTheOrdersByStateOpensTheirDetailAndTheSearch() {
        String waiting = orders.addOrder(PATIENT, 1);
        orders.addOrder(PATIENT, 2);
        orders.addOrder(PATIENT, 3);
        orders.addOrder(PATIENT, -1, "{\"checkFailReason\":\"资料不全\"}");
        // This status 0 order appears on none of the three pages: the pages expect 1, 1 and 2
        // orders, which covers only the other four seeded orders.
        orders.addOrder(PATIENT, 0);
        MainAct main = Staff.main(server, Staff.MANAGER);
        assertEquals("管理 我的", tabs(main.findViewById(R.id.tab_segment)));
        assertEquals("待处理 待完成 已完成", tabs(board(main).findViewById(R.id.order_tab_segment)));
        RecyclerView list = page(main, 0, 1);
        page(main, 1, 1);
        String finished = AppRunner.texts(page(main, 2, 2));
        // The refused order shows its seeded checkFailReason, and each patient line shows name,
        // sex and age.
        assertTrue(finished, finished.contains("已拒绝：资料不全") && finished.contains("孙患者 男 45岁"));

        // Tapping the first row of page 0 must start OrderDetailAct with the id of the status 1
        // order.
        AppRunner.tap(page(main, 0, 1), 0);
        assertEquals(waiting, Staff.next(OrderDetailAct.class.getName()).getStringExtra("orderId"));
        board(main).findViewById(R.id.search_layout).performClick();
        assertEquals("order", Staff.next("com.xj.health.module.hospital.SearchAct").getStringExtra("search_type"));
    }

    @Test
    public void assessmentAdminsHaveNoWaitFinishTab() {
        orders.addOrder(PATIENT, 3, "{\"orderType\":\"assess\"}");
        MainAct main = Staff.main(server, Staff.ASSESS);
        // Assessment admins have no middle tab, so their finished order sits on page index 1.
        assertEquals("待处理 已完成", tabs(board(main).findViewById(R.id.order_tab_segment)));
        page(main, 1, 1);
    }
}
