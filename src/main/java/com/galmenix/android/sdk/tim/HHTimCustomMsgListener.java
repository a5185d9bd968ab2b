/*
 * Handles incoming instant messages from the Tencent IM SDK. It logs their timing, drops stale
 * ones, and passes custom-element data to NewMessage along with the sender's user id. It then
 * marks unread one-to-one messages as read. A failure in the log upload is caught on its own so
 * processing goes on, and any other exception ends handling with a log line.
 */
package com.galmenix.android.sdk.tim;

import android.content.Context;

import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.log.SystemNetLog;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

public class HHTimCustomMsgListener extends V2TIMAdvancedMsgListener {
    private Context mContext;

    public HHTimCustomMsgListener(Context context) {
        mContext = context;
    }

    @Override
    public void onRecvNewMessage(V2TIMMessage msg) {
        try {
            long serverTime = V2TIMManager.getInstance().getServerTime();
            long messageTime = msg.getTimestamp();

            // Dividing by 1000 puts the device clock in seconds, so it can be compared with the
            // server and message timestamps.
            Logger.e("serverTime ----->" + serverTime + "     messageTime ---->" + messageTime + "  current --->" + System.currentTimeMillis() / 1000);

            try {
                SystemNetLog.send(mContext, Maps.of("action", "RECEIVE_NEW_MESSAGE_LONG_TIME",
                        "message", new String(msg.getCustomElem().getData()), "serverTime", serverTime, "messageTime",
                        messageTime));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Drop messages that arrive too late relative to the server clock (seconds)
            if (serverTime - messageTime > 80) {
                Logger.e("message time is long drop it");
                return;
            }

            // Only custom elements are forwarded, but non-custom messages still reach the read
            // marking below.
            if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                NewMessage.getInstance(mContext).onNewMessage(msg.getUserID(), msg.getCustomElem().getData());
            }
            if (!msg.isRead()) {
                // The result only matters for logging; handling does not wait for the callback.
                V2TIMManager.getMessageManager().markC2CMessageAsRead(msg.getUserID(), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.e("markC2CMessageAsRead success");
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Logger.e("markC2CMessageAsRead error:" + code);
                    }
                });
            }
        } catch (Exception e) {
            Logger.e("onRecvNewMessage error:" + e.getMessage());
        }

    }
}
