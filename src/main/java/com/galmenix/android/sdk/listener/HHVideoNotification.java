package com.galmenix.android.sdk.listener;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.common.HHUrlPathParse;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.model.HHCallInfo;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.share.HHWXShare;
import com.galmenix.android.sdk.module.share.MemberShareNetDC;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

/**
 * 视频拨号通知类<br>
 * HH Video Call Notification
 */
public class HHVideoNotification {
    private static HangUpListener mHangupListener;
    private static HHCallListener mListener;
    private static boolean messageCallListener;
    private static HHCallbackListener mCallbackListener;
    private static HangUpInfoListener mHangupInfoListener;

    /**
     * 添加挂断监听<br>
     * Adding hangup monitoring
     *
     * @param listener 挂断监听<br> hangup listener
     */
    public static void addHangupListener(HangUpListener listener) {
        synchronized (HHVideoNotification.class) {
            mHangupListener = listener;
        }
    }

    /**
     * 设置挂断个体信息监听<br>
     * Setting hangup individual information monitoring
     *
     * @param listener 挂断个体信息监听<br>hangup individual information listening
     */
    public static void setHangupInfoListener(HangUpInfoListener listener) {
        synchronized (HHVideoNotification.class) {
            mHangupInfoListener = listener;
        }
    }

    /**
     * 添加视频拨号监听<br>
     * Add video dial listening
     *
     * @param listener 视频拨号监听<br>HH video dial listening
     */
    public static void addListener(HHCallListener listener) {
        synchronized (HHVideoNotification.class) {
            // mListener is a single slot shared by both add methods. The last registration wins,
            // and this flag records which method made it.
            messageCallListener=false;
            mListener = listener;
        }
    }

    /**
     * 添加信息拨号监听<br>
     * Add message call listener
     *
     * @param listener 信息拨号监听<br> message call listener
     */
    public static void addMessageCallListener(HHCallListener listener) {
        synchronized (HHVideoNotification.class) {
            messageCallListener=true;
            mListener = listener;
        }
    }

    /**
     * 添加音视频回调监听<br>
     * Add video or audio call listener
     *
     * @param listener 音视频回调监听<br> video or audio call listener
     */
    public static void addCallbackListener(HHCallbackListener listener) {
        mCallbackListener = listener;
    }

    /**
     * 呼叫开始回调<br>
     * Call start callback
     *
     * @param callId 呼叫标识<br> call ID
     */
    public static void onStart(String callId) {
        // An exception thrown by the listener is logged instead of propagated.
        try {
            if (mListener != null)
                mListener.onStart(callId);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * 邀请家人回调<br>
     * Invite family callback
     *
     * @param context    Context
     * @param orderId    订单号<br>order ID
     * @param userToken  用户标识<br>user token
     * @param doctorId   医生ID<br>doctor ID
     * @param personType 呼叫个体<br>person type
     */
    public static void onInviteFriend(Context context, String orderId, String userToken, String doctorId, boolean personType) {
        //分享参数
        //邀请家人
        String sharePath = null;
        if (personType) {
            // Expert invites (personType true) use invite=3 with inviter and _ts. Other invites
            // use invite=1 with caller and callerUserToken. A null userToken becomes an empty
            // value, but a null orderId or doctorId is formatted as the text "null".
            sharePath = String.format("/pages/index/index?invite=3&userToken=%s&orderId=%s&doctorId=%s&inviter=%s&sdkProductId=%s&_ts=%s",
                    userToken == null ? "" : userToken,
                    orderId,
                    doctorId,
                    Caches.getUserToken(context),
                    HHConfig.getPid(),
                    System.currentTimeMillis());
        } else {
            sharePath = String.format("/pages/index/index?invite=1&userToken=%s&orderId=%s&doctorId=%s&caller=%s&callerUserToken=%s&sdkProductId=%s",
                    userToken == null ? "" : userToken,
                    orderId,
                    doctorId,
                    Caches.getUUID(context),
                    Caches.getUserToken(context),
                    HHConfig.getPid());
        }
        // 上报数据：分享数据时上报
        new MemberShareNetDC(context).memberShareNet("视频医生:视频中邀请家人", sharePath, String.valueOf(System.currentTimeMillis()), null);
        // The share is reported before this check, so the report is sent even when no share is
        // configured. onMiniInvite below is called regardless of this config.
        if (HHWXShare.getInstance(context).hasConfig()) {

            // The chosen title resource is formatted with the cached user name. The same title
            // goes to the mini invite.
            HHWXShare.getInstance(context).videoInviteMember(String.format(context.getString(inviteTitle(personType)), Caches.getUserName(context)),
                    sharePath,
                    "https://imgs.videodoc.example/icon/wmp/share-image5.png");
        }
        //小程序相关分享
        onMiniInvite(context,String.format(context.getString(inviteTitle(personType)), Caches.getUserName(context)),
                sharePath,
                "https://imgs.videodoc.example/icon/wmp/share-image5.png");
    }

    /**
     * Picks the expert or regular invite title.
     */
    private static int inviteTitle(boolean personType) {
        return personType ? R.string.hp_invite_expert_video_mini_title : R.string.hp_invite_video_mini_title;
    }

    /**
     * 小程序邀请 <br>
     * Mini share
     *
     * @param context
     * @param title   title
     * @param path    路径 <br> dial path
     * @param image   图像路径 <br> image path
     */
    public static void onMiniInvite(Context context, String title, String path, String image) {
        // The mini-program share and the service invite below are checked separately, so one
        // invite can trigger both, either or neither.
        if (HHWXShare.getInstance(context).hasMiniConfig()) {
            String shareTitle = null;
            String sharePath = null;
            String shareImage = null;
            String miniPath = null;
            try {
                // Each part is encoded so its own '?', '&' and '=' stay inside one outer query
                // value. For example, "/a?b=1" becomes "%2Fa%3Fb%3D1".
                shareTitle = URLEncoder.encode(title, "UTF-8");
                sharePath = URLEncoder.encode(path, "UTF-8");
                shareImage = URLEncoder.encode(image, "UTF-8");
                miniPath = String.format("pages/navi/navi?shareTitle=%s&sharePath=%s&shareImage=%s",
                        shareTitle, sharePath, shareImage);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            HHWXShare.getInstance(context).videoMiniInviteMember(miniPath);

        }
        //服务邀请
        if (HHWXShare.getInstance(context).hasInviteConfig()) {
            // Only whitelisted keys with non-empty values are forwarded. callerUserToken is sent
            // as inviter, and caller is dropped. For example,
            // "invite=1&userToken=&orderId=9&callerUserToken=t" gives {invite=1, orderId=9,
            // inviter=t, _ts=now}.
            HashMap<String, String> map = HHUrlPathParse.parseUrlParameters(path);
            HashMap<String, String> shareMap = new HashMap<>();
            Set<String> keySet = map.keySet();

            for (String key : keySet) {
                String value = map.get(key);
                if (TextUtils.isEmpty(value)) continue;
                if (TextUtils.equals(key,"invite")) {
                    shareMap.put("invite",value);
                }else if (TextUtils.equals(key,"inviter")){
                    shareMap.put("inviter",value);
                }
                else if (TextUtils.equals(key,"sdkProductId")){
                    shareMap.put("sdkProductId",value);
                }
                else if (TextUtils.equals(key,"userToken")){
                    shareMap.put("userToken",value);
                }
                else if (TextUtils.equals(key,"orderId")){
                    shareMap.put("orderId",value);
                }
                else if (TextUtils.equals(key,"doctorId")){
                    shareMap.put("doctorId",value);
                }
                else if (TextUtils.equals(key,"callerUserToken")){
                    shareMap.put("inviter",value);
                }
            }
            // _ts is always a fresh timestamp. One from the path is never copied, because _ts is
            // not in the whitelist.
            shareMap.put("_ts", String.valueOf(System.currentTimeMillis()));
            HHWXShare.getInstance(context).inviteShare(shareMap);
        }



    }

    /**
     * 匹配到医生回调<br>
     * Matched to the doctor's callback
     *
     * @param info 呼叫信息<br> info of call
     */
    public static void loadDoctor(HHCallInfo info) {
        // Only HHCallExListener receives this. Other listener types are skipped silently.
        // onCallError and onDoctorAgree follow the same rule.
        if (mListener instanceof HHCallExListener) {
            ((HHCallExListener) mListener).onLoadDoctor(info);
        }
    }

    /**
     * 呼叫中回调<br>
     * Calling callback
     */
    public static void onCalling() {
        if (mListener != null) mListener.onCalling();
    }

    /**
     * 呼叫成功回调<br>
     * Audio or vide call success callback
     */
    public static void onCallSuccess() {
        if (mListener != null) mListener.onCallSuccess();
    }

    /**
     * 呼叫结束回调<br>
     * Call over
     *
     * @param reason 呼叫结束信息<br> information of  call
     * @param type   呼叫结束类型<br> type of call
     */
    public static void onFinish(String reason, int type) {
        // Local call state is released before any listener runs, so callbacks already see the call
        // as over. onCancel, onTimeout and onFail do the same.
        LocalState.getInstance().release();
        if (mListener != null) mListener.onFinish();
        // Only a listener set through addListener is dropped after a call ends; one set through
        // addMessageCallListener stays registered for later calls until it is replaced.
        if (!messageCallListener) {
            mListener = null;
        }
        if (mHangupListener != null) mHangupListener.onHangup();
        if (mHangupInfoListener != null) mHangupInfoListener.onHangup(reason, type);
    }

    /**
     * 通话开始回调<br>
     * On talking start
     */
    public static void onInTheCall() {
        if (mListener != null) mListener.onInTheCall();
    }

    /**
     * 路由取消回调<br>
     * Calling cancel
     */
    public static void onCancel() {
        LocalState.getInstance().release();
        if (mListener != null) mListener.onCancel();
    }

    /**
     * 路由超时回调<br>
     * Call timeout
     */
    static void onTimeout() {
        LocalState.getInstance().release();
        if (mListener != null) mListener.onLineUpTimeout();
    }

    /**
     * 呼叫失败<br>
     * Call fail
     *
     * @param code 错误码<br> fail code
     */
    public static void onFail(long code) {
        // A failure in release or in the listener is logged and never reaches the caller.
        try {
            LocalState.getInstance().release();
            // The code is narrowed to int, so values outside int range wrap. For example,
            // 4294967301 becomes 5.
            if (mListener != null) mListener.onFail((int) code);
        } catch (Exception e) {
            Logger.e("onFail error:" + e.getLocalizedMessage());
        }
    }

    /**
     * 排队中回调<br>
     * Lining up callback
     */
    public static void onLineUp() {
        if (mListener != null) mListener.onLineUp();
    }

    /**
     * 医生黑名单回调<br>
     * Doctor blacklist
     *
     * @return 是否在黑名单<br>true if in blacklist
     */
    public static boolean onInBackList() {
        // Returns false when no listener is set or when it does not implement HHMCallListener.
        if (mListener != null && mListener instanceof HHMCallListener) {
            return ((HHMCallListener) mListener).inBlackList();
        }
        return false;
    }

    /**
     * 呼叫拒绝回调<br>
     * Call refuse
     */
    public static void onRefuse() {
        // Refuse and accept go to the separate callback listener, not to mListener.
        if (mCallbackListener != null) mCallbackListener.onRefuse();
    }

    /**
     * 接受呼叫回调
     * <p>
     * Call accept
     */
    public static void onAccept() {
        if (mCallbackListener != null) mCallbackListener.onAccept();
    }

    /**
     * 呼叫错误弹窗<br>
     * Call fail alert
     *
     * @param message 错误弹窗信息<br> fail info
     */
    public static void onCallError(String message) {
        if (mListener instanceof HHCallExListener) {
            ((HHCallExListener) mListener).onCallError(message);
        }
    }

    /**
     * 医生同意上门回调 <br>
     * Doctor agree to visit home.
     */
    public static void onDoctorAgree() {
        if (mListener instanceof HHCallExListener) {
            ((HHCallExListener) mListener).onDoctorAgree();
        }
    }

    /**
     * 清除所有监听<br>
     * Clear all listeners
     */
    public static synchronized void clear() {
        try {
            // Like onFinish, this keeps a message-call listener. The hangup-info listener is left
            // in place here.
            if (!messageCallListener) {
                mListener = null;
            }
            mCallbackListener = null;
            mHangupListener = null;
        } catch (Exception e) {
            Logger.e("HHVideoNotification clear error:" + e.getMessage());
        }
    }


}
