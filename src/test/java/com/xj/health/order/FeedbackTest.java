/*
 * Checks the doctor feedback flow that starts from the order list. The evaluate button on a
 * finished order's row starts FeedbackAct, where a star, a tag and typed text are submitted, and
 * the server's stored feedback is read back. After submitting, both the feedback screen and the
 * order list finish and the main screen is started.
 */
package com.xj.health.order;

import static com.xj.health.order.MyOrders.PATIENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.module.order.ui.FeedbackAct;
import com.xj.health.module.order.ui.UserOrdersAct;
import kotlinx.serialization.json.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends ServerTest {
    @Test
    public void ratingTagsAndTextGoToTheServerThenMainOpens() {
        // Status 3 is the state UserOrdersTest lists as finished.
        String id = server.getOrder().addOrder(PATIENT, 3, "{\"expertName\":\"张医生\"}");
        UserOrdersAct orders = MyOrders.open(server, 1);
        MyOrders.row(MyOrders.list(orders), 0).findViewById(R.id.xj_user_order_evaluate_doctor).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        FeedbackAct feedback = Robolectric.buildActivity(FeedbackAct.class, intent).setup().get();
        assertEquals("评价医生", feedback.getTitle().toString());
        ((ViewGroup) feedback.findViewById(R.id.rating_bar)).getChildAt(1).performClick();
        // Clicking child 1, the second star, gives the star value 2 checked below and the tip 不满意.
        assertEquals("不满意", ((TextView) feedback.findViewById(R.id.star_tips)).getText().toString());
        TextView tag = feedback.findViewById(R.id.tag2);
        assertEquals("回复太慢", tag.getText().toString());
        tag.performClick();
        ((EditText) feedback.findViewById(R.id.content_input)).setText("等了很久");
        feedback.findViewById(R.id.submit_button).performClick();
        // Polls until the server has stored a feedback entry for this order.
        AppRunner.waitFor(() -> !server.getOrder().order(id).getFeedback().isEmpty());
        JsonObject sent = server.getOrder().order(id).getFeedback().get(0);
        assertEquals("doctor", sent.getPrimitive("type").getContent());
        assertEquals(2, sent.getPrimitive("star").getInt());
        // The content joins the typed text, a " , " separator, and each chosen tag followed by a
        // comma: 等了很久 + " , " + 回复太慢 + ",".
        assertEquals("等了很久 , 回复太慢,", sent.getPrimitive("content").getContent());
        AppRunner.waitFor(feedback::isFinishing);
        // The order list is finished as well as the feedback screen, and then MainAct is started
        // from the feedback screen.
        assertTrue(orders.isFinishing());
        assertEquals("com.xj.health.module.main.MainAct", shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
    }
}
