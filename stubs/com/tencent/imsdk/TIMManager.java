// Stand-in for Tencent IM's (TIM) TIMManager: its native code cannot run here. Sign-in accepts the
// account given with a signature (an empty one is refused with 70001, as an expired one is); an
// account already signed in on another manager is signed out there and the first attempt is refused
// with 6208, as a kick-off is. Messages go to the managers signed in as the receiver, on the main
// thread. Tests play another account through asAccount(id).
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<TIMManager> MANAGERS = new CopyOnWriteArrayList<>();
    private static final TIMManager instance = new TIMManager();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private String loginUser;

    public static TIMManager getInstance() {
        return instance;
    }

    /** Another device signed in as id (the doctor's side in tests); the account's other sign-ins end. */
    public static TIMManager asAccount(String id) {
        TIMManager manager = new TIMManager();
        for (TIMManager other : MANAGERS) if (id.equals(other.loginUser)) other.logout(null);
        manager.loginUser = id;
        MANAGERS.add(manager);
        return manager;
    }

    /** Signs every manager out and forgets the listeners (between tests). */
    public static void reset() {
        for (TIMManager manager : MANAGERS) manager.loginUser = null;
        MANAGERS.clear();
        instance.loginUser = null;
        instance.listeners.clear();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (TextUtils.isEmpty(userSig)) {
            callBack.onError(70001, "userSig expired");
            return;
        }
        for (TIMManager other : MANAGERS) {
            if (other != this && identifier.equals(other.loginUser)) {
                other.loginUser = null;
                MANAGERS.remove(other);
                callBack.onError(6208, "kicked off by other terminal");
                return;
            }
        }
        loginUser = identifier;
        if (!MANAGERS.contains(this)) MANAGERS.add(this);
        callBack.onSuccess();
    }

    public void autoLogin(String identifier, TIMCallBack callBack) {
        login(identifier, "sig", callBack);
    }

    public void logout(TIMCallBack callBack) {
        loginUser = null;
        MANAGERS.remove(this);
        if (callBack != null) callBack.onSuccess();
    }

    public long getServerTimeDiff() {
        return 0;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(this, peer);
    }

    void deliver(String peer, TIMMessage message) {
        message.sender = loginUser;
        if (message.timestamp() == 0) message.setTimestamp(System.currentTimeMillis() / 1000);
        for (TIMManager manager : MANAGERS) {
            if (peer.equals(manager.loginUser)) {
                manager.received.add(message);
                MAIN.post(() -> {
                    for (TIMMessageListener listener : manager.listeners) listener.onNewMessages(Collections.singletonList(message));
                });
            }
        }
    }

    /** The messages this account received, oldest first. */
    public final List<TIMMessage> received = new CopyOnWriteArrayList<>();
}
