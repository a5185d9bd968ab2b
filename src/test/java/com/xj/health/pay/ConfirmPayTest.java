/*
 * Opens ConfirmAct directly with the id of an unpaid order, and open waits for the server's total
 * before each test. Pay type 0 asks the server for a WeChat payment and leaves the order unpaid,
 * while pay type 1 starts CodeAct for a result. A refused code leaves CodeAct open; an accepted
 * one finishes it, and the result is then handed back so ConfirmAct reloads the order as paid.
 */
package com.xj.health.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.module.order.ui.ConfirmAct;
import com.xj.health.module.pay.CodeAct;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Confirm and pay an order (ConfirmAct, started as the form hands on a created order): WeChat pay stays unpaid, an exchange code pays. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmPayTest extends ServerTest {
    private String orderId;
    private ConfirmAct act;
    /**
     * This is the pay-type list nested inside pay_view; position 0 is WeChat pay and position 1
     * the exchange code, as the tests use them.
     */
    private RecyclerView payTypes;
    private Intent codeIntent;

    @Before
    public void open() {
        AppRunner.signIn(server, "13900000005");
        orderId = server.getOrder().addOrder("13900000005", 1, "{\"isPay\":0,\"orderServiceList\":[{\"serviceId\":2}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmAct.class).putExtra("orderId", orderId);
        act = Robolectric.buildActivity(ConfirmAct.class, intent).setup().get();
        // Waiting on the total ensures the order has loaded before any test reads or taps the
        // screen.
        AppRunner.waitFor(() -> "合计：¥200.0".equals(text(R.id.total_text)));
        payTypes = act.findViewById(R.id.pay_view).findViewById(R.id.recycler_view);
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Taps 兑换码 (a while after any earlier tap, so not a double tap) and types code into the CodeAct it starts. */
    private CodeAct payByCode(String code) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRunner.tap(payTypes, 1);
        // A one-element array lets the polling lambda keep the intent it found.
        IntentForResult[] started = new IntentForResult[1];
        // Each poll consumes one started-for-result intent, and only the one with request code
        // 1000 is kept.
        AppRunner.waitFor(() -> (started[0] = shadowOf(act).getNextStartedActivityForResult()) != null && started[0].requestCode == 1000);
        codeIntent = started[0].intent;
        CodeAct codeAct = Robolectric.buildActivity(CodeAct.class, codeIntent).setup().get();
        EditText input = codeAct.findViewById(R.id.code_view).findViewById(R.id.inputView);
        // Appending one character at a time gives the field one change per character, as typing
        // does.
        for (char c : code.toCharArray()) input.append(String.valueOf(c));
        return codeAct;
    }

    @Test
    public void weixinPayIsAskedForAndTheOrderStaysUnpaid() {
        assertEquals("预约专家  北京协和医院  孙患者", text(R.id.order_info));
        assertEquals("陪诊服务", ((TextView) act.findViewById(R.id.service_name)).getText().toString());
        AppRunner.tap(payTypes, 0);
        AppRunner.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // The server records the requested pay type per order id, and the state still reads
        // unpaid.
        assertEquals("weixin", server.getPay().getPayments().get(orderId));
        assertEquals("待支付", text(R.id.pay_state));
    }

    @Test
    public void unknownCodeIsRefusedAndACodeTheServerHoldsPays() {
        CodeAct refused = payByCode("999999");
        AppRunner.waitFor(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());

        // false marks an order-pay code, as in PayTest, where true marks a membership code.
        server.getPay().addCode("XJ0002", false);
        CodeAct codeAct = payByCode("XJ0002");
        AppRunner.waitFor(codeAct::isFinishing);
        BaseQuickAdapter<?, ?> services = (BaseQuickAdapter<?, ?>) ((RecyclerView) act.findViewById(R.id.confirm_service).findViewById(R.id.recycler_view)).getAdapter();
        // Kept to detect the reload: a different item object at position 0 later shows the
        // services were fetched again.
        Object shown = services.getItem(0);
        // The two activities are built separately, so CodeAct's result is delivered to ConfirmAct
        // by hand, using the intent CodeAct was started with.
        shadowOf(act).receiveResult(codeIntent, shadowOf(codeAct).getResultCode(), null);
        AppRunner.waitFor(() -> "已支付".equals(text(R.id.pay_state)));
        AppRunner.waitFor(() -> services.getItem(0) != shown); // the reloaded order's services have come too
        assertEquals(Activity.RESULT_OK, shadowOf(codeAct).getResultCode());
    }
}
