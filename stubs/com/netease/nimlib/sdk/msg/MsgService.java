// Stand-in for NetEase NIM (not served): messages per account and session, in memory. A message
// from A to B is kept in A's session with B and in B's session with A; events reach the observers
// when they concern the signed-in account, on the main thread. A test plays the peer through
// asAccount(peer).
package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = null;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final AuthService auth;
    private final MsgServiceObserve observe;
    private final Map<String, List<IMMessage>> sessions;
    private final String account;
    private String chattingAccount;
    /** While together runs, what reaches the signed-in account collects here. */
    private static List<IMMessage> batch;

    public MsgService(AuthService auth, MsgServiceObserve observe) {
        this(auth, observe, new HashMap<>(), null);
    }

    private MsgService(AuthService auth, MsgServiceObserve observe, Map<String, List<IMMessage>> sessions, String account) {
        this.auth = auth;
        this.observe = observe;
        this.sessions = sessions;
        this.account = account;
    }

    /** This service acting as another account, as a test plays the peer. */
    public MsgService asAccount(String account) {
        return new MsgService(auth, observe, sessions, account);
    }

    private String me() {
        return account != null ? account : auth.getAccount();
    }

    private List<IMMessage> session(String owner, String peer) {
        return sessions.computeIfAbsent(owner + "/" + peer, key -> new ArrayList<>());
    }

    private <T> void post(List<Observer<T>> observers, String to, T event) {
        if (to != null && to.equals(auth.getAccount())) {
            MAIN.post(() -> {
                for (Observer<T> observer : observers) observer.onEvent(event);
            });
        }
    }

    /** Fails when no account is signed in; the signed-in account hears of the new status. */
    public void sendMessage(IMMessage message, boolean resend) {
        String from = me();
        message.setStatus(from == null ? MsgStatusEnum.fail : MsgStatusEnum.success);
        if (from != null) {
            message.setFromAccount(from);
            session(from, message.getSessionId()).add(message);
            IMMessage copy = message.received();
            session(message.getSessionId(), from).add(copy);
            if (batch != null && message.getSessionId().equals(auth.getAccount())) batch.add(copy);
            else post(observe.receive, message.getSessionId(), Collections.singletonList(copy));
        }
        if (account == null) MAIN.post(() -> {
            for (Observer<IMMessage> observer : observe.status) observer.onEvent(message);
        });
    }

    /** The messages sent in sends reach the signed-in account in one batch, as NIM delivers those that arrive together. */
    public void together(Runnable sends) {
        batch = new ArrayList<>();
        sends.run();
        post(observe.receive, auth.getAccount(), batch);
        batch = null;
    }

    /** Takes the message out of both sessions and tells the receiver. */
    public void revokeMessage(IMMessage message) {
        String from = message.getFromAccount(), to = message.getSessionId();
        session(from, to).removeIf(m -> m.getUuid().equals(message.getUuid()));
        session(to, from).removeIf(m -> m.getUuid().equals(message.getUuid()));
        post(observe.revoke, to, new RevokeMsgNotification(message.received()));
    }

    public void sendCustomNotification(CustomNotification notification) {
        notification.setFromAccount(me());
        post(observe.custom, notification.getSessionId(), notification);
    }

    /** Older messages than the anchor (all when it is not in the session), newest first unless asc. */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> all = session(me(), anchor.getSessionId());
        int end = all.indexOf(anchor) >= 0 ? all.indexOf(anchor) : all.size();
        List<IMMessage> page = new ArrayList<>(all.subList(Math.max(0, end - limit), end));
        if (!asc) Collections.reverse(page);
        return new InvocationFuture<>(page);
    }

    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        return queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, limit, false);
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> found = new ArrayList<>();
        for (Map.Entry<String, List<IMMessage>> entry : sessions.entrySet()) {
            if (!entry.getKey().startsWith(me() + "/")) continue;
            for (IMMessage message : entry.getValue()) if (uuids.contains(message.getUuid())) found.add(message);
        }
        return found;
    }

    public void downloadAttachment(IMMessage message, boolean thumb) {
    }

    public void clearAllUnreadCount() {
    }

    public void setChattingAccount(String account, SessionTypeEnum type) {
        chattingAccount = account;
    }

    public String getChattingAccount() {
        return chattingAccount;
    }
}
