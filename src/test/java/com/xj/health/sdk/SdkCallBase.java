package com.xj.health.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galmenix.android.sdk.HHDoctor;
import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.config.HHSDKOptions;
import com.galmenix.android.sdk.listener.HHLoginListener;
import com.galmenix.android.sdk.module.common.MainHandler;
import com.galmenix.android.sdk.module.tim.HHRtcAccount;
import com.galmenix.android.sdk.module.tim.NewMessage;
import com.galmenix.android.sdk.module.video.avchat.HHAvChatAct;
import com.galmenix.android.sdk.module.video.avchat.HHChatSoundPlayer;
import com.galmenix.android.sdk.module.video.avchat.VideoCall;
import com.galmenix.android.sdk.module.video.avchat.receiver.HHAvChatReceiver;
import com.galmenix.android.sdk.module.video.avchat.sound.AvChatObserver;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.xj.health.ServerTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The patient hh-5 (uuid 100005) signed in to the SDK; tests play the doctor over IM and TRTC. */
public abstract class SdkCallBase extends ServerTest {
    static final long ME = 100005;
    Application app;
    /** The doctor's side of the last room a test entered. */
    TRTCCloud room;
    /** The commands the doctor's room received. */
    final List<String> doctorGot = new CopyOnWriteArrayList<>();

    /** The call screens a test opened. */
    final List<ActivityController<? extends Activity>> calls = new ArrayList<>();

    /**
     * Ends the call screens still open, as leaving them does, and destroys them, so that their clocks
     * and dots stop and they no longer observe the IM's news; then waits for the SDK's requests, which go one after another: once one sent
     * now is answered, the test's are too.
     */
    @After
    public void endCalls() {
        for (ActivityController<? extends Activity> call : calls) {
            if (!call.get().isFinishing()) call.get().finish();
            call.pause().stop().destroy();
        }
        boolean[] answered = new boolean[1];
        HHNetFetch.request(app, new SDKNetConfig(null, null) {
            @Override
            public Type parserJsonType() {
                return HHModel.class;
            }

            @Override
            public String serverApiPath() {
                return "/none";
            }
        }, data -> answered[0] = true, error -> answered[0] = true);
        waitFor(() -> answered[0]);
    }

    @Before
    public void signIn() throws Exception {
        for (Class<?> c : new Class<?>[]{NewMessage.class, HHAvChatReceiver.class, HHRtcAccount.class, HHChatSoundPlayer.class, MainHandler.class}) {
            java.lang.reflect.Field f = c.getDeclaredField(c == MainHandler.class ? "handler" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300, 0));
        TIMManager.reset();
        TRTCCloud.reset();
        AvChatObserver.getInstance().unlockCall();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        HHDoctor.init(app, new HHSDKOptions("9001"));
        HHDoctor.login(app, "hh-5", new HHLoginListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String error) {
            }
        });
        waitFor(() -> TIMManager.getInstance().getLoginUser() != null);
    }

    /** Like AppRunner.waitFor, with the main looper's clock moving on (the SDK posts with delays). */
    static void waitFor(java.util.function.BooleanSupplier done) {
        waitFor(30_000, done);
    }

    static void waitFor(long millis, java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    long doctor(int id) {
        return server.getSdkCall().doctorUuid(id);
    }

    /** An IM custom message from one account to another, sent at the given time (seconds). */
    static void send(TIMManager from, long to, String json, long time) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes());
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        message.setTimestamp(time);
        from.getConversation(TIMConversationType.C2C, String.valueOf(to)).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }

            @Override
            public void onSuccess(TIMMessage m) {
            }
        });
    }

    static void send(TIMManager from, long to, String json) {
        send(from, to, json, System.currentTimeMillis() / 1000);
    }

    static String command(String command, String orderId, long uuid) {
        return "{\"command\":\"" + command + "\",\"orderId\":\"" + orderId + "\",\"uuid\":" + uuid + "}";
    }

    /** The doctor in the order's TRTC room, with audio on. */
    TRTCCloud doctorRoom(long doctor, String orderId) {
        TRTCCloud room = TRTCCloud.sharedInstance(app).createSubCloud();
        room.setListener(new TRTCCloudListener() {
            @Override
            public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
                doctorGot.add(new String(message));
            }
        });
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.userId = String.valueOf(doctor);
        params.roomId = VideoCall.getRoomId(orderId);
        room.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        room.startLocalAudio();
        return this.room = room;
    }

    /** The text of the first IM message this account got with the command. */
    static String got(TIMManager im, String command) {
        String[] found = new String[1];
        waitFor(() -> {
            for (com.tencent.imsdk.TIMMessage m : im.received) {
                String text = new String(((TIMCustomElem) m.getElement(0)).getData());
                if (text.contains("\"command\":\"" + command + "\"")) found[0] = text;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String orderOf(String message) {
        return message.replaceAll(".*\"orderId\":\"([^\"]+)\".*", "$1");
    }

    /** A doctor's call that rang and was opened (the screen as callee). */
    HHAvChatAct incoming(long doctor) {
        String order = server.getSdkCall().callFromDoctor(ME, doctor);
        doctorRoom(doctor, order);
        send(TIMManager.asAccount(String.valueOf(doctor)), ME, command("call", order, doctor));
        return openCall();
    }

    /** A doctor's call, accepted: the screen in the chat. */
    HHAvChatAct inCall(long doctor) {
        HHAvChatAct call = incoming(doctor);
        call.findViewById(com.galmenix.android.sdk.R.id.accept).performClick();
        waitFor(() -> call.findViewById(com.galmenix.android.sdk.R.id.connect_layout).getVisibility() == android.view.View.GONE);
        return call;
    }

    /** The call screen the SDK started (from the background, a new task). */
    HHAvChatAct openCall() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(HHAvChatAct.class.getName(), next[0].getComponent().getClassName());
        ActivityController<HHAvChatAct> call = Robolectric.buildActivity(HHAvChatAct.class, next[0]).setup();
        calls.add(call);
        return call.get();
    }
}
