/*
 * Opens the detail screens of the same orders as each staff role in turn and compares the bottom
 * buttons, read by Staff.buttons as one space-separated line. detailAs clears the stored user
 * before signing in again, so each detail is built for that role. A bare Staff.detail call reuses
 * the current sign-in. Four orders are seeded: a status 1 order, a status 2 order with expert,
 * escort and patient details, an assessment order and a video order.
 */
package com.xj.health.staff;

import static com.xj.health.staff.Staff.PATIENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import com.vichms.health.suffer.R;
import com.common.data.user.User;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.module.order.adapter.DetailAdapter;
import com.xj.health.module.order.ui.OrderDetailAct;
import com.xj.health.module.user.data.UserStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.OrderRoutes;

/** Each role gets its detail variant: the patient's info, the items and the bottom buttons differ. */
@RunWith(RobolectricTestRunner.class)
public class DetailRolesTest extends ServerTest {
    private final OrderRoutes orders = server.getOrder();

    /** Signs out, in again as phone, and opens the order's detail. */
    private OrderDetailAct detailAs(String phone, String orderId) {
        // Saving a null user empties the stored user, so the next sign-in does not carry over the
        // previous role.
        UserStore.INSTANCE.save(RuntimeEnvironment.getApplication(), (User) null);
        AppRunner.signIn(server, phone);
        return Staff.detail(orderId);
    }

    @Test
    public void buttonsFollowTheRoleAndTheState() {
        String waiting = orders.addOrder(PATIENT, 1);
        String serving = orders.addOrder(PATIENT, 2, "{\"expertId\":2,\"lookerId\":\"3\",\"lookUserName\":\"赵陪诊\",\"lookTime\":\"周一 9:00\","
                + "\"patient\":{\"name\":\"孙患者\",\"sex\":\"男\",\"age\":\"45\",\"idCard\":\"110101\"}}");
        String assess = orders.addOrder(PATIENT, 2, "{\"orderType\":\"assess\",\"expertId\":2}");
        String video = orders.addOrder(PATIENT, 2, "{\"orderType\":\"video\",\"expertId\":2}");

        assertEquals("拒绝 审核通过", Staff.buttons(detailAs(Staff.MANAGER, waiting)));
        // Still signed in as the manager: the status 2 order gives no buttons.
        assertEquals("", Staff.buttons(Staff.detail(serving)));
        // The patient gets no buttons, even on the order the manager could review.
        assertEquals("", Staff.buttons(detailAs(PATIENT, waiting)));

        OrderDetailAct expert = detailAs(Staff.EXPERT, serving);
        assertEquals("拒绝", Staff.buttons(expert));
        // The expert's item list shows the ID card number from the seeded patient.
        assertTrue(AppRunner.texts(expert.findViewById(R.id.recycler_view)).contains("身份证：110101"));
        assertEquals("拒绝 评估结果", Staff.buttons(Staff.detail(assess)));
        assertEquals("拒绝 视频总结", Staff.buttons(Staff.detail(video)));

        server.getLogin().user(Staff.ASSESS).setRole("assess_dispatch_admin");
        assertEquals("分配专家 分配陪诊员", Staff.buttons(detailAs(Staff.ASSESS, serving)));
        assertEquals("分配专家", Staff.buttons(Staff.detail(assess)));
        assertEquals("", Staff.buttons(Staff.detail(waiting)));

        OrderDetailAct looker = detailAs(Staff.LOOKER, serving);
        assertEquals("填写陪诊记录", Staff.buttons(looker));
        DetailAdapter items = (DetailAdapter) ((RecyclerView) looker.findViewById(R.id.recycler_view)).getAdapter();
        // Item 1 joins the escort time and the tips line; no tips were seeded, so the tips line
        // shows placeholder text.
        assertEquals("陪诊时间：周一 9:00\n陪诊提醒：暂无", items.getData().get(1).content());
    }
}
