/*
 * Builds and drives the waiting-room screen shown while a call waits in the queue for a doctor.
 * Queue numbers and tips can arrive before the view exists. In that case they are kept in fields
 * and applied by initData once getCallingContent creates the view. When the view already exists,
 * they are posted straight to it. Cancel and change-doctor taps are debounced, then handed to
 * popups provided by CallViewModel.
 */
package com.galmenix.android.sdk.module.video.viewModel.calling;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmenix.android.sdk.model.HHCallInfo;
import com.galmenix.android.sdk.module.video.widget.calling.WaitingRoomView;
import com.galmenix.android.sdk.uikit.utils.HHDeviceHelper;
import com.galmenix.android.sdk.uikit.utils.HHUIUtils;
import com.orhanobut.logger.Logger;

public class WaitingViewModel extends CallViewModel{
    private HHCallInfo mDoctorInfo;
    private String tips = null;
    private WaitingRoomView mWaitingRoomView;
    private int size;
    private int min;

    private Runnable showChangeDoctor = new Runnable() {
        @Override
        public void run() {
            if (mWaitingRoomView != null)mWaitingRoomView.showChangeDoctorBtn();
        }
    };

    public WaitingViewModel(Context context, HHCallInfo data) {
        super(context);
        mDoctorInfo = data;
    }

    @Override
    public void initBundle(Bundle bundle) {}

    @Override
    public void updateTips(String tips){
        if(mWaitingRoomView != null){
            setTips(tips);
        }else{
            // Kept until getCallingContent builds the view, when initData applies it; only the
            // latest tip is held.
            this.tips = tips;
        }
    }

    private void setTips(final String tips){
        if(mWaitingRoomView == null)return;
        // Posting routes the label change through the view's message queue, so callers on other
        // threads do not touch the view directly.
        mWaitingRoomView.post(new Runnable() {
            @Override
            public void run() {
                mWaitingRoomView.setTip(tips);
            }
        });
    }

    @Override
    public void release() {
        clearListener();
    }

    @Override
    public ImageView getDoctorAdView() {
        if (mWaitingRoomView != null) return mWaitingRoomView.getDoctorIcon();
        return null;
    }

    @Override
    public View getCallingContent() {
        Logger.e("get Waiting call view");
        // Each call builds a fresh view and replaces mWaitingRoomView, so later updates and
        // getDoctorAdView go to the newest one.
        mWaitingRoomView = new WaitingRoomView(mContext);
        mWaitingRoomView.setCancleListener(v -> doCancelWaitClick());
        mWaitingRoomView.setChangeDoctorListener(v -> doChangeDoctorClick());
        initData();
        return mWaitingRoomView;
    }

    public void setQueueSize(int size, int min) {
        if(mWaitingRoomView != null){
            setQueueInfo(size, min);
        }else{
            // Buffered for initData; a second call before the view exists overwrites the earlier
            // pair.
            this.size = size;
            this.min = min;
        }
    }

    private void setQueueInfo(final int size, final int min) {
        if(mWaitingRoomView == null)return;
        mWaitingRoomView.post(new Runnable() {
            @Override
            public void run() {
                mWaitingRoomView.setNum(size, min);
            }
        });
    }

    private void initData() {
        if (mDoctorInfo != null && mWaitingRoomView != null) {
            mWaitingRoomView.setDoctorName(mDoctorInfo.doctorName);
            ImageView doctorIcon = mWaitingRoomView.getDoctorIcon();
            if (doctorIcon != null) {
                // Only tablets in landscape switch to CENTER_INSIDE, so the whole photo fits;
                // other devices keep the view's own scale type.
                if (HHDeviceHelper.isTablet(mContext)
                        && mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    doctorIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
                // Glide shows defaultLoading() as the placeholder while photoUrl loads.
                Glide.with(mContext)
                        .load(mDoctorInfo.photoUrl)
                        .apply(new RequestOptions()
                                .placeholder(defaultLoading())).into(doctorIcon);
            }
        }

        // Zero in both fields means nothing was buffered. For example, setQueueSize(3, 5) before
        // the view exists is posted here, then both fields reset so a view built later does not
        // replay it. The tips field is not cleared and is reapplied on every new view.
        if (size > 0 || min > 0) {
            setQueueInfo(size, min);
            size = 0;
            min = 0;
        }

        if(tips != null){
            setTips(tips);
        }
    }

    private void doCancelWaitClick() {
        // Drops rapid repeat taps so the popup opens once.
        if (HHUIUtils.isFastClick()) return;
        canclePop();
    }

    private void doChangeDoctorClick(){
        if(HHUIUtils.isFastClick()) return;
        showChangeDoctorPop();
    }

    @Override
    public void stopUI() {

    }

    @Override
    public void initCallView() {

    }
}
