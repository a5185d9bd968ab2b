/*
 * Covers the manager's two answers to an order awaiting review. Approving sets isCheck to 1 and
 * the status to 2 on the server, moves the order from the board's first page to the second, and
 * leaves the detail with no buttons. Refusing opens RecordAct for a reason, shows no toast at once
 * on an empty submit, and then sets status -1 and stores the reason.
 */
package com.xj.health.staff;

import static com.xj.health.staff.Staff.PATIENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.module.main.MainAct;
import com.xj.health.module.manager.RecordAct;
import com.xj.health.module.order.ui.OrderDetailAct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class ManagerTest extends ServerTest {
    private final OrderRoutes orders = server.getOrder();

    @Test
    public void approvedOrderMovesToTheWaitFinishTab() {
        String id = orders.addOrder(PATIENT, 1);
        MainAct main = Staff.main(server, Staff.MANAGER);
        // Waits until the first page shows the order, so the later page(main, 0, 0) proves the
        // order left that page.
        AdminBoardTest.page(main, 0, 1);
        OrderDetailAct detail = Staff.detail(id);
        assertEquals("拒绝 审核通过", Staff.buttons(detail));
        detail.findViewById(R.id.xj_agree).performClick();
        // Waits on isCheck because the approval reaches the server asynchronously; orderStatus is
        // read only after it.
        AppRunner.waitFor(() -> "1".equals(Staff.field(server, id, "isCheck")));
        assertEquals("2", Staff.field(server, id, "orderStatus"));
        AdminBoardTest.page(main, 1, 1);
        AdminBoardTest.page(main, 0, 0);
        // The open detail comes to show the approval text among its items before the check that
        // its buttons are gone.
        AppRunner.waitFor(() -> AppRunner.texts(detail.findViewById(R.id.recycler_view)).contains("审核通过"));
        assertEquals("", Staff.buttons(detail));
    }

    @Test
    public void rejectionNeedsAReasonAndReturnsTheOrder() {
        String id = orders.addOrder(PATIENT, 1);
        Staff.main(server, Staff.MANAGER);
        Staff.detail(id).findViewById(R.id.xj_refuse).performClick();
        RecordAct record = Robolectric.buildActivity(RecordAct.class, Staff.next(RecordAct.class.getName())).setup().get();
        assertEquals("填写原因", record.getTitle().toString());
        // toastNow gives null here: an empty reason shows no toast once the main looper is idle.
        assertNull(Staff.toastNow(() -> record.findViewById(R.id.submit_button).performClick()));
        ((EditText) record.findViewById(R.id.content_input)).setText("资料不全");
        record.findViewById(R.id.submit_button).performClick();
        Staff.next(MainAct.class.getName());
        assertEquals("-1", Staff.field(server, id, "orderStatus"));
        assertEquals("资料不全", Staff.field(server, id, "checkFailReason"));
    }
}
