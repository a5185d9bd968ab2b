/*
 * Runs the tablet call screen's controller view. It builds the view lazily, lets taps toggle it
 * when sound is enabled, and asks once, on connect, for the order's QR code to show. Unlike the TV
 * model it makes a single QR request with no retry, leaves finishNext to the base class and
 * ignores remote config updates.
 */
package com.galmenix.android.sdk.module.video.viewModel.chat;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.uploader.QrUploadDC;
import com.galmenix.android.sdk.module.video.widget.chat.ChatControllerView;
import com.galmenix.android.sdk.module.video.widget.chat.TabletControllerView;
import com.galmenix.android.sdk.module.video.widget.chat.snapshot.HHCustomCameraView;

public class TabletChatVM extends ChatViewModel{
    private TabletControllerView mTabletControllerView;
    QrUploadDC mQrDC;

    public TabletChatVM(Context context) {
        super(context);
        mQrDC = new QrUploadDC(context);
    }

    /**
     * Creates and caches the view on first use, so the touch listener and expert-call hiding
     * depend on the settings at that moment.
     */
    public ChatControllerView getControllerView(){
        if(mTabletControllerView != null) return mTabletControllerView;
        mTabletControllerView = new TabletControllerView(mContext, this);
        mTabletControllerView.setHangupClickListener(v -> doHangupClick());

        if(HHConfig.isSound()) {
            // onTouchScreen returns false, so a tap toggles the controller without consuming the
            // touch event.
            mTabletControllerView.setOnTouchListener((v, event) -> onTouchScreen());
        }
        if(isExpertCall) {
            mTabletControllerView.hideExpertCallWidgets();
        }
        return mTabletControllerView;
    }

    @Override
    public HHCustomCameraView getSnapShotControllerView() {
        return null;
    }

    @Override
    public void updateConfigWithRemote() {
    }

    @Override
    public void connect(){
        // Only shows the QR code. A missing listener or a failed request leaves the QR area empty.
        refreshQrCode();
    }

    public void updateVideoTime(String time) {
        if(mTabletControllerView != null){
            mTabletControllerView.updateVideoTime(time);
        }
    }

    protected void hideController(){
        if(mTabletControllerView != null){
            mTabletControllerView.hideControllerView();
        }
    }

    private void refreshQrCode(){
        if(mListener == null) return;
        mQrDC.get(mListener.getOrderId(), (success, message) -> {
            if(success) {
                // A successful response with no data or an empty codeUrl is ignored, as is a
                // result that arrives before the view exists.
                if(mQrDC.mData != null && !TextUtils.isEmpty(mQrDC.mData.codeUrl)){
                    if(mTabletControllerView != null){
                        mTabletControllerView.showQrCode(mQrDC.mData.codeUrl);
                    }
                }
            }
        });
    }

    private boolean onTouchScreen(){
        if(mTabletControllerView != null){
            mTabletControllerView.bringToFront();
            mTabletControllerView.switchControllerView();
            refreshHideController();
        }
        return false;
    }

    public void switchHangupClickable(boolean clickable) {
        if(mTabletControllerView != null){
            mTabletControllerView.switchHangupButton(clickable);
        }
    }

    /**
     * The base release runs first. Any cleanup exception is dropped, including the one thrown when
     * getControllerView was never called.
     */
    public void release(){
        super.release();
        try {
            clearListener();
            mTabletControllerView.releaseUI();
        }catch (Exception ignore){}
    }
}
