/*
 * Routes four message-service event streams to one callback: status changes, incoming batches,
 * custom notifications and revocations. register(true) subscribes four fixed observer instances,
 * and register(false) unsubscribes those same instances, so a caller pairs the two calls to stop
 * delivery.
 */
package com.xj.health.module.im.vm;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.List;

public class IMObservers {
    private ObserverCallback mCallback;

    IMObservers(ObserverCallback callback) {
        mCallback = callback;
    }

    public void register(Boolean register) {
        MsgServiceObserve service = NIMSDK.getMsgServiceObserve();
        service.observeMsgStatus(messageStatusObserver, register);
        service.observeReceiveMessage(incomingMessageObserver, register);
        service.observeCustomNotification(commandObserver, register);
        service.observeRevokeMessage(revokeObserver, register);
    }

    interface ObserverCallback {
        void onStatus(IMMessage message);

        void onInComing(List<IMMessage> messages);

        void onCommand(CustomNotification notification);

        void onRevoke(RevokeMsgNotification message);
    }

    /**
     * Each observer is a field holding one lambda, so the same object reaches both the subscribe
     * and the unsubscribe call. Every event goes unchanged to the callback, which is read at call
     * time.
     */
    private Observer<IMMessage> messageStatusObserver = message -> mCallback.onStatus(message);
    private Observer<List<IMMessage>> incomingMessageObserver = messages -> mCallback.onInComing(messages);
    private Observer<CustomNotification> commandObserver = notification -> mCallback.onCommand(notification);
    private Observer<RevokeMsgNotification> revokeObserver = notification -> mCallback.onRevoke(notification);
}
