/*
 * Follows an expert writing the summary of a video order. The detail's button opens SummaryAct and
 * an empty submit gets a toast. A filled submit shows a QMUIDialog, and its send button leads back
 * to MainAct. The text is stored in the order's expertVideoResult and the order reaches status 3.
 */
package com.xj.health.staff;

import static com.xj.health.staff.Staff.PATIENT;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.module.main.MainAct;
import com.xj.health.module.order.ui.SummaryAct;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SummaryTest extends ServerTest {
    @Test
    public void expertConfirmsAndSendsTheVideoSummary() {
        String id = server.getOrder().addOrder(PATIENT, 2, "{\"orderType\":\"video\",\"expertId\":2}");
        AppRunner.signIn(server, Staff.EXPERT);
        Staff.click(Staff.detail(id).findViewById(R.id.bottom_container), "视频总结");
        SummaryAct act = Robolectric.buildActivity(SummaryAct.class, Staff.next(SummaryAct.class.getName())).setup().get();
        assertEquals("请输入内容", Staff.toast(() -> act.findViewById(R.id.submit_button).performClick()));
        ((EditText) act.findViewById(R.id.content_input)).setText("血压控制良好，继续服药");
        act.findViewById(R.id.submit_button).performClick();
        // The filled submit only brings up a confirmation dialog, found as the latest dialog
        // shown; sending happens from inside it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(true, dialog instanceof QMUIDialog && dialog.isShowing());
        // Staff.click walks the dialog's decor view for a visible view showing this text and
        // clicks it.
        Staff.click(dialog.getWindow().getDecorView(), "发送");
        Staff.next(MainAct.class.getName());
        assertEquals("血压控制良好，继续服药", Staff.field(server, id, "expertVideoResult"));
        assertEquals("3", Staff.field(server, id, "orderStatus"));
    }
}
