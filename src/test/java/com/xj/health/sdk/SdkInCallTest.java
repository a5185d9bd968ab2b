/*
 * Drives the SDK's one-to-one call screen under Robolectric, using the fixtures shared through
 * SdkCallBase: the test server, the doctor's room, the doctorGot record, and the inCall and
 * waitFor helpers. Each test opens or answers a call. It then clicks views, or has the doctor send
 * room commands or IM messages, and checks the visible views, toasts and the order the server
 * recorded. Time moves only when a test idles the main looper. The call timer, the self-hiding
 * controls and command delivery therefore depend on how long each test runs it.
 */
package com.xj.health.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.DeviceType;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.listener.HHCallListener;
import com.galmenix.android.sdk.module.SDKRoute;
import com.galmenix.android.sdk.module.medicRecord.RecordHelper;
import com.galmenix.android.sdk.module.medicRecord.UploadList;
import com.galmenix.android.sdk.module.medicRecord.UploadListAct;
import com.galmenix.android.sdk.module.video.avchat.AvChatNotification;
import com.galmenix.android.sdk.module.video.avchat.HHAvChatAct;
import com.tencent.imsdk.TIMManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.time.Duration;

import standin.SdkCallRoutes;

/** Jobs 5 to 8: the in-call view and commands, transfer, photos, hang-up by either side. */
@RunWith(RobolectricTestRunner.class)
public class SdkInCallTest extends SdkCallBase {
    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both return false; an id missing from
     * the layout throws NullPointerException.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes whichever order the server map yields first, so the result is only meaningful while
     * the server holds a single order.
     */
    SdkCallRoutes.Order order() {
        return server.getSdkCall().getOrders().values().iterator().next();
    }

    /**
     * Sends on command id 1 with reliable and ordered delivery, then runs 600 ms of the main
     * looper so the screen has handled the command before the caller asserts.
     */
    void doctorSends(String cmd) {
        room.sendCustomCmdMsg(1, cmd.getBytes(), true, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void inCallViewAndControls() {
        HHAvChatAct call = inCall(doctor(2));
        // Checks the remote view's first child, which carries the doctor's id, and the preview's
        // first child, which carries a fixed label.
        assertEquals(String.valueOf(doctor(2)), ((TextView) ((TXCloudVideoView) call.findViewById(R.id.remote)).getChildAt(0)).getText());
        assertEquals("本地画面", ((TextView) ((TXCloudVideoView) call.findViewById(R.id.preview)).getChildAt(0)).getText());
        // One second on the timer label proves the call counter started once the doctor was in the
        // room.
        waitFor(() -> "00:01".equals(text(call, R.id.time_label)));
        // The camera switch button flips the shared TRTC instance away from the front camera.
        call.findViewById(R.id.change).performClick();
        assertFalse(TRTCCloud.sharedInstance(app).frontCamera);
        // The flash control sits in the tools panel, so the panel is opened before the torch is
        // toggled.
        call.findViewById(R.id.showTools).performClick();
        call.findViewById(R.id.flash_layout).performClick();
        assertTrue(TRTCCloud.sharedInstance(app).isTorchOn());
        call.findViewById(R.id.job_icon_layout).performClick();
        assertTrue(shown(call, R.id.job_url));
        // Back closes the open job_url panel instead of leaving the call.
        call.onBackPressed();
        assertFalse(shown(call, R.id.job_url));
        // Eleven idle seconds let the bottom controls hide themselves; a tap on the main content
        // brings them back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(shown(call, R.id.bottom_control));
        call.findViewById(R.id.main_content).performClick();
        assertTrue(shown(call, R.id.bottom_control));
    }

    @Test
    public void soundDeviceSendsPhotosWithoutToolsToggle() {
        // DEVICE_TYPE is a static global, so it is set before the call screen is built and reset
        // in finally so later tests see NORMAL again.
        HHConfig.DEVICE_TYPE = DeviceType.SOUND;
        try {
            // In SOUND mode the photos button is shown directly and the tools toggle is hidden.
            HHAvChatAct call = incoming(doctor(2));
            assertTrue(shown(call, R.id.photos));
            assertFalse(shown(call, R.id.showTools));
        } finally {
            HHConfig.DEVICE_TYPE = DeviceType.NORMAL;
        }
    }

    @Test
    public void doctorsCallFromRingToHangUp() throws Exception {
        HHAvChatAct call = inCall(doctor(2));
        waitFor(() -> "00:01".equals(text(call, R.id.time_label)));
        // While in audio mode the doctor's name is shown in place of the video; the switch back
        // hides it again.
        doctorSends("SWITCH_TO_AUDIO");
        assertTrue(shown(call, R.id.doctor_name));
        assertEquals("已切换为语音通话", ShadowToast.getTextOfLatestToast());
        doctorSends("SWITCH_TO_VIDEO");
        assertFalse(shown(call, R.id.doctor_name));

        // The second dialog item (position 1) starts a content picker for a result.
        call.findViewById(R.id.photos).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(call).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Idles before the result comes back, so work posted when the picker opened has run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Writes a tiny file in the cache directory to stand as the picked image.
        File photo = new File(app.getCacheDir(), "record.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(call).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked photo is attached to the call's order on the server, and the upload label
        // then counts one record sent.
        waitFor(() -> order().getPhotos().size() == 1);
        assertTrue(doctorGot.contains("SWITCH_TO_AUDIO") && doctorGot.contains("SWITCH_TO_VIDEO"));
        waitFor(() -> "已发送病历 1 张".equals(text(call, R.id.upload)));
        // The upload label opens UploadListAct; building it from the started intent shows one row
        // for the photo sent.
        call.findViewById(R.id.upload).performClick();
        Intent list = shadowOf(call).getNextStartedActivity();
        UploadListAct upload = Robolectric.buildActivity(UploadListAct.class, list).setup().get();
        assertEquals(1, ((RecyclerView) upload.findViewById(R.id.recycler)).getAdapter().getItemCount());
        upload.finish();

        // The doctor leaving ends the call, and the server then holds status finish with at least
        // 1000 of chat time, followed by the trtc.log upload.
        room.exitRoom();
        waitFor(call::isFinishing);
        waitFor(() -> "finish".equals(order().getStatus()) && order().getChatTime() >= 1000);
        waitFor(() -> order().getLogFiles().containsKey("trtc.log"));
    }

    /** The text over row position of the list, laid out now without running the main looper; "" when hidden. */
    private static String uploadState(RecyclerView rows, int position) {
        // Measuring with EXACTLY at the current size and laying out in place makes the
        // RecyclerView bind its rows synchronously, without resizing it or running queued looper
        // tasks.
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        // Null when no row is bound at that position, which counts as hidden.
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
        // The state label is the second child of each row's root view.
        TextView state = row == null ? null : (TextView) ((ViewGroup) row.itemView).getChildAt(1);
        // isShown also checks ancestors, so a label inside a hidden parent reads as "".
        return state == null || !state.isShown() ? "" : state.getText().toString();
    }

    @Test
    public void anUploadWhileTheListIsOpenShowsItsPercentThenItsImageAndAFailureIsMarked() throws Exception {
        // Starts from an empty UploadList, so the first photo becomes row 0 and the second becomes
        // row 1.
        UploadListAct list = Robolectric.buildActivity(UploadListAct.class, new Intent(app, UploadListAct.class)
                .putExtra("images", new UploadList(new ArrayList<>()))).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler);
        RecordHelper record = new RecordHelper(list);
        File photo = new File(app.getCacheDir(), "upload.jpg");
        // The file is written before onPhotos, unlike gone.jpg below, which is never created and
        // so makes the second upload fail.
        Files.write(photo.toPath(), new byte[20000]);
        // Lets the list screen's startup tasks finish before the photo is handed over.
        shadowOf(Looper.getMainLooper()).idle();
        record.onPhotos(SDKRoute.SELECT_PHOTO, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // the main looper's tasks one at a time until the photo's row shows: its first state is a percentage
        long end = System.currentTimeMillis() + 30_000;
        while (rows.getAdapter().getItemCount() == 0) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The message argument puts the actual label text in the failure report.
        assertTrue(uploadState(rows, 0), uploadState(rows, 0).matches("\\d+%"));
        // Once the server holds the file, the row's label is hidden and uploadState returns "".
        waitFor(() -> server.getUpload().getFiles().size() == 1 && uploadState(rows, 0).isEmpty());
        record.onPhotos(SDKRoute.SELECT_PHOTO, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gone.jpg"))));
        waitFor(() -> "上传失败".equals(uploadState(rows, 1)));
        // Releases the helper before the list screen is finished.
        record.release();
        list.finish();
    }

    @Test
    public void patientHangsUp() {
        HHAvChatAct call = inCall(doctor(2));
        boolean[] finished = new boolean[1];
        // A dynamic proxy implements every HHCallListener method; any call named onFinish sets the
        // flag, and |= keeps it true once set.
        AvChatNotification.addListener((HHCallListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{HHCallListener.class},
                (proxy, method, args) -> finished[0] |= method.getName().equals("onFinish")));
        call.findViewById(R.id.hand_up).performClick();
        // Clicking hang-up must both finish the screen and notify registered listeners of
        // onFinish.
        waitFor(() -> call.isFinishing() && finished[0]);
        assertEquals("通话已结束", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "finish".equals(order().getStatus()));
    }

    @Test
    public void localPhoneCallEndsVideo() {
        HHAvChatAct call = inCall(doctor(2));
        // A ringing phone-state broadcast makes the call screen finish and send phone_call to the
        // doctor.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        waitFor(() -> call.isFinishing() && doctorGot.contains("phone_call"));
        assertEquals("有电话呼入，视频通话已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transferToDoctorInSameOrder() {
        HHAvChatAct call = inCall(doctor(2));
        // The old doctor sends agent_transfer over IM with the same orderId, the next doctor's id
        // as transUuid, and an empty deptId.
        String order = order().getId();
        long next = doctor(101);
        TIMManager nextIm = TIMManager.asAccount(String.valueOf(next));
        send(TIMManager.asAccount(String.valueOf(doctor(2))), ME,
                "{\"command\":\"agent_transfer\",\"orderId\":\"" + order + "\",\"transUuid\":" + next + ",\"deptId\":\"\"}");
        // A countdown tip is shown and the next doctor receives a call for the same order while
        // the screen returns to the incoming view.
        waitFor(() -> text(call, R.id.tips).endsWith("秒后将为你转呼"));
        assertEquals(order, orderOf(got(nextIm, "call")));
        assertTrue(shown(call, R.id.incoming_view));
        assertEquals("张明", text(call, R.id.name));
        // Only after the old doctor leaves and the next doctor enters the same order's room does
        // the chat view show, with the screen still open.
        room.exitRoom();
        doctorRoom(next, order);
        waitFor(() -> shown(call, R.id.chat) && !call.isFinishing());
    }

    @Test
    public void transferToDepartmentMakesNewOrder() {
        HHAvChatAct call = inCall(doctor(2));
        String old = order().getId();
        long next = doctor(101);
        // The next doctor is marked online on the server, so a department transfer has a doctor to
        // pick.
        server.getSdkCall().getOnline().add(next);
        TIMManager nextIm = TIMManager.asAccount(String.valueOf(next));
        // transUuid 0 with deptId 2 asks for a department transfer rather than a named doctor.
        send(TIMManager.asAccount(String.valueOf(doctor(2))), ME,
                "{\"command\":\"transfer\",\"orderId\":\"" + old + "\",\"transUuid\":0,\"deptId\":\"2\"}");
        // The picked doctor is called with a new order id, and the old order's status becomes
        // transfer.
        String order = orderOf(got(nextIm, "call"));
        assertFalse(order.equals(old));
        assertEquals("transfer", server.getSdkCall().getOrders().get(old).getStatus());
        assertEquals("张明", text(call, R.id.name));
        doctorRoom(next, order);
        waitFor(() -> shown(call, R.id.chat));
    }

    @Test
    public void busyDoctorEndsCall() {
        long doctor = doctor(2);
        // The doctor is marked online so the outgoing call reaches them.
        server.getSdkCall().getOnline().add(doctor);
        TIMManager doctorIm = TIMManager.asAccount(String.valueOf(doctor));
        // Starts the patient's outgoing call to ME, then builds the call screen.
        com.galmenix.android.sdk.module.call.HHCall.create(app).call(ME);
        HHAvChatAct call = openCall();
        String order = orderOf(got(doctorIm, "call"));
        // The doctor answers the call's order with busy, which finishes the screen with a toast
        // and records busy as the order's reason.
        send(doctorIm, ME, command("busy", order, doctor));
        waitFor(call::isFinishing);
        assertEquals("医生正忙，请稍后再试", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "busy".equals(order().getReason()));
    }
}
