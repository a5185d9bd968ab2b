/*
 * Follows a dispatch admin through an order's detail. One button opens the search screen set up to
 * appoint an expert for this order; the other opens the escort list. Picking the escort starts
 * DispatcherSendAct with the escort's id. A submit without a time gets a toast. A full submit
 * returns to MainAct and writes the escort's name, time and tips onto the server's order.
 */
package com.xj.health.staff;

import static com.xj.health.staff.Staff.PATIENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.module.main.MainAct;
import com.xj.health.module.order.ui.AccompaniesAct;
import com.xj.health.module.order.ui.DispatcherSendAct;
import com.xj.health.module.order.ui.OrderDetailAct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class DispatchTest extends ServerTest {
    private final OrderRoutes orders = server.getOrder();

    @Test
    public void dispatcherSendsAnEscortWithTheTimeOfTheVisit() {
        String id = orders.addOrder(PATIENT, 2);
        server.getLogin().user(Staff.MANAGER).setRole("dispatch_admin");
        AppRunner.signIn(server, Staff.MANAGER);
        OrderDetailAct detail = Staff.detail(id);
        Staff.click(detail.findViewById(R.id.bottom_container), "分配专家");
        Bundle appoint = Staff.next("com.xj.health.module.hospital.SearchAct").getBundleExtra("search_bundle");
        assertTrue(appoint.getBoolean("order_appoint_expert"));
        assertEquals(id, appoint.getString("order_id"));

        Staff.click(detail.findViewById(R.id.bottom_container), "分配陪诊员");
        AccompaniesAct lookers = Robolectric.buildActivity(AccompaniesAct.class, Staff.next(AccompaniesAct.class.getName())).setup().get();
        RecyclerView list = lookers.findViewById(R.id.recycler_view);
        // Waits for exactly one row, the only escort the list receives.
        AppRunner.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 1);
        assertTrue(AppRunner.texts(list).contains("赵陪诊"));
        AppRunner.tap(list, 0);
        Intent send = Staff.next(DispatcherSendAct.class.getName());
        // The escort's id is passed as a string extra, "3" for the seeded escort.
        assertEquals("3", send.getStringExtra("lookerId"));
        DispatcherSendAct act = Robolectric.buildActivity(DispatcherSendAct.class, send).setup().get();
        // Staff.toast waits for a toast, so this passes whether the empty time is caught in the
        // app or after a server call.
        assertEquals("请填写陪诊时间", Staff.toast(() -> act.findViewById(R.id.submit_button).performClick()));
        ((EditText) act.findViewById(R.id.look_time_input)).setText("5月1日 9:00");
        ((EditText) act.findViewById(R.id.look_tips_input)).setText("请带上病历");
        act.findViewById(R.id.submit_button).performClick();
        // Returning to MainAct marks the submit as finished; only after that are the fields read
        // from the server.
        Staff.next(MainAct.class.getName());
        assertEquals("赵陪诊", Staff.field(server, id, "lookUserName"));
        assertEquals("5月1日 9:00", Staff.field(server, id, "lookTime"));
        assertEquals("请带上病历", Staff.field(server, id, "lookTips"));
    }
}
