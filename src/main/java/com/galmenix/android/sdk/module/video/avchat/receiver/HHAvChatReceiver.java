package com.galmenix.android.sdk.module.video.avchat.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galmenix.android.sdk.HHDoctor;
import com.galmenix.android.sdk.module.common.MainHandler;
import com.galmenix.android.sdk.tim.Body;
import com.galmenix.android.sdk.module.tim.SignallingClient;
import com.galmenix.android.sdk.module.video.avchat.VideoCall;
import com.galmenix.android.sdk.module.video.avchat.data.DoctorDetailDC;
import com.galmenix.android.sdk.module.video.avchat.data.Log;
import com.galmenix.android.sdk.module.video.avchat.sound.AvChatObserver;
import com.galmenix.android.sdk.module.video.avchat.trtc.HangupType;
import com.galmenix.android.sdk.module.video.avchat.trtc.OnRTCListener;
import com.galmenix.android.sdk.module.video.avchat.trtc.RTC;
import com.galmenix.android.sdk.module.video.avchat.trtc.VideoRecordAction;
import com.galmenix.android.sdk.base.utils.Maps;
import com.orhanobut.logger.Logger;
import com.tencent.trtc.TRTCCloudDef;

import java.util.HashMap;

/**
 * Singleton that takes an incoming video call in the background. It joins the RTC room first and
 * opens the call screen only after the join succeeds, so a call cancelled in the meantime never
 * shows UI.
 */
public class HHAvChatReceiver implements OnRTCListener{
    private boolean isIncoming = false;
    @SuppressLint("StaticFieldLeak")
    private static HHAvChatReceiver instance;
    private Context mContext;
    private RTC mRTC;
    private SignallingClient mSignalling;
    private Body mBody;
    private DoctorDetailDC mDoctorDetail;
    private boolean interrupt = false;
    private String mInterruptOrderId;

    private HHAvChatReceiver(Context context){
        mContext = context;
        mSignalling = new SignallingClient(mContext);
    }

    /**
     * The first caller's context is kept for the process lifetime. Contexts passed on later calls
     * are ignored.
     */
    public static HHAvChatReceiver getInstance(Context context){
        synchronized (HHAvChatReceiver.class) {
            if (instance == null)
                instance = new HHAvChatReceiver(context);
            return instance;
        }
    }

    /**
     * Re-posts itself every 200 ms on the main handler until the main task is no longer launching.
     * There is no retry limit.
     */
    public static void accept(Context context, final Body body) {
        // wait until the main task has finished launching
        Runnable doTask = () -> {
            if(!HHDoctor.isMainTaskLaunching())
                getInstance(context).accept(body);
            else
                accept(context, body);
        };
        MainHandler.getHandler(context).postDelayed(doTask, 200);
    }

    private void accept(final Body b) {
        Logger.d("enter callback --->");
        if(b == null) return;
        // While one call is being handled, a second one is refused through signalling with its own
        // order and uuid. mBody is left untouched so the current call is unaffected.
        if(isIncoming) {
            Logger.d("have new incoming ,but can not deal");
            sendLog("有其他视频正在处理");
            mSignalling.setOrderId(b.orderId);
            mSignalling.setUuid(b.uuid);
            mSignalling.cancel();
            return;
        }
        mBody = b;
        // Busy from here on, so a call arriving during the detail lookup is refused and keeps mBody.
        isIncoming = true;
        getDoctorDetail().simpleDetail(b.uuid, b.orderId, (isSuccess, errorMsg) -> {
            if(isSuccess) {
                // Another call took the shared lock while the details were loading, so this one is
                // cancelled instead of joined.
                if(AvChatObserver.getInstance().isCall()){
                    isIncoming = false;
                    clearInterrupt();
                    if(mBody == null) return;
                    sendLog("有其他视频正在处理,放弃");
                    mSignalling.setOrderId(mBody.orderId);
                    mSignalling.setUuid(mBody.uuid);
                    mSignalling.cancel();
                    return;
                }
                // A cancel for this same order arrived during the detail lookup.
                if(isInterrupt()) {
                    isIncoming = false;
                    clearInterrupt();
                    Logger.d("doctor is cancel,return");
                    sendLog("对方发起取消，不进入房间");
                    return;
                }
                enterRoom();
            } else {
                isIncoming = false;
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private DoctorDetailDC getDoctorDetail() {
        if(mDoctorDetail == null)
            mDoctorDetail = new DoctorDetailDC(mContext);
        return mDoctorDetail;
    }

    private void sendLog(String log) {
        String id = "";
        if(mBody != null)
            id = mBody.orderId;
        Log.sendLog(mContext, id, "video_record", Maps.of(VideoRecordAction.action, log));
    }

    private void enterRoom(){
        Logger.d("start enterRoom in background");
        // Both flags are set before joining so that any incoming call that arrives meanwhile is
        // refused.
        isIncoming = true;
        AvChatObserver.getInstance().lockCall();
        TRTCCloudDef.TRTCParams params = VideoCall.commonParams(mContext);
        params.roomId = VideoCall.getRoomId(mBody.orderId);
        createRTC().call(params);
    }

    private RTC createRTC() {
        mRTC = new RTC(mContext, this);
        return mRTC;
    }

    @Override
    public void onCallSuccess(long elapsed) {
        Logger.d("enter room success,now alert ui");
        // The room was joined, but the other side cancelled. Hang up instead of opening the call
        // screen.
        if(isInterrupt()) {
            mRTC.hangup(HangupType.CANCEL);
            Logger.d("doctor is cancel,return,and hangup");
            sendLog("对方发起取消，不起界面");
            return;
        }
        // Busy and interrupt state are cleared before the call screen takes over.
        resetIncoming();
        VideoCall.launch(mContext, mBody.orderId, getDoctorDetail().mData);
    }

    @Override
    public void onFail(long code) {
        sendLog("后台进入房间失败，code ->" + code);
        // Releases the shared lock so later incoming calls are not refused.
        AvChatObserver.getInstance().unlockCall();
        resetIncoming();
        Logger.d("get fail code --->" + code);
    }

    @Override
    public void onUserExit(String userId, int reason) {
        Logger.d("HHAvChatReceiver onUserExit");
        if(mRTC != null) {
            mRTC.hangup(HangupType.CANCEL);
        }
    }

    @Override
    public void onHangup(HangupType hangupType) {
        // The join was hung up, so the shared lock is released as on a failed join.
        AvChatObserver.getInstance().unlockCall();
        resetIncoming();
        Logger.d("HHAvChatReceiver onHangup");
    }

    @Override
    public void onBadNet() {
        resetIncoming();
    }

    @Override
    public void onFirstVideoFrame(String uuid) {

    }

    @Override
    public void onCmdMessage(String cmd, String uuid) {

    }

    @Override
    public void onStatistics(HashMap<String, Object> info) {

    }

    @Override
    public void onFirstAudioFrame(String uuid) {

    }

    @Override
    public void onAccept(String uuid) {

    }

    /**
     * Resets only the busy and interrupt flags. The call lock and mRTC are left as they are.
     */
    private void resetIncoming() {
        isIncoming = false;
        clearInterrupt();
    }

    public synchronized boolean incomingInBg() {
        return isIncoming;
    }

    private boolean isInterrupt() {
        // A cancel counts only when it names the order now being handled. With no current body it
        // is false.
        return interrupt && isSameInterruptOrder();
    }

    private boolean isSameInterruptOrder() {
        if(mBody == null) return false;
        return TextUtils.equals(mInterruptOrderId, mBody.orderId);
    }

    private void clearInterrupt() {
        // Exceptions here are only logged.
        try {
            interrupt = false;
            mInterruptOrderId = null;
            MainHandler.getHandler(mContext).removeCallbacks(mDelayCancelTask);
        }catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    /**
     * Marks the order as cancelled. Re-posting replaces any pending timer, so a stale flag clears
     * 15 s (15 * 1000 ms) after the latest cancel.
     */
    public synchronized void interruptWhenCancel(String orderId) {
        Logger.d("interruptWhenCancel   ----->" + orderId);
        interrupt = true;
        mInterruptOrderId = orderId;
        MainHandler.getHandler(mContext).removeCallbacks(mDelayCancelTask);
        MainHandler.getHandler(mContext).postDelayed(mDelayCancelTask, 15 * 1000);
    }

    private Runnable mDelayCancelTask = () -> {
        Logger.d("auto release task ");
        clearInterrupt();
    };
}
