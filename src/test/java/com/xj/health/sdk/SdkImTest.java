/*
 * Covers the IM side of calls: sign-in through HHRtcAccount, and what a doctor's "call" command
 * does when it arrives. Doctor accounts are opened with TIMManager.asAccount and send commands to
 * ME. The tests then check whether HHAvChatAct opened, which order it carries, and what refusal
 * reached a second caller. Some tests advance the main Looper by hand to control when queued work
 * runs.
 */
package com.xj.health.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.tim.HHRtcAccount;
import com.galmenix.android.sdk.module.user.UserInfo2;
import com.galmenix.android.sdk.module.video.avchat.HHAvChatAct;
import com.galmenix.android.sdk.module.video.avchat.receiver.HHAvChatReceiver;
import com.tencent.imsdk.TIMManager;
import com.tencent.trtc.TRTCCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Jobs 1 and 2: IM sign-in; a doctor's call message rings, a stale one is dropped, a second one is refused, a cancelled one frees the line. */
@RunWith(RobolectricTestRunner.class)
public class SdkImTest extends SdkCallBase {
    @Test
    public void imLoginRetriesKickOffAndDropsRefusedUser() {
        // User 100005 is signed in at start. Opening another account with the same id signs the
        // main instance out, which the null login user shows.
        assertEquals("100005", TIMManager.getInstance().getLoginUser());
        TIMManager other = TIMManager.asAccount("100005");
        assertNull(TIMManager.getInstance().getLoginUser());
        // login2 signs in again and pushes the other copy of the account out.
        HHRtcAccount.getInstance().login2(app);
        assertEquals("100005", TIMManager.getInstance().getLoginUser());
        assertNull(other.getLoginUser());

        // With an empty user sign, login2 removes the stored user, so getUser returns null.
        UserInfo2.getUser(app).tencentUserSign = "";
        HHRtcAccount.getInstance().login2(app);
        assertNull(UserInfo2.getUser(app));
    }

    @Test
    public void doctorsCallRings() {
        long doctor = doctor(2);
        // The server holds the order before the doctor's IM call command refers to it.
        String order = server.getSdkCall().callFromDoctor(ME, doctor);
        doctorRoom(doctor, order);
        send(TIMManager.asAccount(String.valueOf(doctor)), ME, command("call", order, doctor));
        HHAvChatAct call = openCall();
        assertEquals(View.VISIBLE, call.findViewById(R.id.incoming_view).getVisibility());
        assertEquals("李专家", ((TextView) call.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, call.findViewById(R.id.accept).getVisibility());
        // The ringtone plays while ringing. After idling past BGM_LENGTH plus 100 ms it is still
        // playing, so it repeats rather than stopping after one play.
        assertTrue(TRTCCloud.sharedInstance(app).bgmPlaying);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TRTCCloud.BGM_LENGTH + 100));
        assertTrue(TRTCCloud.sharedInstance(app).bgmPlaying);
    }

    @Test
    public void staleCallIsDropped() {
        long doctor = doctor(2);
        String order = server.getSdkCall().callFromDoctor(ME, doctor);
        // The message's send time is set 60 seconds in the past, in epoch seconds. The app drops
        // it, so no screen starts even after 2 s of looper time.
        send(TIMManager.asAccount(String.valueOf(doctor)), ME, command("call", order, doctor), System.currentTimeMillis() / 1000 - 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void secondCallDuringTheFirstLookupIsRefused() {
        long first = doctor(2), second = doctor(101);
        String order = server.getSdkCall().callFromDoctor(ME, first);
        String other = server.getSdkCall().callFromDoctor(ME, second);
        doctorRoom(first, order);
        TIMManager secondIm = TIMManager.asAccount(String.valueOf(second));
        send(TIMManager.asAccount(String.valueOf(first)), ME, command("call", order, first));
        // The second call arrives while the first is still being handled. The screen opens for the
        // first order only, and the second doctor gets a cancel for their own order.
        send(secondIm, ME, command("call", other, second));
        HHAvChatAct call = openCall();
        assertEquals(order, call.getIntent().getStringExtra("ORDER_ID"));
        assertEquals("李专家", ((TextView) call.findViewById(R.id.name)).getText().toString());
        assertEquals(other, orderOf(got(secondIm, "cancel")));
    }

    @Test
    public void callCancelledWhileJoiningLeavesTheNextCallFree() throws InterruptedException {
        long doctor = doctor(2);
        String order = server.getSdkCall().callFromDoctor(ME, doctor);
        send(TIMManager.asAccount(String.valueOf(doctor)), ME, command("call", order, doctor));
        // the main looper's tasks one at a time until the background join has entered the room, before it hears so
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30_000;
        // Runs due main-looper tasks one at a time, sleeping otherwise, until TRTC has a user id,
        // which means the background join has entered the room. The wait has a 30 s real-time
        // limit.
        while (TRTCCloud.sharedInstance(app).getUserId() == null) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            long next = main.getNextScheduledTaskTime().toMillis();
            // Only tasks due within 300 ms run, so later timers stay pending and the main thread
            // has not yet handled the join result.
            if (next > 0 && next <= SystemClock.uptimeMillis() + 300) main.runOneTask();
            else Thread.sleep(10);
        }
        HHAvChatReceiver.getInstance(app).interruptWhenCancel(order); // the doctor's cancel, as NewMessage passes it on
        // After the cancel the room must be left (user id back to null) without any call screen
        // starting. A new incoming call from doctor 101 then rings normally, which shows the line
        // was freed.
        waitFor(() -> TRTCCloud.sharedInstance(app).getUserId() == null);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("张明", ((TextView) incoming(doctor(101)).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void secondCallWhileBusyIsRefused() {
        long first = doctor(2), second = doctor(101);
        String order = server.getSdkCall().callFromDoctor(ME, first);
        doctorRoom(first, order);
        send(TIMManager.asAccount(String.valueOf(first)), ME, command("call", order, first));
        openCall();
        TIMManager secondIm = TIMManager.asAccount(String.valueOf(second));
        String other = server.getSdkCall().callFromDoctor(ME, second);
        send(secondIm, ME, command("call", other, second));
        // The second caller's first received message carries custom data with a cancel command and
        // their order id, and no second call screen is started.
        waitFor(() -> !secondIm.received.isEmpty());
        String refusal = new String(((com.tencent.imsdk.TIMCustomElem) secondIm.received.get(0).getElement(0)).getData());
        assertTrue(refusal, refusal.contains("\"command\":\"cancel\"") && refusal.contains(other));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
