/*
 * Receives batches of IM messages forwarded by HHRtcAccount and routes the custom command they
 * carry. Only the first message of a batch and its first element are read, and batches older than
 * 50 seconds by server-adjusted time are dropped. A "call" command goes straight to
 * HHAvChatReceiver.accept, and other commands go to the registered OnTimNewMessage listener. With
 * no listener set, a fallback handles "cancel", keeps "waitUserInfo" for getPendingMessage and
 * tracks the rest.
 */
package com.galmenix.android.sdk.module.tim;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galmenix.android.sdk.tim.Body;
import com.galmenix.android.sdk.module.messageViewModule.VideoMessageData;
import com.galmenix.android.sdk.module.messageViewModule.VideoMessageManager;
import com.galmenix.android.sdk.module.statistics.event.EventTracker;
import com.galmenix.android.sdk.module.video.avchat.receiver.HHAvChatReceiver;
import com.galmenix.android.sdk.base.utils.Maps;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

public class NewMessage {
    private static NewMessage instance;

    /**
     * Only one listener at a time: setListener replaces it, and HHAvChatAct clears it when it
     * stops listening.
     */
    private OnTimNewMessage listener;
    /**
     * Raw JSON of the latest "waitUserInfo" that arrived with no listener; the next one overwrites
     * it, and nothing here clears it.
     */
    private String pendingMessage;
    private Context context;

    private NewMessage(Context context) {
        this.context = context;
    }

    public void setListener(OnTimNewMessage listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public static NewMessage getInstance(Context context) {
        synchronized (NewMessage.class) {
            if (instance == null) {
                instance = new NewMessage(context);
            }
            return instance;
        }
    }

    void handleNewMessages(List<TIMMessage> msgs) {
        if (msgs == null || msgs.isEmpty()) return;
        long newMessageTime = msgs.get(0).timestamp();
        long diff = TIMManager.getInstance().getServerTimeDiff();
        Logger.d("diff ----->" + diff + "     messageTime ---->" + newMessageTime + "  current --->"
                + System.currentTimeMillis() / 1000);
        // Age is now minus the message timestamp plus the server time difference, all in seconds.
        // With now 1000, timestamp 960 and diff 5, the age is 45 and the message is handled; with
        // diff 15 it is 55 and the batch is dropped.
        if ((System.currentTimeMillis() / 1000 - newMessageTime + diff) > 50) {
            Logger.d("message time is long drop it");
            return;
        }
        TIMElem elem = msgs.get(0).getElement(0);
        if (elem.getType() == TIMElemType.Custom) {
            dispatchCustomMessage((TIMCustomElem) elem);
        }
    }

    private void dispatchCustomMessage(TIMCustomElem elem) {
        try {
            // Decoding or JSON parsing errors fall into the catch below and are only logged.
            String customMsg = new String(elem.getData(), "UTF-8");
            Gson gson = new Gson();
            Body body = gson.fromJson(customMsg, Body.class);
            if (body == null) {
                Logger.d("get new parserCustomMessage  body = null json-->" + customMsg + " elem.getData() size --->" + elem.getData().length);
                return;
            }
            Logger.d("new message command ---->" + body.command);
            // A multi-party call (MultiViewModel) hears the doctor's cancel through VideoMessageManager.
            if (TextUtils.equals(body.command, "cancel")) {
                // A cancel is published to VideoMessageManager first and then still goes on to the
                // listener or fallback path below.
                VideoMessageData data = new VideoMessageData(body.orderId, null);
                data.command = body.command;
                VideoMessageManager.getInstance().sendMessage(data);
            }
            if (TextUtils.equals(body.command, "call")) {
                HHAvChatReceiver.accept(context, body);
            } else {
                if (listener != null) {
                    Logger.d("call back message listener");
                    listener.onMessage(body, customMsg);
                } else {
                    Logger.d("message listener is null");
                    // With no screen listening, a cancel interrupts the call for its order id
                    // through HHAvChatReceiver.
                    if (TextUtils.equals(body.command, "cancel")) {
                        HHAvChatReceiver.getInstance(context).interruptWhenCancel(body.orderId);
                    } else if (TextUtils.equals("waitUserInfo", body.command)) {
                        pendingMessage = customMsg;
                    } else {
                        // A message with an empty command is dropped without tracking.
                        if (!TextUtils.isEmpty(body.command))
                            EventTracker.track(context, Maps.of(
                                    "action", body.command,
                                    "log", "listener_null"
                            ));
                    }
                }
            }
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    public String getPendingMessage() {
        return pendingMessage;
    }

    public interface OnTimNewMessage {
        boolean onMessage(Body body, String msg);
    }
}
