/*
 * Exercises RealUserAct three ways: opened from the home screen's tip, from a prescription with a
 * user, and from a prescription without one. After a valid ID number, each case leads somewhere
 * different: the server marks the owner as verified, a drug order page opens, or a call starts.
 * Relies on SdkScreenTest for the signed-in page, the server and the next helper.
 */
package com.xj.health.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.drug.rx.RealUserAct;
import com.galmenix.android.sdk.module.drug.rx.RxData;
import com.galmenix.android.sdk.module.home.HomeAct;
import com.galmenix.android.sdk.module.video.avchat.HHAvChatAct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the real-name form from the home's tip submits to the server; with a prescription it buys. */
@RunWith(RobolectricTestRunner.class)
public class SdkRealNameTest extends SdkScreenTest {
    private static void fill(RealUserAct form, String card) {
        ((EditText) form.findViewById(R.id.hh_real_name_card)).setText(card);
    }

    @Test
    public void homeTipSubmitsRealName() {
        HomeAct home = SdkHomeTest.openHome(page);
        waitFor(() -> home.findViewById(R.id.hh_real_name_tips).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.hh_real_name_tips).performClick();
        RealUserAct form = next(home, RealUserAct.class);
        // The form opens with the signed-in user's name already filled in.
        assertEquals("孙患者", ((EditText) form.findViewById(R.id.hh_real_name_name)).getText().toString());
        fill(form, "1234");
        form.findViewById(R.id.submit_btn).performClick();
        // A four-digit number is refused with an error label and the form stays open.
        assertEquals("请填写正确的身份证号", ((TextView) form.findViewById(R.id.hh_real_name_error)).getText().toString());
        fill(form, "11010119900307123X");
        form.findViewById(R.id.submit_btn).performClick();
        waitFor(form::isFinishing);
        // After a valid number the form finishes and the server marks owner hh-5 as verified.
        assertTrue(server.getSdkScreens().owner("hh-5").getAuth());
        // onResume is called directly so the home refreshes and hides the tip.
        home.onResume();
        waitFor(() -> home.findViewById(R.id.hh_real_name_tips).getVisibility() == View.GONE);
    }

    @Test
    public void prescriptionAutoBuyOpensUnpaidOrder() {
        HHUserPro user = new HHUserPro();
        user.name = "孙患者";
        RxData rx = new RxData();
        rx.mMessageId = "rx-9";
        // With a user, a prescription and true, a valid submit opens a page whose URL carries drug
        // order D1.
        RealUserAct.forRealUser(page, user, rx, true);
        RealUserAct form = next(page, RealUserAct.class);
        fill(form, "11010119900307123X");
        form.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertTrue(shadowOf(form).getNextStartedActivity().getStringExtra(SDKRoute.Key.URL).contains("drugOrderId=D1"));
        // The server links order D1 to the prescription's message id rx-9.
        assertEquals("rx-9", server.getSdkScreens().getDrugOrders().get("D1"));
    }

    @Test
    public void prescriptionWithoutUserCallsForSignedInUser() {
        RxData rx = new RxData();
        rx.mMessageId = "rx-9";
        // A null user with false makes the submit start a call instead of a purchase.
        RealUserAct.forRealUser(page, null, rx, false);
        RealUserAct form = next(page, RealUserAct.class);
        ((EditText) form.findViewById(R.id.hh_real_name_name)).setText("孙患者");
        fill(form, "11010119900307123X");
        form.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent call = shadowOf(form).getNextStartedActivity();
        assertEquals(HHAvChatAct.class.getName(), call.getComponent().getClassName());
        // The call's order, named by the ORDER_ID extra, has patient 100005.
        assertEquals(100005L, server.getSdkCall().getOrders().get(call.getStringExtra("ORDER_ID")).getPatient());
        assertTrue(form.isFinishing());
    }
}
