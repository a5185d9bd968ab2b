/*
 * Runs the video call screen HHAvChatAct end to end against the server's call routes and separate
 * IM accounts for doctors. Each test starts a call in one of three ways: from the app with
 * HHCall.create(app).call and a doctor id, from the app with a call type, or from a doctor through
 * incoming. It then plays the other side by reading what the doctor's account received, sending
 * system commands, or joining the doctor's room. Finally it checks both the screen and the order
 * status and reason held by server.getSdkCall(). text and inChat are package-level so other call
 * tests can read the screen the same way.
 */
package com.xj.health.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.call.CallType;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.video.avchat.HHAvChatAct;
import com.tencent.imsdk.TIMManager;
import com.tencent.trtc.TRTCCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.SdkCallRoutes;

/** Jobs 3 and 4: outgoing and queued calls, accept, refuse, cancel and the connect watchdog. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallTest extends SdkCallBase {
    /**
     * Throws ClassCastException if id is not a TextView on the call screen.
     */
    static String text(HHAvChatAct call, int id) {
        return ((TextView) call.findViewById(id)).getText().toString();
    }

    /**
     * Counts as connected only when the chat panel is visible and the connecting layout is GONE.
     * An INVISIBLE connecting layout would not count.
     */
    static boolean inChat(HHAvChatAct call) {
        return call.findViewById(R.id.chat).getVisibility() == View.VISIBLE && call.findViewById(R.id.connect_layout).getVisibility() == View.GONE;
    }

    @Test
    public void outgoingCallIsAnswered() {
        long doctor = doctor(2);
        // Puts this doctor in the server's online set before the direct call is placed;
        // unansweredConnectTimesOut does the same.
        server.getSdkCall().getOnline().add(doctor);
        // Opens the doctor's own IM account so the messages the app sends to this doctor can be
        // read back.
        TIMManager doctorIm = TIMManager.asAccount(String.valueOf(doctor));
        HHCall.create(app).call(ME);
        HHAvChatAct call = openCall();
        assertEquals("等待医生接听", text(call, R.id.des));
        assertEquals(View.VISIBLE, call.findViewById(R.id.cancel).getVisibility());
        // Takes the order id from the call message the doctor received, so later steps use the
        // order the app created.
        String order = orderOf(got(doctorIm, "call"));
        // Joining the doctor into the room is the step that lets the screen leave the connecting
        // state.
        doctorRoom(doctor, order);
        waitFor(() -> inChat(call));
        // The timer reaching 00:01 shows the call clock runs after connecting.
        waitFor(() -> "00:01".equals(text(call, R.id.time_label)));
        assertEquals("calling", server.getSdkCall().getOrders().get(order).getStatus());
    }

    @Test
    public void queuedCallStartsWhenDispatched() {
        // A call type code instead of a doctor id creates a queued order with status lineUp rather
        // than ringing a doctor.
        HHCall.create(app).call(CallType.all.getCode());
        HHAvChatAct call = openCall();
        assertEquals(View.VISIBLE, call.findViewById(R.id.lineup_tips).getVisibility());
        SdkCallRoutes.Order order = server.getSdkCall().getOrders().values().iterator().next();
        assertEquals("lineUp", order.getStatus());
        TIMManager system = TIMManager.asAccount("admin");
        // A waitUserInfo command from the admin account carries a msg that the screen must show
        // verbatim in lineup_tips.
        send(system, ME, "{\"command\":\"waitUserInfo\",\"orderId\":\"" + order.getId() + "\",\"msg\":\"前面还有2人\"}");
        waitFor(() -> "前面还有2人".equals(text(call, R.id.lineup_tips)));

        long doctor = doctor(101);
        TIMManager doctorIm = TIMManager.asAccount(String.valueOf(doctor));
        // dispatch assigns doctor 101 to the queued order and returns the message to send. After
        // it arrives the app rings that doctor with the same order id and shows the doctor's name.
        send(system, ME, server.getSdkCall().dispatch(order.getId(), doctor));
        assertEquals(order.getId(), orderOf(got(doctorIm, "call")));
        assertEquals("张明", text(call, R.id.name));
        doctorRoom(doctor, order.getId());
        waitFor(() -> inChat(call));
    }

    @Test
    public void acceptTellsDoctorAndServer() {
        long doctor = doctor(2);
        HHAvChatAct call = incoming(doctor);
        // Accepting must send ACCEPT to the doctor, reach chat, set the order to accept and stop
        // the ringtone.
        call.findViewById(R.id.accept).performClick();
        waitFor(() -> doctorGot.contains("ACCEPT") && inChat(call));
        SdkCallRoutes.Order order = server.getSdkCall().getOrders().values().iterator().next();
        waitFor(() -> "accept".equals(order.getStatus()));
        assertTrue(!TRTCCloud.sharedInstance(app).bgmPlaying);
    }

    @Test
    public void refuseRejectsAndCloses() {
        HHAvChatAct call = incoming(doctor(2));
        // Refusing must send REJECT, finish the screen, and close the order as cancel with reason
        // refuse.
        call.findViewById(R.id.refuse).performClick();
        waitFor(() -> doctorGot.contains("REJECT") && call.isFinishing());
        SdkCallRoutes.Order order = server.getSdkCall().getOrders().values().iterator().next();
        waitFor(() -> "cancel".equals(order.getStatus()));
        assertEquals("refuse", order.getReason());
    }

    @Test
    public void callerCancels() {
        long doctor = doctor(2);
        server.getSdkCall().getOnline().add(doctor);
        TIMManager doctorIm = TIMManager.asAccount(String.valueOf(doctor));
        HHCall.create(app).call(ME);
        HHAvChatAct call = openCall();
        String order = orderOf(got(doctorIm, "call"));
        // Cancelling before an answer sends a cancel for the same order to the doctor, then the
        // screen finishes and the order is cancel.
        call.findViewById(R.id.cancel).performClick();
        assertEquals(order, orderOf(got(doctorIm, "cancel")));
        waitFor(() -> call.isFinishing() && "cancel".equals(server.getSdkCall().getOrders().get(order).getStatus()));
    }

    @Test
    public void unansweredConnectTimesOut() {
        server.getSdkCall().getOnline().add(doctor(2));
        // With the room never connecting, the connect watchdog has to fire, so the wait below gets
        // a longer 20 s limit.
        TRTCCloud.offline = true;
        HHCall.create(app).call(ME);
        HHAvChatAct call = openCall();
        waitFor(20_000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("连接超时，请稍后重新呼叫", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the timeout dialog ends the call and records call_time_out as the order's
        // reason.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SdkCallRoutes.Order order = server.getSdkCall().getOrders().values().iterator().next();
        waitFor(() -> call.isFinishing() && "call_time_out".equals(order.getReason()));
    }
}
