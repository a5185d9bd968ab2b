/*
 * Static entry points that open the audio/video chat screen HHAvChatAct from any context. Each
 * launcher calls AvChatObserver.getInstance().unlockCall() and then starts the screen through
 * newIntent with an order id, an optional doctor and a Source value. call and lineUp mark the
 * screen as user-initiated, and launch marks it as an incoming call. Helpers also derive the room
 * number from an order id and fill TRTC parameters from the stored user.
 */
package com.galmenix.android.sdk.module.video.avchat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.user.HHUser;
import com.galmenix.android.sdk.module.user.UserInfo2;
import com.galmenix.android.sdk.module.video.avchat.sound.AvChatObserver;
import com.orhanobut.logger.Logger;
import com.tencent.trtc.TRTCCloudDef;

public class VideoCall {

    /**
     * A null doctor throws at the field assignment; the catch logs it and no screen is opened.
     */
    public static void call(Context context, String orderId, HHDoctorInfo doctor) {
        try {
            AvChatObserver.getInstance().unlockCall();
            doctor.serviceTypeStatus = "quanke";
            Intent intent = newIntent(context, orderId, doctor, Source.SENDING);
            // NEW_TASK is needed because the context may be a service or the application rather
            // than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    /**
     * The user id is the stored user's uuid as text, and the signature is that user's
     * tencentUserSign.
     */
    public static TRTCCloudDef.TRTCParams commonParams(Context context) {
        HHUser user = UserInfo2.getUser(context);
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = 0; // TRTC SDK app id placeholder
        params.userId = String.valueOf(user.uuid);
        params.userSig = user.tencentUserSign;
        return params;
    }

    /**
     * Uses the last six characters as the room number, for example "A1000123" gives "000123" and
     * so 123. An order id shorter than six characters, or whose tail is not a number, throws
     * inside the try and yields 0.
     */
    public static int getRoomId(String orderId) {
        int id = 0;
        try {
            if (!TextUtils.isEmpty(orderId)) {
                String sub = orderId.substring(orderId.length() - 6);
                Logger.d("start parser --->" + sub);
                id = Integer.parseInt(sub);
                Logger.d("room id ---->" + id);
            }
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
        return id;
    }

    public static void launch(Context context, String orderId, HHDoctorInfo doctor) {
        try {
            AvChatObserver.getInstance().unlockCall();
            Intent intent = newIntent(context, orderId, doctor, Source.CALLING);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.d(e.toString());
            AvChatObserver.getInstance().unlockCall();
        }
    }

    /**
     * Opens the screen with no doctor, as a user-initiated call.
     */
    public static void lineUp(Context context, String orderId) {
        try {
            AvChatObserver.getInstance().unlockCall();
            Intent intent = newIntent(context, orderId, null, Source.SENDING);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    /**
     * The extra names written here are the same strings as Keys.ORDER_ID, Keys.DOCTOR and
     * Keys.SOURCE, so a reader using Keys finds them.
     */
    private static Intent newIntent(Context context, String orderId, HHDoctorInfo doctor, int source) {
        Intent intent = new Intent(context, HHAvChatAct.class);
        if (!TextUtils.isEmpty(orderId)) intent.putExtra("ORDER_ID", orderId);
        if (doctor != null) intent.putExtra("DOCTOR", doctor);
        intent.putExtra("SOURCE", source);
        return intent;
    }

    public static class Source {
        public static final int CALLING = 1;//接到了电话
        public static final int SENDING = 2;//点击发起呼叫
    }

    /**
     * Names of intent extras and related values shared with the chat screen; the last three are
     * visible only within this package.
     */
    public static class Keys {
        public static final String ORDER_ID = "ORDER_ID";
        public static final String SOURCE = "SOURCE";
        public static final String DOCTOR = "DOCTOR";
        public static final String IMAGES = "IMAGES";
        public static final String AUDIO_STATE = "AUDIO_STATE";
        public static final String IS_CALLED = "IS_CALLED";
        public static final String START_CHAT = "START_CHAT";

        static final String PUSHER = "pusher";
        static final String ID = "ID";
        static final String ACCEPT = "accept";
    }
}
