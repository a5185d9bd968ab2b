// Stand-in for NetEase NIM (not served): the observers of message events of the signed-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one observer list per message event kind: register adds an observer unless it is already
 * listed, and unregister removes it. The lists are package-visible, so other code in the package
 * can reach them.
 */
public class MsgServiceObserve {
    final List<Observer<IMMessage>> status = new CopyOnWriteArrayList<>();
    final List<Observer<List<IMMessage>>> receive = new CopyOnWriteArrayList<>();
    final List<Observer<CustomNotification>> custom = new CopyOnWriteArrayList<>();
    final List<Observer<RevokeMsgNotification>> revoke = new CopyOnWriteArrayList<>();

    private static <T> void observe(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (register) {
            if (!list.contains(observer)) list.add(observer);
        } else {
            list.remove(observer);
        }
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(status, observer, register);
    }

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(receive, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        observe(custom, observer, register);
    }

    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        observe(revoke, observer, register);
    }
}
