// Stand-in for NetEase AVChat (not served): video calls between accounts, kept in memory. Events go
// to the observers of the signed-in IM account, on the main thread; camera, video and render set-up
// do nothing. A test plays the other party through asAccount(peer): ringing(), accept2, hangUp2
// (a refusal before the call is accepted), ack (e.g. busy), firstFrame; onlineAck is the signed-in
// callee's other device answering.
package com.netease.nimlib.sdk.avchat;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class AVChatManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AVChatManager INSTANCE = new AVChatManager(null);
    private static final Map<Long, Call> CALLS = new ConcurrentHashMap<>();
    private static final List<Observer<AVChatData>> INCOMING = new CopyOnWriteArrayList<>();
    private static final List<AVChatStateObserver> STATE = new CopyOnWriteArrayList<>();
    private static final List<Observer<AVChatCalleeAckEvent>> ACK = new CopyOnWriteArrayList<>();
    private static final List<Observer<AVChatCommonEvent>> HANG_UP = new CopyOnWriteArrayList<>();
    private static final List<Observer<AVChatOnlineAckEvent>> ONLINE_ACK = new CopyOnWriteArrayList<>();
    private static long lastId;
    private final String account;

    private static class Call {
        final AVChatData data;
        final String caller;
        boolean accepted;

        Call(AVChatData data, String caller) {
            this.data = data;
            this.caller = caller;
        }

        String other(String me) {
            return me.equals(caller) ? data.getAccount() : caller;
        }
    }

    private AVChatManager(String account) {
        this.account = account;
    }

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    /** This manager acting as another account, as a test plays the peer. */
    public AVChatManager asAccount(String account) {
        return new AVChatManager(account);
    }

    private String me() {
        return account != null ? account : NIMSDK.getAuthService().getAccount();
    }

    private static <T> void post(String to, List<T> observers, Consumer<T> event) {
        if (to != null && to.equals(NIMSDK.getAuthService().getAccount())) MAIN.post(() -> observers.forEach(event));
    }

    private static <T> void reply(AVChatCallback<T> callback, int code, T result) {
        if (callback != null) MAIN.post(() -> {
            if (code == 200) callback.onSuccess(result);
            else callback.onFailed(code);
        });
    }

    /** The newest call to this account that has not ended, or null. */
    public AVChatData ringing() {
        AVChatData found = null;
        for (Call call : CALLS.values()) {
            boolean newer = found == null || call.data.getChatId() > found.getChatId();
            if (call.data.getAccount().equals(me()) && !call.accepted && newer) found = call.data;
        }
        return found;
    }

    /** Fails with 403 when no account is signed in, 414 when calling oneself. */
    public void call2(String account, AVChatType type, AVChatNotifyOption option, AVChatCallback<AVChatData> callback) {
        String me = me();
        if (me == null || me.equals(account)) {
            reply(callback, me == null ? 403 : 414, null);
            return;
        }
        Call call = new Call(new AVChatData(++lastId, account, option.extendMessage), me);
        CALLS.put(call.data.getChatId(), call);
        post(account, INCOMING, o -> o.onEvent(new AVChatData(call.data.getChatId(), me, option.extendMessage)));
        reply(callback, 200, call.data);
    }

    /** The callee answers: the caller hears agree, both are in the session with each other. */
    public void accept2(long chatId, AVChatCallback<Void> callback) {
        Call call = CALLS.get(chatId);
        if (call == null) {
            reply(callback, 404, null);
            return;
        }
        call.accepted = true;
        reply(callback, 200, null);
        post(call.caller, ACK, o -> o.onEvent(new AVChatCalleeAckEvent(chatId, AVChatEventType.CALLEE_ACK_AGREE)));
        for (String side : new String[]{call.caller, call.data.getAccount()}) {
            post(side, STATE, o -> {
                o.onCallEstablished();
                o.onUserJoined(call.other(side));
            });
        }
    }

    /** Ends the call: a callee's hang-up before accepting is a refusal, else the other party hears it. */
    public void hangUp2(long chatId, AVChatCallback<Void> callback) {
        Call call = CALLS.remove(chatId);
        reply(callback, 200, null);
        if (call == null) return;
        if (!call.accepted && me().equals(call.data.getAccount())) {
            post(call.caller, ACK, o -> o.onEvent(new AVChatCalleeAckEvent(chatId, AVChatEventType.CALLEE_ACK_REJECT)));
        } else {
            post(call.other(me()), HANG_UP, o -> o.onEvent(new AVChatCommonEvent(chatId)));
        }
    }

    /** The callee answers with event (other than agree, the call ends). */
    public void ack(long chatId, AVChatEventType event) {
        Call call = event == AVChatEventType.CALLEE_ACK_AGREE ? CALLS.get(chatId) : CALLS.remove(chatId);
        if (call != null) post(call.caller, ACK, o -> o.onEvent(new AVChatCalleeAckEvent(chatId, event)));
    }

    /** The first video frame of this account reaches the other party. */
    public void firstFrame(long chatId) {
        Call call = CALLS.get(chatId);
        if (call != null) post(call.other(me()), STATE, o -> o.onFirstVideoFrameRendered(me()));
    }

    /** Another device of the callee answered: the call ends here. */
    public void onlineAck(long chatId) {
        Call call = CALLS.remove(chatId);
        if (call != null) post(call.data.getAccount(), ONLINE_ACK, o -> o.onEvent(new AVChatOnlineAckEvent(chatId)));
    }

    private static <T> void observe(List<T> list, T observer, boolean register) {
        if (!register) list.remove(observer);
        else if (!list.contains(observer)) list.add(observer);
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        observe(INCOMING, observer, register);
    }

    public void observeAVChatState(AVChatStateObserver observer, boolean register) {
        observe(STATE, observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        observe(ACK, observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        observe(HANG_UP, observer, register);
    }

    public void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register) {
        observe(ONLINE_ACK, observer, register);
    }

    public void enableRtc() {
    }

    public void disableRtc() {
    }

    public void enableVideo() {
    }

    public void disableVideo() {
    }

    public void startVideoPreview() {
    }

    public void stopVideoPreview() {
    }

    public void setParameters(AVChatParameters parameters) {
    }

    public void setVideoQualityStrategy(int strategy) {
    }

    public void setupVideoCapturer(AVChatVideoCapturer capturer) {
    }

    public void setupLocalVideoRender(AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
    }

    public void setupRemoteVideoRender(String account, AVChatSurfaceViewRenderer render, boolean mirror, int scalingType) {
    }
}
