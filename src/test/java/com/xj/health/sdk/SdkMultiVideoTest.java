/*
 * Opens MultiVideoAct with its data bundle and plays the other people in the room from the test.
 * The doctor joins through doctorRoom, and other users join through sub-clouds entering the same
 * room id. Checks cover which views are shown, how many remote tiles exist, photo sending, and
 * each way the call can end. AvChatObserver.isCall reports whether a call is active.
 */
package com.xj.health.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.call.data.entity.HHLoginModel;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;
import com.galmenix.android.sdk.module.video.avchat.VideoCall;
import com.galmenix.android.sdk.module.video.avchat.sound.AvChatObserver;
import com.galmenix.android.sdk.video.multi.MultiVideoAct;
import com.tencent.imsdk.TIMManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Job 1: the multi-party call screen, opened with its extra; the test plays the others in the room. */
@RunWith(RobolectricTestRunner.class)
public class SdkMultiVideoTest extends SdkCallBase {
    /**
     * Set by open and reused by join and the assertions, so open must run first.
     */
    String orderId;
    MultiVideoAct act;

    MultiVideoAct open() {
        // Creates the order on the server as a call from doctor 2 to ME.
        orderId = server.getSdkCall().callFromDoctor(ME, doctor(2));
        HHDoctorInfo doctor = new HHDoctorInfo();
        doctor.name = "王医生";
        doctor.login = new HHLoginModel();
        doctor.login.uuid = doctor(2);
        HHOverHearer hearer = new HHOverHearer();
        hearer.name = "李四";
        hearer.uuid = 100006;
        // The hearer's photo URL points to a path on the test server.
        hearer.photourl = server.getUrl() + "/files/none";
        Bundle data = new Bundle();
        data.putString("orderId", orderId);
        data.putSerializable("doctor", doctor);
        data.putSerializable("hearer", hearer);
        // Every value travels inside one Bundle under the hh_video_data extra.
        Intent intent = new Intent(app, MultiVideoAct.class).putExtra("hh_video_data", data);
        ActivityController<MultiVideoAct> screen = Robolectric.buildActivity(MultiVideoAct.class, intent).setup();
        // Adds the controller to the shared calls list from the base class.
        calls.add(screen);
        return act = screen.get();
    }

    TRTCCloud join(long uid) {
        // A sub-cloud of the shared instance, so the test can join the room as a separate user
        // next to the screen.
        TRTCCloud cloud = TRTCCloud.sharedInstance(app).createSubCloud();
        cloud.setListener(new com.tencent.trtc.TRTCCloudListener() {
        });
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.userId = String.valueOf(uid);
        // Uses the same room id that VideoCall derives from the order id, so the sub-cloud lands
        // in the screen's room.
        params.roomId = VideoCall.getRoomId(orderId);
        cloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        return cloud;
    }

    int tiles() {
        // Counts the children of the remote container, with one tile per remote participant.
        return ((ViewGroup) act.findViewById(R.id.remote)).getChildCount();
    }

    boolean shown(int id) {
        return act.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tilesComeAndGoWithTheParticipantsThenHangUp() {
        open();
        assertTrue(AvChatObserver.getInstance().isCall());
        assertTrue(shown(R.id.call) && !shown(R.id.chat));
        assertEquals("王医生", ((TextView) act.findViewById(R.id.name)).getText().toString());
        // Before the doctor joins, the calling view is shown, the chat view is hidden, and the
        // hearer area is already visible.
        assertTrue(shown(R.id.hh_over_hearer));

        doctorRoom(doctor(2), orderId);
        waitFor(() -> shown(R.id.chat) && tiles() == 1);
        assertFalse(shown(R.id.call));
        TRTCCloud member = join(100007);
        waitFor(() -> tiles() == 2);
        // User 100006 matches the hearer's uuid, so its video goes into the hearer render and not
        // a tile; the tile count stays at 2.
        TRTCCloud hearer = join(100006);
        ViewGroup hearerRender = act.findViewById(R.id.hh_over_hearer_render);
        waitFor(() -> hearerRender.getChildCount() == 1);
        assertEquals(2, tiles());
        member.exitRoom();
        waitFor(() -> tiles() == 1);
        hearer.exitRoom();
        waitFor(() -> hearerRender.getChildCount() == 0);

        act.findViewById(R.id.hand_up).performClick();
        // Hang-up finishes the screen and clears isCall at once, without idling the looper.
        assertTrue(act.isFinishing());
        assertFalse(AvChatObserver.getInstance().isCall());
    }

    @Test
    public void photosPauseTheVideoAndReachTheServer() throws Exception {
        // Read permission is granted before open so the picker path below is not stopped by a
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        open();
        doctorRoom(doctor(2), orderId);
        waitFor(() -> shown(R.id.chat));

        act.findViewById(R.id.photos).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitFor(() -> doctorGot.contains("SWITCH_TO_AUDIO"));
        Intent camera = shadowOf(act).getNextStartedActivityForResult().intent;
        shadowOf(act).receiveResult(camera, Activity.RESULT_CANCELED, null);
        waitFor(() -> doctorGot.contains("SWITCH_TO_VIDEO"));

        act.findViewById(R.id.photos).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        File photo = new File(app.getCacheDir(), "record.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> server.getSdkCall().getOrders().get(orderId).getPhotos().size() == 1);
        waitFor(() -> "已发送病历 1 张".equals(((TextView) act.findViewById(R.id.upload)).getText().toString()));
    }

    @Test
    public void theDoctorLeavingEndsTheCall() {
        open();
        TRTCCloud doctor = doctorRoom(doctor(2), orderId);
        waitFor(() -> tiles() == 1);
        // The doctor leaving the room finishes the screen.
        doctor.exitRoom();
        waitFor(act::isFinishing);
    }

    @Test
    public void theDoctorsImCancelEndsTheCall() {
        open();
        // A cancel command for this order sent over IM ends the call and clears isCall.
        send(TIMManager.asAccount(String.valueOf(doctor(2))), ME, command("cancel", orderId, doctor(2)));
        waitFor(act::isFinishing);
        assertFalse(AvChatObserver.getInstance().isCall());
    }

    @Test
    public void refusedPermissionsEndTheCall() {
        // Camera permission is denied before open, so the screen asks for it through a dialog on
        // start.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        open();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Simulates the system's answer for request code 1 with the camera refused (-1); the
        // screen then finishes and clears isCall.
        act.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertTrue(act.isFinishing());
        assertFalse(AvChatObserver.getInstance().isCall());
    }
}
