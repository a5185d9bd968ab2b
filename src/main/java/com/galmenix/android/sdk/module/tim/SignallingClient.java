/*
 * Sends call commands to the doctor as IM custom messages in a one-to-one conversation. Set the
 * order id and the target before sending. Each send builds a Body from the order id and the
 * current user's uuid, serialises it to UTF-8 JSON and sends it to the conversation named by the
 * target. request reports the outcome to Volley-style listeners, while cancel sends without any.
 */
package com.galmenix.android.sdk.module.tim;

import android.content.Context;

import com.galmenix.android.sdk.base.net.volley.Response;
import com.galmenix.android.sdk.base.net.volley.VolleyError;
import com.galmenix.android.sdk.module.user.UserInfo2;
import com.galmenix.android.sdk.tim.Body;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.nio.charset.StandardCharsets;

/** The call's IM commands to the doctor (uuid/targetUuid): "call" to ring, "cancel" to refuse or stop ringing. */
public class SignallingClient {
    private final Context mContext;
    private String mOrderId;
    private long mTarget;

    public SignallingClient(Context context) {
        mContext = context;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public void setUuid(long uuid) {
        mTarget = uuid;
    }

    public void setTargetUuid(long uuid) {
        // The number becomes the conversation id as text, so 1024 gives "1024".
        mTarget = uuid;
    }

    public void request(Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        send("call", listener, errorListener);
    }

    public void cancel() {
        send("cancel", null, null);
    }

    private void send(String command, Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        Body body = new Body(command, mOrderId);
        // The sender's uuid comes from the user held by UserInfo2.
        body.uuid = UserInfo2.getUser(mContext).uuid;
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, String.valueOf(mTarget))
                .sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        // The IM error code and text are wrapped in a VolleyError, so callers
                        // handle a single error type.
                        if (errorListener != null) errorListener.onErrorResponse(new VolleyError(code, desc));
                    }

                    @Override
                    public void onSuccess(TIMMessage msg) {
                        if (listener != null) listener.onResponse(msg);
                    }
                });
    }
}
