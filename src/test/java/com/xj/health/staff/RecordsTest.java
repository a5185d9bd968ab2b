/*
 * Opens RecordAct from a detail button for three staff flows and drives it with submit, which
 * types the text, clicks submit and returns the toast that follows. In the assessment flow the
 * signature area shows, and submit needs both a saved signature and text; the order then reaches
 * status 3 with the opinion and the signature URL. The expert's refusal hides the signature area
 * and sets status -1. An empty escort record gets a toast asking for it, and filled text is stored
 * in the server's records for the order.
 */
package com.xj.health.staff;

import static com.xj.health.staff.Staff.PATIENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.module.main.MainAct;
import com.xj.health.module.manager.RecordAct;
import com.xj.health.module.manager.SignatureNavController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.OrderRoutes;

/** RecordAct's written records: assessment result, the expert's refusal, the escort's record. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends ServerTest {
    private final OrderRoutes orders = server.getOrder();

    /** Opens the record screen from the order's detail button, as the staff member does. */
    private static RecordAct open(String orderId, String button) {
        // Staff.detail opens a fresh detail and waits until its list has an adapter before the
        // button is clicked.
        Staff.click(Staff.detail(orderId).findViewById(R.id.bottom_container), button);
        return Robolectric.buildActivity(RecordAct.class, Staff.next(RecordAct.class.getName())).setup().get();
    }

    private static String submit(RecordAct record, String text) {
        ((EditText) record.findViewById(R.id.content_input)).setText(text);
        // Uses toast rather than toastNow, so it also waits for a toast that comes only after the
        // server answers.
        return Staff.toast(() -> record.findViewById(R.id.submit_button).performClick());
    }

    @Test
    public void assessmentNeedsTheSignatureAndAnOpinionThenFinishesTheOrder() {
        String id = orders.addOrder(PATIENT, 2, "{\"orderType\":\"assess\",\"expertId\":2}");
        AppRunner.signIn(server, Staff.EXPERT);
        RecordAct record = open(id, "评估结果");
        assertEquals(View.VISIBLE, record.findViewById(R.id.signature_layout).getVisibility());
        assertEquals("请签名", submit(record, "血压偏高"));
        SignatureNavController.INSTANCE.saveSignatureUrl(record, server.getUrl() + "/files/sign.png");
        server.getDoctor().getSignatures().put("2", server.getUrl() + "/files/sign.png");
        // With the signature in place, an empty opinion now gets the reason prompt, so the
        // signature is checked before the text.
        assertEquals("请填写原因", submit(record, ""));
        submit(record, "血压偏高，建议复查");
        Staff.next(MainAct.class.getName());
        // Status 3, with the opinion stored in expertRefuseReason next to the signature URL, marks
        // the assessment as finished.
        assertEquals("3", Staff.field(server, id, "orderStatus"));
        assertEquals("血压偏高，建议复查", Staff.field(server, id, "expertRefuseReason"));
        assertEquals(server.getUrl() + "/files/sign.png", Staff.field(server, id, "doctorSignUrl"));
    }

    @Test
    public void expertRefusalIgnoresAnEmptyTextAndRejectsTheOrder() {
        String id = orders.addOrder(PATIENT, 2, "{\"expertId\":2}");
        AppRunner.signIn(server, Staff.EXPERT);
        RecordAct record = open(id, "拒绝");
        assertEquals(View.GONE, record.findViewById(R.id.signature_layout).getVisibility());
        // Unlike the escort record, an empty refusal shows no toast at once.
        assertNull(Staff.toastNow(() -> record.findViewById(R.id.submit_button).performClick()));
        assertEquals("已拒绝此单", submit(record, "该时段停诊"));
        assertEquals("-1", Staff.field(server, id, "orderStatus"));
        assertEquals("该时段停诊", Staff.field(server, id, "expertRefuseReason"));
    }

    @Test
    public void escortRecordIsSentEvenEmptyAndTheServerAsksForIt() {
        String id = orders.addOrder(PATIENT, 2, "{\"lookerId\":\"3\"}");
        AppRunner.signIn(server, Staff.LOOKER);
        RecordAct record = open(id, "填写陪诊记录");
        assertEquals("填写陪诊记录", record.getTitle().toString());
        assertEquals("请填写陪诊记录", submit(record, ""));
        assertEquals("陪诊记录填写成功", submit(record, "已陪同完成检查"));
        // Item 0 of this order's records is the filled text, so the earlier empty submit left no
        // entry ahead of it.
        assertEquals("已陪同完成检查", server.getStaff().getRecords().get(id).get(0).getPrimitive("content").getContent());
    }
}
