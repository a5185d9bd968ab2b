/*
 * Tests CodeAct and VipProductAct against a server started for each test, with sign-in done
 * directly. signIn sets the token and member status on the server's account and stores a matching
 * User in UserStore, so the screens' requests are accepted. A membership code makes the account a
 * member and opens the product list, an order code pays the named order and returns RESULT_OK, and
 * an unknown code only shows the server's message. The product list gets a pay footer only for
 * non-members.
 */
package com.xj.health.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.data.user.User;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.module.pay.CodeAct;
import com.xj.health.module.user.data.UserStore;
import com.xj.health.module.vip.VipProductAct;
import kotlinx.serialization.json.Json;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.Account;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String PHONE = "13900000002";
    /**
     * JUnit creates a new instance for each test, so each test gets its own server and host
     * activity.
     */
    private final StandInServer server = AppRunner.startServer();
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void stop() {
        // Clearing the stored user keeps one test's sign-in from carrying into the next test.
        UserStore.INSTANCE.save(host, (User) null);
        server.stop();
    }

    /** Signs the seeded user in: the server's token and the app's stored user. */
    private Account signIn(int memberStatus) {
        Account account = server.getLogin().user(PHONE);
        account.setToken("t-" + PHONE);
        account.setMemberStatus(memberStatus);
        // Uses the same token and member status as the server account, so the app's stored user
        // matches the server's.
        String json = "{\"token\":\"t-" + PHONE + "\",\"memberStatus\":" + memberStatus + "}";
        UserStore.INSTANCE.save(host, Json.Companion.getNonstrict().parse(User.Companion.serializer(), json));
        return account;
    }

    /** The activity the host was asked to start, built from that intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void enterCode(Activity codeAct, String code) {
        EditText input = codeAct.findViewById(R.id.code_view).findViewById(R.id.inputView);
        for (char c : code.toCharArray()) input.append(String.valueOf(c));
    }

    private static BaseQuickAdapter<?, ?> products(VipProductAct act) {
        RecyclerView list = act.findViewById(R.id.recycler_view);
        AppRunner.waitFor(() -> list.getAdapter() != null);
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    @Test
    public void vipCodeActivatesMembershipAndOpensVipProducts() {
        Account account = signIn(0);
        server.getPay().addCode("A1B2C3", true);
        CodeAct.Companion.start(host);
        CodeAct codeAct = next(host, CodeAct.class);
        enterCode(codeAct, "A1B2C3");
        AppRunner.waitFor(() -> shadowOf(codeAct).peekNextStartedActivity() != null);
        assertEquals(VipProductAct.class.getName(), shadowOf(codeAct).getNextStartedActivity().getComponent().getClassName());
        assertEquals("会员激活成功", ShadowToast.getTextOfLatestToast());
        // The server account's status went from 0 to 1, and the app's stored user now reports VIP
        // as well.
        assertEquals(1, account.getMemberStatus());
        assertTrue(UserStore.INSTANCE.isVip(codeAct));
    }

    @Test
    public void unknownCodeIsRefusedWithTheServersMessage() {
        Account account = signIn(0);
        CodeAct.Companion.start(host);
        CodeAct codeAct = next(host, CodeAct.class);
        enterCode(codeAct, "999999");
        AppRunner.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(codeAct).getNextStartedActivity());
        assertEquals(0, account.getMemberStatus());
    }

    @Test
    public void orderCodePaysTheOrderAndReturnsOk() {
        signIn(0);
        server.getPay().addCode("XJ0001", false);
        // order-7 was never added as an order; the test only checks that the server marks that id
        // as paid.
        CodeAct.Companion.startForOrder(host, "order-7");
        CodeAct codeAct = next(host, CodeAct.class);
        enterCode(codeAct, "XJ0001");
        AppRunner.waitFor(codeAct::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(codeAct).getResultCode());
        assertTrue(server.getPay().getPaid().contains("order-7"));
    }

    @Test
    public void nonVipPaysForAProductAndItStaysUnpaid() {
        signIn(0);
        VipProductAct.Companion.start(host);
        VipProductAct act = next(host, VipProductAct.class);
        BaseQuickAdapter<?, ?> adapter = products(act);
        assertEquals(2, adapter.getData().size());
        // There is one item more than the two products. For members the count equals the data and
        // R.id.pay is absent, so the extra item is the pay footer.
        assertEquals(3, adapter.getItemCount());
        RecyclerView payList = act.findViewById(R.id.pay).findViewById(R.id.recycler_view);
        // Waits until both pay-type rows are laid out, since tap reads the row's position and
        // size.
        AppRunner.waitFor(() -> payList.getChildCount() == 2);
        tap(payList, payList.getChildAt(0));
        AppRunner.waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // The server records the product id vip-year as the payment target.
        assertEquals("weixin", server.getPay().getPayments().get("vip-year"));
        assertFalse(server.getPay().getPaid().contains("vip-year"));
    }

    @Test
    public void vipUserGetsNoPayFooter() {
        signIn(1);
        VipProductAct.Companion.start(host);
        VipProductAct act = next(host, VipProductAct.class);
        BaseQuickAdapter<?, ?> adapter = products(act);
        assertEquals(2, adapter.getItemCount());
        assertNull(act.findViewById(R.id.pay));
    }

    private static void tap(View parent, View row) {
        // This is the centre of the row in the parent's coordinates; for example, left 0 and width
        // 300 give x = 150.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN followed by an UP 50 ms later at the same point forms a tap for the parent's
        // touch handling.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
