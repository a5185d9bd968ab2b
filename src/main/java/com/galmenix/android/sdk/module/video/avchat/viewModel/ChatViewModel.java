/*
 * Runs the client side of a video consultation with a doctor. It reads the launching Intent,
 * creates a CallViewModel for the RTC room and registers itself as that object's OnCallListener,
 * then reacts to three input streams: signalling messages through newMessage, in-room commands
 * through onCmd, and call-end events through onFinishVideo. Everything the UI binds to lives in
 * the inner ChatStateControl. A transfer goes from parserAgentTransfer through a 3 second
 * mTransDelayTask to either requestDoctorInfo or reCreateOrder, and from there into doReCallDoctor
 * or a RECALL hang-up. initRenders must be called before startRun, and most ending paths converge
 * on notifyActivity.
 */
package com.galmenix.android.sdk.module.video.avchat.viewModel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.galmenix.android.sdk.ResString;
import com.galmenix.android.sdk.base.net.HHNetErrorHelper;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.call.CallDC;
import com.galmenix.android.sdk.module.common.MainHandler;
import com.galmenix.android.sdk.module.medicRecord.MRecordInfo;
import com.galmenix.android.sdk.module.medicRecord.RecordHelper;
import com.galmenix.android.sdk.module.medicRecord.UploadList;
import com.galmenix.android.sdk.module.medicRecord.UploadListAct;
import com.galmenix.android.sdk.tim.Body;
import com.galmenix.android.sdk.module.tim.LogFileHelper;
import com.galmenix.android.sdk.module.tim.NewMessage;
import com.galmenix.android.sdk.module.tim.SignallingClient;
import com.galmenix.android.sdk.module.video.avchat.HHChatSoundPlayer;
import com.galmenix.android.sdk.module.video.avchat.VideoCall;
import com.galmenix.android.sdk.module.video.avchat.data.DoctorDetailDC;
import com.galmenix.android.sdk.module.video.avchat.data.HangUpCheck;
import com.galmenix.android.sdk.module.video.avchat.data.Log;
import com.galmenix.android.sdk.module.video.avchat.data.SendImagesDC;
import com.galmenix.android.sdk.module.video.avchat.data.UpdateAVStatus;
import com.galmenix.android.sdk.module.video.avchat.trtc.HangupType;
import com.galmenix.android.sdk.utils.HHDateUtils;
import com.galmenix.android.sdk.base.utils.HHDirUtils;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.utils.observable.ObservableBoolean;
import com.galmenix.android.sdk.utils.observable.ObservableString;
import com.galmenix.android.sdk.vm.HHViewModel;
import com.orhanobut.logger.Logger;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ChatViewModel extends HHViewModel implements CallViewModel.OnCallListener {
    /**
     * Callbacks to the hosting screen, held in the single mListener set by addListener; a later
     * addListener replaces the earlier listener.
     */
    public interface OnChatListener {
        void onAccept();
        void onTransfer();
        void onReLineUp(); //从立即开始切换到线上排队

        void onLineUpSuccess(); //线上排队结果
        void onChatFinish();
    }
    /**
     * Key under which most onLog calls put a short description of the event.
     */
    private static final String ACTION = "action";
    private Activity mActivity;
    private Handler mHandler;
    private OnChatListener mListener;

    private RenderManager mRenders;
    /**
     * Initialised as a field so it exists before the constructor body runs parserIntent, which
     * writes canSendPhoto into it.
     */
    private ChatStateControl mStateControl = new ChatStateControl();
    private CallViewModel mCallViewModel;
    private String mOrderId;
    private HHDoctorInfo mDoctorInfo;

    private CallDC mCallDC;
    private DoctorDetailDC mDoctorRequest;
    private SignallingClient mSignalling;
    private SendImagesDC mSendImages;
    /**
     * True when the Intent's SOURCE equals VideoCall.Source.SENDING, and set again by
     * doReCallDoctor; it selects the startRun branch and decides whether an ACCEPT command also
     * reports the status.
     */
    private boolean isCaller = false;
    private RecordHelper mRecord;
    private CallingSound mCallingSound;

    /**
     * Uuid of the doctor named in the last transfer message; used by requestDoctorInfo and then as
     * the signalling target in notifyUIDoTransfer.
     */
    private long mTransferUUID;
    /**
     * When non-empty, the pending transfer creates a new order through reCreateOrder instead of
     * fetching a doctor; reCreateOrder clears it whatever the outcome.
     */
    private String mTransferDeptId; //转机构

    /**
     * The order is required: parserIntent must fill mDoctorInfo and isCaller before initCallVM
     * passes them to CallViewModel.init, and initRecord needs mActivity.
     */
    public ChatViewModel(Activity act, Intent intent) {
        super(act);
        mActivity = act;
        mHandler = MainHandler.getHandler(act);
        parserIntent(intent);
        initCallVM();
        initRecord();
    }

    private void initCallVM() {
        mCallViewModel = new CallViewModel(mContext, this);
        mCallViewModel.init(mDoctorInfo, isCaller);
        mCallViewModel.setListener(this);
    }

    private void initRecord() {
        mRecord = new RecordHelper(mActivity);
        // After the record helper finishes a capture it calls back here, and the current records
        // are uploaded under mOrderId.
        mRecord.setCallback(() ->
                sendPhotos(mRecord.getMRecords())
        );
        // The helper's ways callback runs onOpenCamera, which flags showCamera and drops the call
        // to audio.
        mRecord.setOnWays(() -> onOpenCamera());
    }



    private void doCameraClick() {
        if (mRecord != null) {
            mRecord.doTakeSheet();
        }
    }

    /**
     * Does nothing when there is no record helper, because getPhotoInfo then returns null.
     */
    private void photosList() {
        if(getPhotoInfo() == null) return;
        Intent intent = new Intent(mContext, UploadListAct.class);
        intent.putExtra("images", new UploadList(getPhotoInfo().getPhotos()));
        mContext.startActivity(intent);
    }

    public View.OnClickListener getPhotoClick() {
        return v -> photosList();
    }

    /**
     * The three doctor getters return "" only when no doctor is known yet; a doctor whose field is
     * null still yields null.
     */
    public String getPhotoUrl() {
        if (mDoctorInfo == null) return "";
        return mDoctorInfo.photourl;
    }

    public String getDoctorName() {
        if (mDoctorInfo == null) return "";
        return mDoctorInfo.name;
    }

    public String getJobUrl() {
        if (mDoctorInfo == null) return "";
        return mDoctorInfo.license;
    }

    /**
     * Messages for other orders are dropped; TextUtils.equals lets a null orderId match only when
     * mOrderId is also null. "dispatchDoctorByONS" carries the queue result that gives this screen
     * its order and doctor.
     */
    public void newMessage(Body data, String msg) {
        if (data == null) return;
        Logger.d("newMessage ----->" + msg);
        if(TextUtils.equals(data.orderId, mOrderId)) {
            if(TextUtils.isEmpty(data.command)) return;
            switch (data.command) {
                case "cancel": {
                    doHangupClick(HangupType.CANCEL);
                    break;
                }
                case "busy": {
                    doHangupClick(HangupType.BUSY);
                    break;
                }
                case "dispatchDoctorByONS": {
                    doLineUpMessage(msg);
                    break;
                }

                // Agent transfers and ordinary transfers share one parser; Transfer.getDeptId
                // decides later whether a new order is needed.
                case "agent_transfer": {
                    parserAgentTransfer(msg);
                    break;
                }
                case "transfer": { // 普通转机构
                    parserAgentTransfer(msg);
                    break;
                }
                case "waitUserInfo": {// 等待医生消息，用于文案更新
                    updateWaitInfo(msg);
                    break;
                }
                default:
                    Logger.d("get un_support command:" + data.command + "json: ---->" + msg);
                    break;
            }
        }
    }

    /**
     * Used only when startRun runs as caller while still queued; it applies a wait text that
     * arrived before this screen existed, but only if that pending message is for the same order,
     * and any parse failure is just logged.
     */
    private void checkCacheWaitInfo(){
        try{
            // 获取缓存消息，用于重新请求刷新等待消息
            String msg = NewMessage.getInstance(mContext).getPendingMessage();
            if(!TextUtils.isEmpty(msg)) {
                LineUpMessage line = new LineUpMessage(msg);
                //判断订单
                if(TextUtils.equals(line.getOrderId(),
                        mOrderId)) {
                    if(!TextUtils.isEmpty(line.getWaitMsg())) {
                        Logger.d("find cache message,now bind it");
                        mCallViewModel.mWaitInfo.set(line.getWaitMsg());
                    }
                }
            }

        }catch (Exception e){
            Logger.d(e.getMessage());
        }
    }

    /**
     * No order check here because newMessage has already matched data.orderId; an empty wait text
     * leaves the shown text unchanged.
     */
    private void updateWaitInfo(String msg) {
        try{
            if(!TextUtils.isEmpty(msg)) {
                LineUpMessage line = new LineUpMessage(msg);
                if(!TextUtils.isEmpty(line.getWaitMsg())) {
                    if(mCallViewModel!= null){
                        mCallViewModel.mWaitInfo.set(line.getWaitMsg());
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.d(e.getMessage());
        }
    }

    /**
     * Reports a "call_cancel" for the current order with the reason mapped from the hang-up type;
     * both callbacks are null, so the response is ignored.
     */
    private void doSendCancelNet(HangupType type) {
        HangUpCheck.HangUpBuilder builder = new HangUpCheck.HangUpBuilder(mContext);
        builder.setOrderId(mOrderId);
        builder.setCancelType("call_cancel");
        builder.setReason(HangUpCheck.HangupReason.getReason(type));
        HangUpCheck.cancel(builder.builder(), null, null);
    }

    /**
     * Sends the cancel report, then ends the screen; BUSY, CANCEL_LINE_UP, REFUSE, CANCEL and
     * CALL_TIME_OUT all finish this way.
     */
    private void doCancelResult(HangupType type) {
        doSendCancelNet(type);
        notifyActivity();
    }

    /**
     * Same cancel request as doSendCancelNet, but with free-text reason; onFail passes the
     * formatted failure message.
     */
    private void doSendWhenFail(String reason) {
        HangUpCheck.HangUpBuilder builder = new HangUpCheck.HangUpBuilder(mContext);
        builder.setOrderId(mOrderId);
        builder.setCancelType("call_cancel");
        builder.setReason(reason);
        HangUpCheck.cancel(builder.builder(), null, null);
    }

    /**
     * The interrupt report is sent only when an order id exists, while next() ends the screen in
     * either case.
     */
    private void doHangupNet() {
        if (!TextUtils.isEmpty(mOrderId)) {
            HangUpCheck.HangUpBuilder builder = new HangUpCheck.HangUpBuilder(mContext);
            // mChatTime is the last millisecond count delivered by the chat timer, for example
            // 125000 after 2:05 of talk.
            builder.setChatTime(mStateControl.mChatTime)
                    .setOrderId(mOrderId);
            HangUpCheck.interrupt(builder.builder(), null, null);
        }
        next();
    }

    /**
     * Saves START_CHAT, ORDER_ID, DOCTOR, AUDIO_STATE, IS_CALLED (only while the chat has not
     * started) and IMAGES (the pending photo path); any exception is logged so saving state cannot
     * throw.
     */
    public void doSaveInBundle(Bundle outState) {
        try{
            outState.putBoolean("START_CHAT", this.mStateControl.isStartChat);
            if (!TextUtils.isEmpty(mOrderId)) {
                outState.putString("ORDER_ID", this.mOrderId);
            }
            if (this.mDoctorInfo != null) {
                outState.putSerializable("DOCTOR", this.mDoctorInfo);
            }
            outState.putBoolean("AUDIO_STATE", this.mStateControl.isInAudio());
            if (!this.mStateControl.isStartChat && this.mCallViewModel != null) {
                outState.putBoolean("IS_CALLED", mCallViewModel.isCalled.get());
            }

            if (mRecord != null && !TextUtils.isEmpty(mRecord.getTakePath())) {
                outState.putString("IMAGES", mRecord.getTakePath());
            }
        }catch (Exception e){
            Logger.d(e.getMessage());
        }

    }

    /**
     * Handles the queue result: the message supplies the order and doctor, the line-up flag is
     * cleared, photos are enabled, then local preview and the call start. An empty message or a
     * parse error is only logged.
     */
    private void doLineUpMessage(String msg) {
        try {
            if (TextUtils.isEmpty(msg)) {
                Logger.d("json is empty");
                onLog("video_record", Maps.of(ACTION, "排队结果异常"));
                return;
            }
            LineUpMessage line = new LineUpMessage(msg);
            mOrderId = line.getOrderId();
            mDoctorInfo = line.getDoctorInfo();
            // The doctor must be set before doStartCall, because the first createSignalling call
            // reads mDoctorInfo.login.uuid to pick its target.
            mCallViewModel.setDoctorInfo(mDoctorInfo);
            mCallViewModel.getLineUp().set(false);
            mStateControl.canSendPhoto = true;
            onLog("video_record", Maps.of(ACTION, "收到排队结果"));
            if(mListener != null) mListener.onLineUpSuccess();
            startLocalRender(this.mRenders.getLocalRender());
            doStartCall();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("line exception:---->" + e.getMessage());
            onLog("video_record", Maps.of(ACTION, e.getMessage()));
        }
    }

    /**
     * Starts two things in parallel: a signalling request that invites the doctor, and the RTC
     * join into the room VideoCall derives from mOrderId. A signalling error hangs up with CANCEL,
     * logged with code -1000.
     */
    private void doStartCall() {
        createSignalling().request(
                model -> onLog("video_draw", null),
                e -> doSignallingFail(-1000, HHNetErrorHelper.getMessage(e)));

        mCallViewModel.call(VideoCall.getRoomId(mOrderId));
    }

    /**
     * The lazy getters build each helper on first use and reuse it afterwards.
     */
    private SendImagesDC getSendImages() {
        if (mSendImages == null) {
            mSendImages = new SendImagesDC(mContext);
        }
        return mSendImages;
    }

    private CallingSound getSound() {
        if (mCallingSound == null) {
            mCallingSound = new CallingSound(mContext);
        }
        return mCallingSound;
    }

    private CallDC getCallDataController() {
        if (mCallDC == null) {
            mCallDC = new CallDC(mContext);
        }
        return mCallDC;
    }

    /**
     * Any exception, such as one from a missing doctor or login, gives false, so onFinishVideo
     * ignores an OTHER_HANGUP it cannot match.
     */
    private boolean isFromSameDoctor(String userId){
        try {
            return TextUtils.equals(userId, String.valueOf(mDoctorInfo.login.uuid));
        }catch (Exception e) {
            Logger.d(e.getMessage());
            return false;
        }
    }

    /**
     * 点击挂断的时候通知UI操作
     */
    private void doHangupClick(HangupType type) {
        mStateControl.isHangUpClick = true;
        mStateControl.showHangupWait.set(true);
        getSound().stop();
        mCallViewModel.doHangup(type);
    }

    private void doSignallingFail(int code, String reason) {
        onLog("video_record", Maps.of(ACTION, "Signalling_call_fail", "error", reason + " code=" + code));
        errorTips(reason);
        doHangupClick(HangupType.CANCEL);
    }

    // 呼叫医生
    private void doReCallDoctor(HHDoctorInfo info, long newUid) {
        isCaller = true;
        //更新信令消息
        createSignalling().setOrderId(mOrderId);
        createSignalling().setTargetUuid(newUid);

        //更新TRTC控制状态
        mDoctorInfo = info;
        mStateControl.releaseTransfer();
        mStateControl.clearChatState();//清除状态
        mStateControl.isStartChat = false;
        //更新呼叫DC状态
        //更新timer
        mCallViewModel.changeSend();
        mCallViewModel.setDoctorInfo(info);
        mCallViewModel.getRTC().clearRemoteView();
        mCallViewModel.getRTC().stopChat();
        playCallSound();
        if(mListener != null) mListener.onTransfer();
        createSignalling().request(
                model -> onLog("video_draw", null),
                e -> doSignallingFail(-1000, HHNetErrorHelper.getMessage(e)));
    }

    private void playCallSound() {
        HHChatSoundPlayer.instance(mContext).stop();
        getSound().start();
    }

    private DoctorDetailDC doctorRequest() {
        if (mDoctorRequest == null) {
            mDoctorRequest = new DoctorDetailDC(mContext);
        }
        return mDoctorRequest;
    }

    /**
     * The UI change is posted 500 ms after the RTC switch, on the main handler.
     */
    private void switch2Audio() {
        Logger.d("do switch2Audio");
        mCallViewModel.getRTC().switch2Audio();
        mHandler.postDelayed(() -> audioUI(), 500);
    }

    /**
     * Reacts to the remote SWITCH_TO_VIDEO, so unlike resumeFromCamera it sends no command back.
     */
    private void onVideoCmd() {
        mStateControl.resumeFromCamera();
        sendSwitchVideo();
        autoHideControl();
    }

    /**
     * Returns early in real audio mode, where changeAudioState set isAudio. The temporary switch
     * made by onOpenCamera only flags showCamera, so isAudio stays false and video is restored and
     * announced to the other side.
     */
    private void resumeFromCamera() {
        if (mStateControl.isInAudio()) return;
        mStateControl.resumeFromCamera();
        mCallViewModel.getRTC().sendCmd("SWITCH_TO_VIDEO");
        sendSwitchVideo();
        autoHideControl();
    }

    /**
     * showCamera is set before switch2Audio so that the delayed audioUI takes the cameraOk branch
     * instead of entering audio mode.
     */
    private void onOpenCamera() {
        mStateControl.showCamera.set(true);
        mCallViewModel.getRTC().sendCmd("SWITCH_TO_AUDIO");
        switch2Audio();
    }

    /**
     * Switching back to video only restarts the local preview into the local render view.
     */
    private void sendSwitchVideo() {
        startLocalRender(this.mRenders.getLocalRender());
    }

    private void onSwitchCamera() {
        mCallViewModel.getRTC().switchCamera();
    }

    /**
     * Reached from the ACCEPT command with a null uid and from onUserAccept with the joining uid.
     * The isStartChat check lets only the first of these start the chat, and the remote render
     * always uses the doctor's login uuid, not the uid passed in.
     */
    private void doAccept(String uid) {
        if(TextUtils.isEmpty(uid)){
            onLog("channel_connect", Maps.of("connectType", "cmd"));
        }else {
            onLog("channel_connect", Maps.of("userId", uid, "connectType", "Audio"));
        }
        if (mDoctorInfo == null || mDoctorInfo.login == null) {
            Logger.d("doctor is null");
            onLog("video_record", Maps.of("error", "doctor info is empty"));
            return;
        }
        if(mStateControl.isStartChat) return;
        startChat(String.valueOf(mDoctorInfo.login.uuid));
        HHChatSoundPlayer.instance(mContext).stop();
        getSound().stop();
        this.mCallViewModel.getRTC().doStartChat();
        if(mListener != null) mListener.onAccept();
    }

    /**
     * Marks the chat started, renders the doctor, starts the elapsed-time timer that feeds
     * mChatTime, and arms the 10 second control hide.
     */
    private void startChat(String uid) {
        mStateControl.isStartChat = true;
        mCallViewModel.getRTC().startRemoteRender(uid, this.mRenders.getRemoteRender());
        mStateControl.startVideoTime();
        autoHideControl();
    }

    /**
     * Rings in every case. A queued caller only restores a cached wait text and waits for
     * dispatchDoctorByONS; a caller with an order previews and calls; a callee only previews.
     * mRenders must already be set by initRenders.
     */
    public void startRun() {
        playCallSound();
        if(isCaller){
            if(mCallViewModel.isLineUp()) {
                checkCacheWaitInfo();
            } else {
                startLocalRender(this.mRenders.getLocalRender());
                doStartCall();
            }
        }else {
            startLocalRender(this.mRenders.getLocalRender());
        }
    }

    private void startLocalRender(TXCloudVideoView view) {
        mCallViewModel.getRTC().startLocalPreview(view);
    }

    /**
     * Leaves the current room with type RECALL, the case onFinishVideo uses to call the
     * transferred doctor or go back to the queue.
     */
    private void checkCallResult() {
        mCallViewModel.getRTC().hangup(HangupType.RECALL);
    }

    /**
     * 此时只能够退出房间了
     */
    private void startCallDoctor() {
        updateOrderId();
        reCallAccept(getCallDataController().mData.doctor);
    }

    /**
     * 这里需要更新ORDERID
     */
    private void updateOrderId() {
        if(getCallDataController().mData != null && getCallDataController().mData.order != null) {
            mOrderId = getCallDataController().mData.order.orderid;
        }
    }

    /**
     * doReCallDoctor runs first so signalling is retargeted before the preview restarts and the
     * RTC joins the room of the new order.
     */
    private void reCallAccept(HHDoctorInfo model) {
        doReCallDoctor(model, model.login.uuid);
        //开启本地预览
        startLocalRender(this.mRenders.getLocalRender());
        //呼叫
        int targetRoom = VideoCall.getRoomId(mOrderId);
        mCallViewModel.call(targetRoom);
    }

    /**
     * Drops any pending transfer, tells the other side "phone_call", then hangs up with
     * LOCAL_PHONE.
     */
    public void localPhoneCall() {
        clearTransferTask();
        mCallViewModel.getRTC().sendCmd("phone_call");
        doHangupClick(HangupType.LOCAL_PHONE);
    }

    private void next() {
        notifyActivity();
    }

    private synchronized boolean isTransferPending() {
        return mStateControl.isTransfer;
    }

    public boolean openFlash() {
        return this.mCallViewModel.getRTC().openTorch();
    }

    /**
     * Removing before posting keeps at most one pending hide, so each call restarts the 10000 ms
     * delay.
     */
    private void autoHideControl() {
        Logger.d("add autoHideControl");
        mHandler.removeCallbacks(mHideRun);
        mHandler.postDelayed(mHideRun, 10000);
    }


    /**
     * Cancels the delayed transfer task if it has not run, unlocks hang-up and stops the countdown
     * tips; exceptions are only logged.
     */
    private void clearTransferTask() {
        try{
            mHandler.removeCallbacks(mTransDelayTask);
            mStateControl.releaseTransfer();
            mStateControl.releaseTips();
        }catch (Exception e){
            Logger.d(e.getMessage());
        }
    }

    /**
     * When the delay ends, controls are hidden in video mode and kept visible in audio mode.
     */
    private Runnable mHideRun = () -> {
        try{
            Logger.d("do auto hide bottom");
            mStateControl.updateBottomControl();
        }catch (Exception e){
            Logger.d(e.getMessage());
        }
    };

    /**
     * Uploads the records under the current order, then shows either the error text or the
     * sent-photos tip.
     */
    private void sendPhotos(MRecordInfo info) {
        getSendImages()
                .sendPhotos(mOrderId, info, (success, error) -> {
                    if (!success)
                        errorTips(error);
                    else successTips(mContext.getString(ResString.hh_av_send_photos_tips));
                });
    }
    /**
     * A null Intent leaves every default in place. Photos are allowed when serviceTypeStatus is
     * empty or "quanke"; without a doctor, canSendPhoto stays false until doLineUpMessage enables
     * it.
     */
    private void parserIntent(Intent intent) {
        if (intent == null) return;
        mOrderId = intent.getStringExtra("ORDER_ID");
        mDoctorInfo = (HHDoctorInfo) intent.getSerializableExtra("DOCTOR");
        isCaller = intent.getIntExtra("SOURCE", 0) == VideoCall.Source.SENDING;
        if(mDoctorInfo != null){
            mStateControl.canSendPhoto = TextUtils.isEmpty(mDoctorInfo.serviceTypeStatus)
                    || TextUtils.equals(mDoctorInfo.serviceTypeStatus, "quanke");
        }
    }

    /**
     * Runs 3 seconds after parserAgentTransfer. An empty department id means the same order moves
     * to another doctor; otherwise a new order is created.
     */
    private Runnable mTransDelayTask = () ->{
        try{
            Logger.d("Run mTransDelayTask", "Run mTransDelayTask");
            showProgress();
            if(TextUtils.isEmpty(mTransferDeptId)) requestDoctorInfo();
            else reCreateOrder();
        }catch (Exception e) {
            Logger.d(e.toString());
        }
    };

    /**
     * 转机构机构，重新创建一个ORDER
     */
    private void reCreateOrder() {
        getCallDataController().reCall(mTransferDeptId, mOrderId, (success, info) -> {
            dismissProgress();
            mTransferDeptId = null;
            if (success) {
                try {
                    checkCallResult();
                }catch (Exception e) {
                    Logger.d(e.getMessage());
                }
            } else {
                errorTips(info);
                doHangupClick(HangupType.HANGUP);
            }
        });
    }
    /**
     * 收到转接消息，请求医生简单信息
     */
    private void requestDoctorInfo() {
        doctorRequest().simpleDetail(mTransferUUID, mOrderId, (success, info) -> {
            dismissProgress();
            if (success) {
                notifyUIDoTransfer();
            } else {
                errorTips(info);
                doHangupClick(HangupType.HANGUP);
            }
        });
    }

    /**
     * Reads the profile that simpleDetail stored in the request object's mData.
     */
    private void notifyUIDoTransfer() {
        HHDoctorInfo info = doctorRequest().mData;
        doReCallDoctor(info, mTransferUUID);
    }

    /**
     * Only messages Transfer marks as transfers act. An audio call first returns to video, then
     * hang-up is locked, the countdown starts, the chat stops, and mTransDelayTask is posted at
     * 3000 ms to match the 3 second countdown.
     */
    private void parserAgentTransfer(String json) {
        try {
            // isTransferPending is true while a transfer is pending, so a second transfer message
            // during the wait is ignored.
            if (this.isTransferPending() || TextUtils.isEmpty(json)) {
                return;
            }
            Transfer transfer = new Transfer(json);
            if (transfer.isTransfer()) {
                if (mStateControl.isInAudio()) {
                    onVideoCmd();
                }
                mTransferUUID = transfer.transUuid;
                mTransferDeptId = transfer.getDeptId();

                mStateControl.startTransfer();
                mCallViewModel.getRTC().stopChat();
                mHandler.postDelayed(mTransDelayTask, 3000);
            }
        }catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    /**
     * Runs 500 ms after an audio switch. With showCamera set it only clears the tips; otherwise it
     * shows the audio-mode tip and enters audio mode.
     */
    private void audioUI() {
        if (mStateControl.showCamera.get()) {
            mStateControl.cameraOk();
        } else {
            successTips(mContext.getString(ResString.hh_av_switch_audio_model));
            mStateControl.changeAudioState();
        }
    }

    /**
     * Ending path: log files are uploaded, the call model's timeout tip is closed, then the host
     * is told the chat finished.
     */
    private void notifyActivity() {
        uploadLogFile();
        mCallViewModel.closeTimeOutTip();
        if(mListener != null) mListener.onChatFinish();
    }

    /**
     * Each log is uploaded only when its path is non-empty, and any exception is swallowed so
     * ending the chat still goes on.
     */
    private void uploadLogFile() {
        try {
            //IM
            String logFilePath = LogFileHelper.getImLogPath();
            if (!TextUtils.isEmpty(logFilePath)) {
                Logger.d("im log path ---->" + logFilePath);
                Log.uploadFile(logFilePath, mOrderId);
            }

            //Video
            String videoLogPath = LogFileHelper.getLogPath(HHDirUtils.getTRTCLogDir(mContext));
            if (!TextUtils.isEmpty(videoLogPath)) {
                Logger.d("video log path --->" + videoLogPath);
                Log.uploadFile(videoLogPath, mOrderId);
            }

        } catch (Exception e) {
            Logger.d("upload file error:exception");
        }
    }

    /**
     * Ignored in audio mode. A tap toggles the controls: hiding cancels the pending auto-hide,
     * showing arms a new one.
     */
    public void touchMainView() {
        try{
            if(mStateControl.isAudio.get()) return;
            mStateControl.hideControl.set(!mStateControl.hideControl.get());
            if(mStateControl.hideControl.get()) {
                mHandler.removeCallbacks(mHideRun);
            } else {
                autoHideControl();
            }
        }catch (Exception e) {
            Logger.d(e.getMessage());
        }

    }

    private void releaseTask() {
        try{
            mHandler.removeCallbacks(mHideRun);
        }catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    /**
     * Stops recording, the timer, the tips, the ringing, the hide task and any pending transfer
     * before releasing the RTC.
     */
    public void release() {
        mRecord.release();
        mStateControl.release();
        getSound().stop();
        releaseTask();
        clearTransferTask();
        mCallViewModel.getRTC().release();
    }

    /**
     * The client gets the order id and doctor uuid only when it is created. Later changes need
     * setOrderId and setTargetUuid, as in doReCallDoctor, or clearing mSignalling, as in the
     * RECALL branch.
     */
    private SignallingClient createSignalling() {
        if (mSignalling == null) {
            mSignalling = new SignallingClient(mContext);
            mSignalling.setOrderId(this.mOrderId);
            mSignalling.setTargetUuid(mDoctorInfo.login.uuid);
        }
        return mSignalling;
    }

    public void initRenders(RenderManager manager) {
        this.mRenders = manager;
    }

    public ChatStateControl getStateControl() {
        return mStateControl;
    }

    // CallVM状态
    public CallViewModel getCallViewModel() {
        return mCallViewModel;
    }

    public MRecordInfo getPhotoInfo() {
        if (mRecord != null) return mRecord.getMRecords();
        return null;
    }

    /**
     * Inner class, so its click listeners and timer callback can reach the outer ChatViewModel;
     * the UI binds to its public observables.
     */
    public class ChatStateControl {
        private HHAvChatTimer mTimer;
        /**
         * Last elapsed millisecond value from the chat timer; doHangupNet reports it.
         */
        private long mChatTime;
        private Timer mTipsTimer;

        public final ObservableBoolean isAudio = new ObservableBoolean();

        public final ObservableBoolean hideControl = new ObservableBoolean();

        public final ObservableBoolean showTips = new ObservableBoolean(false);

        private final ObservableBoolean showCamera = new ObservableBoolean(false);

        public final ObservableBoolean disableHangup = new ObservableBoolean(false);

        public final ObservableBoolean videoIsLoad = new ObservableBoolean(false);
        public final ObservableBoolean showHangupWait = new ObservableBoolean(false);
        /**
         * Set only by doHangupClick; once true, onCmd returns before handling any command.
         */
        private boolean isHangUpClick;
        public final ObservableString mTips = new ObservableString();
        public final ObservableString mVideoTime = new ObservableString();


        public final View.OnClickListener onSwitchCameraClick = v -> onSwitchCamera();
        public final View.OnClickListener onCameraClick = v -> doCameraClick();
        /**
         * Disabling the view stops repeated taps from issuing more hang-ups.
         */
        public final View.OnClickListener onHangupClick = v -> {
            doHangupClick(HangupType.HANGUP);
            v.setEnabled(false);
        };

        /**
         * Guards against a second transfer and makes OTHER_HANGUP wait; startTransfer sets it and
         * releaseTransfer clears it.
         */
        private boolean isTransfer = false;
        private boolean canSendPhoto = false;//设置状态
        boolean isStartChat = false;
        /**
         * The countdown length in seconds, shared by the transfer tips and the initial mSecondsLeft.
         */
        private final int wait = 3;
        private int mSecondsLeft = wait;

        boolean isInAudio() {
            return isAudio.get();
        }

        void startVideoTime() {
            createTimer().start();
        }

        void resumeFromCamera() {
            this.isAudio.set(false);
            showCamera.set(false);
            hideControl.set(false);
        }

        public boolean showSendPhotos(){
            return canSendPhoto;
        }

        void updateBottomControl() {
            if(isAudio.get()) {
                hideControl.set(false);
            } else {
                hideControl.set(true);
            }
        }

        /**
         * showCamera stays true in audio mode, so a repeated audio switch reaches cameraOk and
         * does not repeat the tip until resumeFromCamera clears it.
         */
        void changeAudioState() {
            isAudio.set(true);
            hideControl.set(false);
            showCamera.set(true);
        }

        void cameraOk() {
            mTips.set("");
            showTips.set(false);
        }

        /**
         * Locks the hang-up button and marks the video as not loaded while the countdown runs.
         */
        void startTransfer() {
            this.isTransfer = true;
            disableHangup.set(true);
            videoIsLoad.set(false);
            showTips();
        }

        void releaseTransfer() {
            this.isTransfer = false;
            disableHangup.set(false);
            showHangupWait.set(false);
        }

        /**
         * releaseTips cancels any earlier countdown and resets mSecondsLeft to 3 before the new one
         * starts. Timer(true) runs on a daemon thread, so mTips is updated off the main thread;
         * the ticks and releaseTips hold this control's lock, so the timer and count stay whole.
         */
        private synchronized void showTips() {
            releaseTips();
            showTips.set(true);
            mTipsTimer = new Timer(true);
            // Example: ticks at 0, 1 and 2 s show 3, 2 and 1; at 3 s the count is 0, so the timer
            // is cancelled and the tip hidden.
            TimerTask countdown = new TimerTask() {
                @Override
                public void run() {
                    synchronized (ChatStateControl.this) {
                        if(mSecondsLeft <= 0) {
                            releaseTips();
                            return;
                        }
                        mTips.set(mSecondsLeft + "秒后将为你转呼");
                        mSecondsLeft--;
                    }
                }
            };
            mTipsTimer.schedule(countdown, 0, 1000);
        }

        private synchronized void releaseTips() {
            if(mTipsTimer != null) {
                mTipsTimer.cancel();
                mTipsTimer = null;
            }
            showTips.set(false);
            mSecondsLeft = wait;
        }

        /**
         * createTimer may build a timer just to stop it; nulling it makes the next start use a
         * fresh instance.
         */
        void release() {
            createTimer().stop();
            mTimer = null;
            releaseTips();
        }

        /**
         * Stops the elapsed-time display so a re-call starts counting from a new timer run.
         */
        void clearChatState() {
            mStateControl.isStartChat = false;
            createTimer().stop();
        }

        /**
         * The callback stores each tick for the hang-up report and formats it for mVideoTime;
         * onHeart does nothing.
         */
        private HHAvChatTimer createTimer(){
            if(mTimer == null){
                mTimer = new HHAvChatTimer(new HHAvChatTimer.OnTimer() {
                    @Override
                    public void onTimer(long millis) {
                        mChatTime = millis;
                        mVideoTime.set(HHDateUtils.formatTimeFromLong(millis));
                    }

                    @Override
                    public void onHeart() {

                    }
                });
            }
            return mTimer;
        }
    }

    @Override
    public void onCmd(String cmd, String sender) {
        if(mStateControl.isHangUpClick) return;
        switch (cmd) {
            case "SWITCH_TO_VIDEO": {
                onVideoCmd();
                break;
            }
            case "SWITCH_TO_AUDIO": {
                switch2Audio();
                break;
            }

            case "ACCEPT": {
                Logger.d("get doctor accept cmd");
                if (!isCaller) {
                    updateStatus();
                }
                doAccept(null);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onUserEnterRoom(String uid) {
        this.mCallViewModel.getRTC().startRemoteRender(uid, this.mRenders.getRemoteRender());
        onLog("video_record", Maps.of(ACTION, "doctor_join_rom", "userId", TextUtils.isEmpty(uid) ? "" : uid));
    }

    @Override
    public void onFinishVideo(HangupType type, String uid) {
        switch (type) {
            // Ends the screen without any network report.
            case LOCAL_PHONE: {
                onLog("phone_call", null);
                notifyActivity();
                errorTips(ResString.hp_local_phone_call);
                break;
            }
            // A hang-up from another user is ignored; during a transfer the screen only shows the
            // wait state, because the transferred call is still coming.
            case OTHER_HANGUP: {
                if(!isFromSameDoctor(uid)) {
                    Logger.d("get hangup callback ,but not same people");
                    return;
                }
                // 此处判断是否接收到转机构通知
                if (isTransferPending()) {
                    mStateControl.showHangupWait.set(true);
                    return;
                }
                doHangupClick(HangupType.HANGUP);
                break;
            }

            // Reports the interrupt with the elapsed chat time and finishes.
            case HANGUP: {
                successTips(mContext.getString(ResString.hh_av_broke));
                doHangupNet();
                break;
            }

            case BUSY: {
                errorTips(ResString.hh_av_calling_busy);
                doCancelResult(type);
                break;
            }
            case CANCEL_LINE_UP: {
                errorTips(ResString.hh_av_cancel);
                doCancelResult(type);
                break;
            }
            case REFUSE: {
                doCancelResult(type);
                break;
            }

            // CANCEL also cancels the signalling invite before sending the report.
            case CANCEL: {
                errorTips(ResString.hh_av_cancel);
                createSignalling().cancel();
                doCancelResult(type);
                break;
            }

            case CALL_TIME_OUT: {
                doCancelResult(type);
                break;
            }
            // When the call data already holds a new order, that doctor is called. Otherwise the
            // screen goes back to the queue with the same reset as doReCallDoctor.
            case RECALL: {
                Logger.d("only exit room");
                if(getCallDataController().haveData()){
                    startCallDoctor();
                    break;
                }

                //如果没有拿到RECALL ORDER，则继续去排队,同时关闭订单显示
                updateOrderId();
                mCallViewModel.getLineUp().set(true);
                //更新TRTC控制状态
                mStateControl.releaseTransfer();
                mStateControl.clearChatState();//清除状态
                mStateControl.isStartChat = false;
                //更新呼叫DC状态
                //更新timer
                mCallViewModel.changeSend();
                mCallViewModel.getRTC().clearRemoteView();
                mCallViewModel.getRTC().stopChat();
                playCallSound();
                // Dropping the client makes the next createSignalling build one with the order and
                // doctor of the next queue result.
                mSignalling = null;
                mListener.onReLineUp();
                break;
            }

            default : {
                notifyActivity();
                break;
            }
        }
    }

    @Override
    public void onLog(String type, HashMap<String, Object> data) {
        if(!TextUtils.isEmpty(type))
            Log.sendLog(mContext, mOrderId, type, data);
    }

    @Override
    public void onRenderConnect() {
        mStateControl.videoIsLoad.set(true);
        onLog("video_record", Maps.of(ACTION, "doctor_first_video"));
    }

    @Override
    public void onFail(long code) {
        String reason = mContext.getString(ResString.hh_av_chat_fail_code, code);
        errorTips(reason);
        doHangupClick(HangupType.FAIL);
        if(mStateControl.isStartChat){
            doHangupNet();
        }else {
            doSendWhenFail(reason);
            notifyActivity();
        }
    }

    @Override
    public void onCallSuccess() {
        onLog("video_record",  Maps.of(ACTION, "加入房间成功"));
    }

    /**
     * Reports the accept for the current order; both callbacks are null and any exception is only
     * logged.
     */
    private void updateStatus() {
        try {
            UpdateAVStatus.accept(mContext, mOrderId, null, null);
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    @Override
    public void onUserAccept(String userId) {
        mStateControl.videoIsLoad.set(true);
        doAccept(userId);
    }

    public void addListener(OnChatListener listener) {
        mListener = listener;
    }

    /**
     * Video is resumed before the result goes to the record helper, which may then call back into
     * sendPhotos.
     */
    public void onActivityResult(int request, int result, Intent data) {
        resumeFromCamera();
        if(mRecord != null) mRecord.onPhotos(request, result, data);
    }
}
