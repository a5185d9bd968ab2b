/*
 * Drives VideoChatAct through whole calls for the signed-in patient's NIM account. Before each
 * test the patient logs in through the login screen. Outgoing calls go through Video.call with
 * order 7, and incoming ones come from peer(), an AVChatManager acting as account 2. Every screen
 * opened is tracked and torn down after the test, or earlier in assertClosed. Each call's logs are
 * read back from the test's own server and compared as a sorted list.
 */
package com.xj.health.avchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.galmenix.android.sdk.module.video.avchat.HHChatSoundPlayer;
import com.vichms.health.suffer.R;
import com.xj.health.AppRunner;
import com.xj.health.ServerTest;
import com.xj.health.module.im.avchat.CallUserInfo;
import com.xj.health.module.im.avchat.SendInfo;
import com.xj.health.module.im.avchat.Video;
import com.xj.health.module.im.avchat.VideoChatAct;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import kotlinx.serialization.json.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The video call; the expert (IM account "2") is played through the AVChat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest extends ServerTest {
    /**
     * The expert's account: the callee of placed calls and the caller of incoming ones.
     */
    private static final String PEER = "2";
    /**
     * Screens still to tear down; assertClosed removes the ones it destroys, so closeAll never
     * destroys one twice.
     */
    private final List<ActivityController<VideoChatAct>> opened = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The signed-in patient's account, which incoming calls ring.
     */
    private String me;

    @Before
    public void signIn() {
        AppRunner.signIn(server, "13900000005");
        me = NIMSDK.getAuthService().getAccount();
    }

    @After
    public void closeAll() {
        // Each leftover screen goes through pause, stop and destroy, so no call carries into the
        // next test.
        for (ActivityController<VideoChatAct> controller : opened) controller.pause().stop().destroy();
    }

    private static AVChatManager peer() {
        // The returned manager acts as the expert for ringing, accepting, hanging up and acks.
        return AVChatManager.getInstance().asAccount(PEER);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private VideoChatAct open(Intent intent) {
        ActivityController<VideoChatAct> controller = Robolectric.buildActivity(VideoChatAct.class, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    /** Places the call to callee for order 7 and opens the screen it starts. */
    private VideoChatAct call(String callee) {
        // The app starts the screen itself; its intent is taken from the application's started
        // activities and built here.
        Video.INSTANCE.call(app, Video.INSTANCE.callBundle(new CallUserInfo(callee, "李专家", null), "7"));
        return open(shadowOf(app).getNextStartedActivity());
    }

    /** The peer calls the signed-in patient with extra; the screen the app starts, or null. */
    private VideoChatAct incoming(String extra) {
        AVChatNotifyOption option = new AVChatNotifyOption();
        // extendMessage carries the JSON the app reads the order and the caller's name from.
        option.extendMessage = extra;
        peer().call2(me, AVChatType.VIDEO, option, null);
        settle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // Null means the app turned the call away without starting a screen.
        return started == null ? null : open(started);
    }

    private static String text(VideoChatAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static int children(VideoChatAct act, int id) {
        return ((ViewGroup) act.findViewById(id)).getChildCount();
    }

    /** The screen closed with that toast; it is destroyed, which frees the call lock. */
    private void assertClosed(VideoChatAct act, String toast) {
        settle();
        assertTrue(act.isFinishing());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Destroying now, not in closeAll, frees the line so the same test can place another call;
        // the matching controller also leaves opened.
        opened.removeIf(controller -> {
            if (controller.get() == act) controller.pause().stop().destroy();
            return controller.get() == act;
        });
    }

    /** Whether the ringer's SoundPool plays the calling tone once it is loaded. */
    private boolean playsCallingTone() throws ReflectiveOperationException {
        Field field = HHChatSoundPlayer.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        SoundPool pool = (SoundPool) field.get(HHChatSoundPlayer.instance(app));
        // Earlier plays are cleared, so only a play caused by this load counts.
        shadowOf(pool).clearPlayed();
        // Reports the tone as loaded, as SoundPool would; whether it then plays depends on the
        // player still wanting it.
        shadowOf(pool).notifyResourceLoaded(R.raw.calling, true);
        return shadowOf(pool).wasResourcePlayed(R.raw.calling);
    }

    /** The call log the server holds: "type content orderId" each. */
    private List<String> logs() {
        return server.getCallLog().getLogs().stream().map(VideoCallTest::entry).collect(Collectors.toList());
    }

    private static String entry(JsonObject log) {
        // type is kept as its JSON text, and content and orderId by their content: type 2, content
        // 呼叫成功 and orderId 7 give 2 呼叫成功 7.
        return log.get("type") + " " + log.getPrimitive("content").getContent() + " " + log.getPrimitive("orderId").getContent();
    }

    /** The app sends each log on its own, so they may reach the server in either order. */
    private void waitForLogs(String... entries) {
        List<String> expected = Arrays.stream(entries).sorted().collect(Collectors.toList());
        // Equality also rules out extra logs, so any log a test does not list fails it; each test
        // has a new server, so earlier tests add none.
        AppRunner.waitFor(() -> logs().stream().sorted().collect(Collectors.toList()).equals(expected));
    }

    @Test
    public void placedCallRingsAndGoesOutWithTheOrder() throws Exception {
        VideoChatAct act = call(PEER);
        assertEquals("李专家", text(act, R.id.call_name));
        assertTrue(act.findViewById(R.id.avatar_view).isShown());
        TextView dots = act.findViewById(R.id.call_view).findViewById(R.id.wait_view);
        // Text in the waiting dots shows the calling animation has started.
        AppRunner.waitFor(() -> dots.getText().length() > 0);
        assertTrue(playsCallingTone());
        // The extra the peer receives names the order and the caller.
        SendInfo extra = new Gson().fromJson(peer().ringing().getExtra(), SendInfo.class);
        assertEquals("7", extra.getOrderId());
        assertEquals("孙患者", extra.getName());
        waitForLogs("2 呼叫成功 7");
    }

    @Test
    public void acceptedCallShowsBothVideosAndTheClockUntilThePeerHangsUp() throws Exception {
        VideoChatAct act = call(PEER);
        long chatId = peer().ringing().getChatId();
        peer().accept2(chatId, null);
        settle();
        // Once the call is accepted, the calling view hides and the tone stops.
        assertFalse(act.findViewById(R.id.call_view).isShown());
        assertFalse(playsCallingTone());
        // The local camera view is attached at once; the connecting layout stays until the peer's
        // first frame.
        assertEquals(1, children(act, R.id.xj_local_preview));
        assertTrue(act.findViewById(R.id.connect_layout).isShown());
        peer().firstFrame(chatId);
        settle();
        assertFalse(act.findViewById(R.id.connect_layout).isShown());
        assertEquals(1, children(act, R.id.large_size_preview));
        // waitFor keeps idling the looper until the clock shows two seconds.
        AppRunner.waitFor(() -> text(act, R.id.call_time).equals("00:02"));
        peer().hangUp2(chatId, null);
        assertClosed(act, "对方已挂断");
        // The peer's hang-up adds no log from this side; only the call success is expected.
        waitForLogs("2 呼叫成功 7");
    }

    @Test
    public void hangingUpEndsTheCallAndIsLogged() {
        VideoChatAct act = call(PEER);
        long chatId = peer().ringing().getChatId();
        peer().accept2(chatId, null);
        settle();
        // The first tap on the video hides the controls and the second brings them back, so the
        // hang-up button can then be clicked.
        act.findViewById(R.id.content_view).performClick();
        assertFalse(act.findViewById(R.id.hangup_button).isShown());
        act.findViewById(R.id.content_view).performClick();
        act.findViewById(R.id.hangup_button).performClick();
        settle();
        assertTrue(act.isFinishing());
        // Type 1 logs the local hang-up.
        waitForLogs("2 呼叫成功 7", "1 挂断 7");
    }

    @Test
    public void cancelEndsTheOutgoingCall() {
        VideoChatAct act = call(PEER);
        act.findViewById(R.id.cancel_button).performClick();
        settle();
        assertTrue(act.isFinishing());
        // The peer no longer rings, so the cancel reached it; type 5 logs it.
        assertNull(peer().ringing());
        waitForLogs("2 呼叫成功 7", "5 取消呼叫 7");
    }

    @Test
    public void incomingCallRingsAndIsRefused() throws Exception {
        VideoChatAct act = incoming("{\"orderId\":\"9\",\"name\":\"李专家\"}");
        assertEquals("李专家", text(act, R.id.call_name));
        assertTrue(act.findViewById(R.id.accept_button).isShown());
        assertTrue(playsCallingTone());
        act.findViewById(R.id.refuse_button).performClick();
        settle();
        assertTrue(act.isFinishing());
        // The refusal clears the call on this side too; type 6 logs it with the incoming order 9.
        assertNull(AVChatManager.getInstance().ringing());
        waitForLogs("6 拒绝接听 9");
    }

    @Test
    public void acceptedIncomingCallConnects() {
        VideoChatAct act = incoming("{\"orderId\":\"9\",\"name\":\"李专家\"}");
        act.findViewById(R.id.accept_button).performClick();
        settle();
        // Accepting shows the in-call controls and starts the clock; type 4 logs the answer.
        assertTrue(act.findViewById(R.id.hangup_button).isShown());
        AppRunner.waitFor(() -> text(act, R.id.call_time).equals("00:01"));
        waitForLogs("4 接听 9");
    }

    @Test
    public void incomingCallIsDroppedWithoutOrderOrWhileInACall() {
        // An extra without orderId starts no screen.
        assertNull(incoming("{\"name\":\"李专家\"}"));
        // A call to account 3 occupies the line and leaves the peer free to ring in.
        call("3");
        // An incoming call while another call is open starts no screen, even with an order.
        assertNull(incoming("{\"orderId\":\"9\"}"));
    }

    @Test
    public void busyRefusalOtherDeviceAndCallerHangUpEndTheCall() {
        VideoChatAct act = call(PEER);
        // Each case closes its screen through assertClosed, which frees the line for the next
        // case; a busy ack gives 对方无法接听.
        peer().ack(peer().ringing().getChatId(), AVChatEventType.CALLEE_ACK_BUSY);
        assertClosed(act, "对方无法接听");
        act = call(PEER);
        // Hanging up while the call still rings gives the same toast as busy.
        peer().hangUp2(peer().ringing().getChatId(), null);
        assertClosed(act, "对方无法接听");
        act = incoming("{\"orderId\":\"9\"}");
        // onlineAck on the patient's own manager marks the call as handled on another device.
        AVChatManager.getInstance().onlineAck(AVChatManager.getInstance().ringing().getChatId());
        assertClosed(act, "已在其他设备处理");
        act = incoming("{\"orderId\":\"9\"}");
        // The caller hanging up before the patient answers closes the screen with 对方已挂断.
        peer().hangUp2(AVChatManager.getInstance().ringing().getChatId(), null);
        assertClosed(act, "对方已挂断");
    }

    @Test
    public void callingOneselfFailsAndIsLogged() {
        VideoChatAct act = call(me);
        // Calling one's own account fails with code 414; the toast shows it, and it is logged as
        // type 3 with order 7.
        assertClosed(act, "通话失败 code=414");
        waitForLogs("3 呼叫失败 code=414 7");
    }
}
