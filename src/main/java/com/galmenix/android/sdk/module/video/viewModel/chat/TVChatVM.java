/*
 * Drives the TV call screen's controller view: it builds the view on demand, fetches and shows a
 * QR code for the current order when connecting, retries failed fetches on the main thread, and
 * turns on live translation when remote config allows it. The controller view must first be
 * obtained through getControllerView; until then the QR result, the translate checks and release
 * cannot reach it. When the call is finishing, a call that has run long enough and was not started
 * by a scan shows a QR dialog before the video ends.
 */
package com.galmenix.android.sdk.module.video.viewModel.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.remoteConfig.RemoteData;
import com.galmenix.android.sdk.module.remoteConfig.TranslateConfigBean;
import com.galmenix.android.sdk.module.uploader.QrUploadDC;
import com.galmenix.android.sdk.module.video.rtc.RTCCreate;
import com.galmenix.android.sdk.module.video.widget.chat.ChatControllerView;
import com.galmenix.android.sdk.module.video.widget.chat.TVFinishDialog;
import com.galmenix.android.sdk.module.video.widget.chat.TvControllerView;
import com.galmenix.android.sdk.module.video.widget.chat.snapshot.HHCustomCameraView;
import com.orhanobut.logger.Logger;

public class TVChatVM extends ChatViewModel{
    private TvControllerView mTvControllerView;
    /**
     * Bound to the main looper, so retried QR requests run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts scheduled QR retries. Nothing in this class resets it, so the cap covers the whole
     * lifetime of the view model.
     */
    int retryCount = 0;
    private long SHOW_QR_TIME = 60 * 1000;
    QrUploadDC mQrDC;

    public TVChatVM(Context context) {
        super(context);
        mQrDC = new QrUploadDC(context);
    }

    /**
     * Creates the view once and caches it, so the hangup listener and the expert-call hiding are
     * set up only on the first call. A later change to isExpertCall has no effect on the cached
     * view.
     */
    public ChatControllerView getControllerView(){
        if(mTvControllerView != null) return mTvControllerView;
        mTvControllerView = new TvControllerView(mContext, this);
        mTvControllerView.setHangupClickListener(v -> doHangupClick());

        if(isExpertCall) {
            mTvControllerView.hideExpertCallWidgets();
        }
        return mTvControllerView;
    }

    @Override
    public HHCustomCameraView getSnapShotControllerView() {
        return null;
    }

    private boolean onTouchScreen(){
        if(mTvControllerView != null){
            mTvControllerView.bringToFront();
            mTvControllerView.switchControllerView();
            refreshHideController();
        }
        return false;
    }

    @Override
    public void connect(){
        refreshQrCode();
    }

    public void updateVideoTime(String time) {
        if(mTvControllerView != null){
            mTvControllerView.updateVideoTime(time);
        }
    }

    protected void hideController(){
        if(mTvControllerView != null){
            mTvControllerView.hideControllerView();
        }
    }

    /**
     * With no listener there is no order id yet, so the fetch is retried later. A failed fetch
     * also retries, but a successful fetch with an empty codeUrl shows nothing and does not retry.
     */
    private void refreshQrCode(){
        if(mListener == null){
            retryQrCode();
        }else {
            mQrDC.get(mListener.getOrderId(), (success, message) -> {
                if (success) {
                    if (mQrDC.mData != null && !TextUtils.isEmpty(mQrDC.mData.codeUrl)) {
                        if (mTvControllerView != null) {
                            mTvControllerView.showQrCode(mQrDC.mData.codeUrl);
                        }
                    }
                } else {
                    retryQrCode();
                }
            });
        }
    }

    // Retries loading the QR code every 5 seconds, a limited number of times.
    private void retryQrCode(){
        // The check runs before the increment, so counts 0 through 5 each schedule a retry: at
        // most six retries, 5000 ms apart.
        if(retryCount > 5) return;
        retryCount++;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshQrCode();
            }
        }, 5000);
    }

    public void switchHangupClickable(boolean clickable) {
        if(mTvControllerView != null){
            mTvControllerView.switchHangupButton(clickable);
        }
    }

    @Override
    public void updateConfigWithRemote() {
        checkTranslateConfig(false);
    }

    /**
     * Controls the translation toggle. isOpen false shows the toggle. isOpen true switches
     * translation on directly. Nothing happens until the controller view exists.
     */
    private void checkTranslateConfig(boolean isOpen) {
        if(mTvControllerView == null) return;
        RemoteData.getTranslateConfig(mContext, new RemoteData.TranslateConfigListener() {
            @Override
            public void onSuccess(TranslateConfigBean bean) {
                boolean isSupportTranslate = bean != null && bean.languageList != null && !bean.languageList.isEmpty();
                // All three must hold: a non-empty language list, createRTC returning null for
                // this context, and the showTranslate flag. If any fails on success, the view is
                // left unchanged.
                if (isSupportTranslate && RTCCreate.createRTC(mContext, null) == null && HHConfig.showTranslate) {
                    if (isOpen) {
                        translateOn();
                    } else {
                        mTvControllerView.showTranslateView(true);
                    }
                }
            }

            @Override
            public void onError(String message) {
                // A config error hides the translate view, whether the check was opening
                // translation or only offering it.
                mTvControllerView.showTranslateView(false);
                Logger.e("Get translate config error: " + message);
            }
        });
    }

    @Override
    public void onInChat() {
        super.onInChat();
        // Runs after the base in-chat handling, so translation is switched on only once the chat
        // is live.
        checkTranslateConfig(true);
    }

    private void translateOn() {
        // Posted through the view's own queue with a 200 ms delay. The listener is checked again
        // at run time because it may have been cleared by release in the meantime.
        mTvControllerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mListener != null) mListener.onTranslateOn();
            }
        }, 200);
    }

    /**
     * The base release runs first. Any exception from the cleanup is dropped, including the one
     * thrown when the controller view was never created.
     */
    public void release(){
        super.release();
        try {
            clearListener();
            mTvControllerView.releaseUI();
        }catch (Exception ignore){}
    }

    @Override
    public boolean finishNext() {
        // SHOW_QR_TIME is 60 * 1000 = 60000, compared with getChatTime(). Returning true skips
        // super.finishNext(), and the video is finished from the dialog callback instead.
        if(HHConfig.isShowTVQr()
                && callNeedShowDialog()
                && mListener != null
                && mListener.isStartChat() &&
                mListener.getChatTime() >= SHOW_QR_TIME){
            showTVQRDialog();
            return true;
        }
        return super.finishNext();
    }

    /**
     * With no listener this returns true. Otherwise a scan-started call suppresses the dialog.
     */
    private boolean callNeedShowDialog(){
        if(mListener != null){
            Logger.i("TVChatVM isScanCall - " + mListener.getIsScanCall());
            return !mListener.getIsScanCall();
        }
        return true;
    }

    private void showTVQRDialog(){
        // Finishing the video is deferred to the dialog callback, which does nothing if the
        // listener is gone by then.
        TVFinishDialog.alert(mContext, () -> {
            if(mListener != null){
                mListener.doFinishVideo();
            }
        });
    }
}
