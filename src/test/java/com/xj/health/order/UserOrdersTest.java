/*
 * Drives the patient's order list against the server: row order and fields, pull-to-refresh, the
 * state-trace dialog, which screen a tap or resubmit opens for each state, deletion, and the error
 * shown when nobody is signed in. Orders are seeded before MyOrders.open and are listed newest
 * first, so positions run opposite to the order of the addOrder calls.
 */
package com.xj.health.order;

import static com.xj.health.order.MyOrders.PATIENT;
import static com.xj.health.order.MyOrders.list;
import static com.xj.health.order.MyOrders.row;
import static com.xj.health.order.MyOrders.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.pullRefreshLayout.QMUIPullRefreshLayout;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.module.order.ui.UserOrdersAct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.OrderRoutes;

@RunWith(RobolectricTestRunner.class)
public class UserOrdersTest extends ServerTest {
    /**
     * Reads server in a field initializer, which works because ServerTest's construction, where
     * server is set, completes before this initializer runs.
     */
    private final OrderRoutes orders = server.getOrder();

    @Test
    public void listsMyOrdersNewestFirstAndPullRefreshes() {
        orders.addOrder(PATIENT, 3, "{\"expertTitle\":\"主任医师\"}");
        orders.addOrder(PATIENT, 1);
        // This order belongs to another phone number, and the expected count of 2 shows that only
        // the signed-in patient's orders are listed.
        orders.addOrder("13900000001", 1);
        UserOrdersAct act = MyOrders.open(server, 2);
        RecyclerView list = list(act);
        assertEquals("待审核", text(list, 0, R.id.status));
        assertEquals("已完成", text(list, 1, R.id.status));
        assertEquals("孙患者", text(list, 1, R.id.patient_name));
        assertEquals("北京协和医院 心内科", text(list, 1, R.id.hospital));
        assertEquals("主任医师", text(list, 1, R.id.level));
        assertTrue(row(list, 1).findViewById(R.id.hospital).isShown() && row(list, 1).findViewById(R.id.level).isShown());
        // Row 0 is the status 1 order seeded without expertTitle, so its level view stays hidden
        // while row 1's is shown.
        assertFalse(row(list, 0).findViewById(R.id.level).isShown());
        orders.addOrder(PATIENT, 0);
        QMUIPullRefreshLayout pull = act.findViewById(R.id.pull_refresh);
        pull.setToRefreshDirectly();
        // The new draft, added last, must appear on top after the refresh, taking the count to 3.
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 3 && "草稿".equals(text(list, 0, R.id.status)));
        // The refresh indicator must have stopped once the reload arrived.
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void traceButtonShowsTheStateChanges() {
        orders.addOrder(PATIENT, 2);
        RecyclerView list = list(MyOrders.open(server, 1));
        row(list, 0).findViewById(R.id.xj_user_order_state_detail).performClick();
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof QMUIDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = AppRunner.texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("提交订单，等待审核") && shown.contains("审核通过，专家接诊"));
    }

    @Test
    public void tapOpensTheFormForADraftAndTheDetailOtherwiseAndResubmitOpensTheForm() {
        String rejected = orders.addOrder(PATIENT, -1, "{\"expertRefuseReason\":\"资料不全\"}");
        String draft = orders.addOrder(PATIENT, 0);
        String finished = orders.addOrder(PATIENT, 3);
        String waiting = orders.addOrder(PATIENT, 1);
        // Newest first gives position 0 to the waiting order, 1 to finished, 2 to the draft and 3
        // to rejected, and the taps below rely on this.
        UserOrdersAct act = MyOrders.open(server, 4);
        RecyclerView list = list(act);
        MyOrders.tap(list, 2);
        Bundle form = next(act, "com.xj.health.module.order.ui.EditAct").getBundleExtra("order");
        // The form receives the whole order as a JSON string under "order" inside the "order"
        // bundle, and keyResubmit is false for an ordinary draft edit.
        assertTrue(form.getString("order").contains("\"orderId\":\"" + draft + "\""));
        assertFalse(form.getBoolean("keyResubmit"));
        MyOrders.tap(list, 1);
        assertEquals(finished, next(act, "com.xj.health.module.order.ui.OrderDetailAct").getStringExtra("orderId"));
        MyOrders.tap(list, 0);
        assertEquals(waiting, next(act, "com.xj.health.module.order.ui.OrderDetailAct").getStringExtra("orderId"));
        assertEquals("拒绝原因：资料不全", text(list, 3, R.id.tv_order_state));
        // Resubmitting the rejected order opens the same form, this time with keyResubmit true.
        row(list, 3).findViewById(R.id.xj_user_order_state_resubmit).performClick();
        form = next(act, "com.xj.health.module.order.ui.EditAct").getBundleExtra("order");
        assertTrue(form.getString("order").contains("\"orderId\":\"" + rejected + "\""));
        assertTrue(form.getBoolean("keyResubmit"));
    }

    @Test
    public void deleteRemovesTheOrderOnTheServerAndTheListRefreshes() {
        orders.addOrder(PATIENT, 1);
        String finished = orders.addOrder(PATIENT, 3);
        UserOrdersAct act = MyOrders.open(server, 2);
        RecyclerView list = list(act);
        // Row 1 is the status 1 order, which has no delete button, and row 0 is the finished order
        // added last.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.xj_user_order_state_del).getVisibility());
        row(list, 0).findViewById(R.id.xj_user_order_state_del).performClick();
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A null from the server shows the order was removed there, not just hidden in the list.
        assertEquals(null, orders.order(finished));
        assertEquals("待审核", text(list, 0, R.id.status));
    }

    @Test
    public void notSignedInTheListShowsTheServersError() {
        UserOrdersAct act = MyOrders.start();
        View empty = act.findViewById(R.id.empty_view);
        // Without signIn the server answers with an error, and the empty view shows its message
        // alongside the generic error text.
        AppRunner.waitFor(() -> AppRunner.texts(empty).contains("请重新登录"));
        assertTrue(AppRunner.texts(empty).contains("出错了"));
    }

    private static Intent next(UserOrdersAct act, String screen) {
        // peek waits without consuming anything, and getNextStartedActivity then takes that intent
        // so a later call sees the following one.
        AppRunner.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(screen, intent.getComponent().getClassName());
        return intent;
    }
}
