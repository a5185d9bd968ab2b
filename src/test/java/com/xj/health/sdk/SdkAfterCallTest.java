/*
 * Tests the two dialogs the SDK shows after a call, as the signed-in patient from SdkCallBase
 * would use them: the rating sheet (NotifyEvaluation) and the ask-phone sheet (NotifyPhoneCall).
 * Each test builds the dialog on a bare activity and clicks its views by id. It then checks what
 * the dialog shows, what its callbacks receive and, for the rating, what the fake server recorded.
 * Server writes happen off the test thread, so they are awaited with the base class's waitFor,
 * which also moves the main looper's clock on.
 */
package com.xj.health.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.video.avchat.data.Question;
import com.galmenix.android.sdk.module.video.avchat.widget.NotifyEvaluation;
import com.galmenix.android.sdk.module.video.avchat.widget.NotifyPhoneCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.SdkMultiRoutes;

/** Jobs 2 and 3: the post-call rating and the ask-phone sheet. */
@RunWith(RobolectricTestRunner.class)
public class SdkAfterCallTest extends SdkCallBase {
    /**
     * The text of a TextView in the dialog, looked up by id.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not shown.
     */
    static boolean shown(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void ratingGoesToTheServerThenThanks() {
        // The order comes from a doctor's call, so the server stores the answer and rating under
        // an id it already knows.
        String orderId = server.getSdkCall().callFromDoctor(ME, doctor(2));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Question question = new Question();
        question.id = "q1";
        question.content = "医生是否建议您去医院就诊？";
        question.answerOne = "是";
        question.answerTwo = "否";
        // A one-element array lets the end callback lambda set a flag the test can read.
        boolean[] ended = {false};
        NotifyEvaluation dialog = NotifyEvaluation.notify(host, question, orderId, "2", () -> ended[0] = true);
        assertEquals("医生是否建议您去医院就诊？", text(dialog, R.id.content));

        // Answering shows the follow-up layout at once. The server learns of the answer only
        // later, so its comment map is awaited.
        dialog.findViewById(R.id.answerOne).performClick();
        assertTrue(shown(dialog, R.id.better_layout));
        waitFor(() -> server.getSdkMulti().getComments().containsKey(orderId));
        SdkMultiRoutes.Comment comment = server.getSdkMulti().getComments().get(orderId);
        assertEquals("是", comment.getAnswer());

        dialog.findViewById(R.id.ratingButton2).performClick();
        assertEquals("满意度评价", text(dialog, R.id.title));
        ((ViewGroup) dialog.findViewById(R.id.ratingbar)).getChildAt(3).performClick();
        assertEquals("满意", text(dialog, R.id.rating_tip));
        ((EditText) dialog.findViewById(R.id.rating_txt)).setText("讲解很清楚");
        dialog.findViewById(R.id.rating_btn).performClick();
        assertTrue(shown(dialog, R.id.evaluate_complete_layout));
        // Rating and text reach the same comment object fetched earlier, which shows the server
        // updates that entry rather than replacing it.
        waitFor(() -> comment.getRating() == 4 && "讲解很清楚".equals(comment.getText()));
        waitFor(() -> ended[0]);
        // The end callback runs and the dialog is dismissed after the thank-you layout.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void askPhoneOffersTheUsersPhoneOrTakesANewOne() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        NotifyPhoneCall dialog = NotifyPhoneCall.notify(host, new NotifyPhoneCall.OnSetPhone() {
            @Override
            public void onPhone(String phone) {
                got.add(phone);
            }

            @Override
            public void onCancel() {
                got.add("cancel");
            }
        });
        // The sheet shows the signed-in user's phone number.
        assertEquals("当前号码：13900000005", text(dialog, R.id.hh_notify_have_text));
        dialog.findViewById(R.id.hh_use_phone).performClick();
        assertEquals("13900000005", got.get(0));

        dialog.findViewById(R.id.hh_phone_update).performClick();
        assertTrue(shown(dialog, R.id.hh_update_layout));
        EditText edit = dialog.findViewById(R.id.hh_edit_phone);
        // Three digits fail the 6 to 11 digit check: only a toast appears and onPhone is not
        // called, as the final list shows.
        edit.setText("123");
        dialog.findViewById(R.id.hh_update_btn).performClick();
        assertEquals("请输入6-11位电话号码", ShadowToast.getTextOfLatestToast());
        edit.setText("13900000099");
        dialog.findViewById(R.id.hh_update_btn).performClick();
        assertEquals("修改号码成功，医生稍后将给您打电话", text(dialog, R.id.hh_notify_success_text));
        dialog.findViewById(R.id.hh_notify_cancel).performClick();
        // The order of the list proves each action reached its callback exactly once.
        assertEquals(java.util.Arrays.asList("13900000005", "13900000099", "cancel"), got);
    }
}
