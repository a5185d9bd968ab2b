/*
 * Runs one video-call session on top of the RTC wrapper and turns its callbacks and the screen's
 * buttons into events for an OnCallListener. call(roomId) starts a 15-second watchdog before
 * entering the room. onCallSuccess sets isCalled and stops the watchdog; if the watchdog fires
 * first, a non-cancelable dialog appears and its OK button hangs up with CALL_TIME_OUT. The
 * timeout and bad-network dialogs share mTimeoutTip, isCalled decides how doHangup finishes, and
 * isHangup silences onFail after a hangup. init() should run before the buttons are used, because
 * it decides between queue mode and doctor mode.
 */
package com.galmenix.android.sdk.module.video.avchat.viewModel;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.galmenix.android.sdk.ResString;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.user.UserCache;
import com.galmenix.android.sdk.module.video.avchat.VideoCall;
import com.galmenix.android.sdk.module.video.avchat.trtc.HangupType;
import com.galmenix.android.sdk.module.video.avchat.trtc.OnRTCListener;
import com.galmenix.android.sdk.module.video.avchat.trtc.RTC;
import com.galmenix.android.sdk.utils.HHActivityCompat;
import com.galmenix.android.sdk.utils.observable.ObservableBoolean;
import com.galmenix.android.sdk.utils.observable.ObservableString;
import com.galmenix.android.sdk.vm.HHViewModel;
import com.orhanobut.logger.Logger;
import com.tencent.trtc.TRTCCloudDef;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class CallViewModel extends HHViewModel implements OnRTCListener {
    private String mDoctorIcon;
    private String mDoctorName;
    private boolean isExpertCall; // 是否为专科医生来电

    /**
     * Delay of the one-shot watchdog that watchOverTime schedules: 15 * 1000 = 15000 ms.
     */
    private final long WATCH_TIME = 15 * 1000;//检测时长 15秒 超时后提示
    private RTC mRtc;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, so the
     * timeout dialog is shown on that thread and not on the Timer thread.
     */
    private Handler mHandler = new Handler();
    private Timer mTimer;
    private AlertDialog mTimeoutTip;
    private boolean isHangup = false;
    private boolean isSendCall;

    CallViewModel(Context context, OnCallListener onCallListener) {
        super(context);
        // The RTC reports back to this object through the OnRTCListener methods below.
        mRtc = new RTC(context, this);
        mListener = onCallListener;
    }

    /**
     * OK button of the bad-network dialog: hangs up with the plain HANGUP type, whether or not the
     * call has connected.
     */
    private void badNetCall() {
        doHangup(HangupType.HANGUP);
    }

    private void callFailAction() {
        // The call can connect while the timeout dialog is still open, so a late OK press must not
        // end a live call.
        if(isCalled.get()) return;
        doHangup(HangupType.CALL_TIME_OUT);
    }

    private void doAcceptClick() {
        mRtc.sendCmd("ACCEPT");
        // Besides sending ACCEPT to the room, the listener hears the same command with the local
        // user's data as the sender.
        if (mListener != null) mListener.onCmd("ACCEPT", UserCache.getUserData(mContext));
    }

    public final View.OnClickListener mAcceptClick = v -> doAcceptClick();

    /**
     * True only when init() got no doctor; cancel then leaves the queue and does not hang up the
     * RTC.
     */
    private final ObservableBoolean isLineUp = new ObservableBoolean(false);

    public final ObservableBoolean isSendingServer = new ObservableBoolean(false);
    public final ObservableBoolean isCalled = new ObservableBoolean(false);

    public final ObservableString mWaitInfo = new ObservableString("");

    private void doCancelClick() {
        if (isLineUp.get()) {//排队中
            if (mListener != null) mListener.onFinishVideo(HangupType.CANCEL_LINE_UP, "");
            return;
        }
        doHangup(HangupType.CANCEL);
    }

    public final View.OnClickListener mRefuseClick = v -> {
        if (isFastClick()) return;
        // The view is disabled and never re-enabled here, so one button can trigger only one
        // refuse.
        v.setEnabled(false);
        doRefuseClick();
    };

    public final View.OnClickListener mCancelClick = (v -> {
        if (isFastClick()) return;
        v.setEnabled(false);
        doCancelClick();
    });

    private long lastClickTime;
    /**
     * Only taps that get through update lastClickTime. For taps at 0, 200 and 400 ms, the first is
     * taken, the second is dropped (200 < 300) and the third is taken (400 - 0 >= 300).
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    private void doRefuseClick() {
        // REJECT is sent before the local hangup so the other side learns of the refusal.
        mRtc.sendCmd("REJECT");
        doHangup(HangupType.REFUSE);
    }

    /**
     * Runs on the Timer thread. isCalled is checked here and again inside the posted block,
     * because onCallSuccess can arrive between the two checks.
     */
    private void overTime() {
        if(isCalled.get()) return;
        mHandler.post(() -> {
            try {
                // Also closes any bad-network dialog still open, so only the timeout dialog
                // remains.
                stopWatchOverTime();
                if(isCalled.get()) return;
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(ResString.hh_error_tip_chat_connect_over_time);
                builder.setPositiveButton(ResString.hh_sdk_ok, (dialog, which) -> callFailAction());
                builder.setCancelable(false);
                mTimeoutTip = builder.show();
            } catch (Exception e) {
                Logger.d(e.getMessage());
            }

        });
    }

    /**
     * Every ending path (success, failure, hangup) calls this, so the watchdog cannot fire after
     * the call has been decided.
     */
    private void stopWatchOverTime() {
        try {
            closeTimeOutTip();
            if (mTimer != null) mTimer.cancel();
            mTimer = null;
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }


    private void watchOverTime() {
        // Any earlier watchdog is cancelled first, so calling call() again restarts the 15 s
        // window and does not add a second one.
        stopWatchOverTime();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                overTime();
            }
        }, WATCH_TIME);
    }

    void doHangup(HangupType type) {
        stopWatchOverTime();
        showProgress();
        // After connecting, only mRtc.hangup runs here, and the progress indicator stays up until
        // onHangup arrives. Before connecting, hangupAsync is followed at once by a local
        // onHangup, so the listener finishes without waiting.
        if (isCalled.get()) {
            mRtc.hangup(type);
        } else {
            mRtc.hangupAsync(type);
            onHangup(type);
        }
    }

    public void call(int roomId) {
        Logger.d("now start enter room  id---->" + roomId);
        watchOverTime();
        // The shared connection parameters come from VideoCall; only the room id changes per call.
        TRTCCloudDef.TRTCParams params = VideoCall.commonParams(mContext);
        params.roomId = roomId;
        mRtc.call(params);
    }

    @Override
    public void onCallSuccess(long elapsed) {
        isCalled.set(true);
        stopWatchOverTime();
        if (mListener != null) mListener.onCallSuccess();
    }

    @Override
    public void onBadNet() {
        try {
            // A non-null mTimeoutTip means a dialog is already up, so repeated bad-network reports
            // do not stack dialogs.
            if (mContext == null || mTimeoutTip != null) return;
            if (!HHActivityCompat.isDead(mContext)) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(ResString.hh_error_tip_chat_connect_over_time);
                builder.setPositiveButton(ResString.hh_sdk_ok, (dialog, which) -> badNetCall());
                builder.setCancelable(false);
                mTimeoutTip = builder.show();
            }
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    @Override
    public void onHangup(HangupType type) {
        dismissProgress();
        // Set before the listener is told, so any onFail that comes in later is dropped.
        isHangup = true;
        stopWatchOverTime();
        if (mListener != null) mListener.onFinishVideo(type, "");
    }

    @Override
    public void onFail(long errorCode) {
        Logger.d("get fail code --->" + errorCode);
        // The watchdog is stopped even when the failure is ignored.
        stopWatchOverTime();
        if (isHangup) return;
        if (mListener != null) {
            mListener.onFail(errorCode);
        }
    }

    @Override
    public void onUserExit(String userId, int reason) {
        // The exit reason is not used; any remote exit is reported as OTHER_HANGUP with that
        // user's id.
        if (mListener != null) mListener.onFinishVideo(HangupType.OTHER_HANGUP, userId);
    }

    @Override
    public void onAccept(String user) {
        if (mListener != null) {
            mListener.onUserEnterRoom(user);
        }
    }

    public boolean isSend() {
        return isSendCall;
    }

    private OnCallListener mListener;

    @Override
    public void onStatistics(HashMap<String, Object> data) {
        if (mListener != null) mListener.onLog("video_record", data);
    }

    @Override
    public void onFirstVideoFrame(String userId) {
        // A first frame with an empty user id is ignored; only a named remote user counts as a
        // connected render.
        if (!TextUtils.isEmpty(userId)) {
            if (mListener != null) mListener.onRenderConnect();
        }
    }

    @Override
    public void onFirstAudioFrame(String userId) {
        if (mListener != null) {
            mListener.onUserAccept(userId);
        }
    }

    public void setListener(OnCallListener listener) {
        mListener = listener;
    }

    RTC getRTC() {
        return mRtc;
    }

    @Override
    public void onCmdMessage(String cmd, String userId) {
        if (mListener != null) mListener.onCmd(cmd, userId);
    }

    void changeSend() {
        isSendCall = true;
    }

    void closeTimeOutTip() {
        try {
            // Skips the dismiss when the activity is gone, and mTimeoutTip is cleared only when
            // the dialog was still showing.
            if (HHActivityCompat.isDead(mContext)) return;
            if (mTimeoutTip != null && mTimeoutTip.isShowing()) {
                mTimeoutTip.dismiss();
                mTimeoutTip = null;
            }
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    void init(HHDoctorInfo doctor, boolean isSend) {
        this.isSendCall = isSend;
        // A null doctor means the user is waiting in the queue; otherwise the doctor's name, photo
        // and type are copied.
        if (doctor == null) {//无医生接听
            isLineUp.set(true);
        } else {//有医生接听
            setDoctorInfo(doctor);
        }
    }

    public ObservableBoolean getLineUp() {
        return isLineUp;
    }

    public boolean isLineUp() {
        return isLineUp.get();
    }

    public String getDoctorIcon() {
        return mDoctorIcon;
    }

    public String getDoctorName() {
        return mDoctorName;
    }

    public boolean expertCall() {
        return isExpertCall;
    }

    void setDoctorInfo(HHDoctorInfo doctor) {
        if (doctor != null) {
            mDoctorIcon = doctor.photourl;
            mDoctorName = doctor.name;
            // Only the exact value "zhuanke" marks an expert call. A null doctor leaves the
            // earlier values in place.
            isExpertCall = TextUtils.equals(doctor.serviceTypeStatus, "zhuanke");
        }
    }

    /**
     * Receives the forwarded RTC events and the outcome of every hangup path.
     */
    interface OnCallListener {
        void onUserAccept(String user);

        void onUserEnterRoom(String user);

        void onCallSuccess();

        void onFail(long code);

        void onFinishVideo(HangupType type, String uid);

        void onCmd(String cmd, String sender);

        void onRenderConnect();

        void onLog(String type, HashMap<String, Object> param);
    }
}
