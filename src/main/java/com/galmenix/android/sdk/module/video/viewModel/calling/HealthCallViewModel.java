package com.galmenix.android.sdk.module.video.viewModel.calling;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.galmenix.android.sdk.model.HHCallInfo;
import com.galmenix.android.sdk.module.video.comment.DataFormatUtil;
import com.galmenix.android.sdk.module.video.widget.health.HealthManagerView;
import com.galmenix.android.sdk.uikit.utils.HHUIUtils;
import com.orhanobut.logger.Logger;

public class HealthCallViewModel extends CallViewModel {
    private HHCallInfo mDoctorInfo;
    private HealthManagerView mHealthInCallView;
    private String tips = null;
    private long countDownTime = 0;
    private Handler mHandler = new Handler();
    private String beginTime = null;

    public HealthCallViewModel(Context context, HHCallInfo info) {
        super(context);
        this.mDoctorInfo = info;
    }

    @Override
    public void initBundle(Bundle bundle) {
        beginTime = bundle.getString("hh_video_health_begin_time");
        beginCountDownTime(beginTime);
        Logger.i("Health countDown getBeginTime - " + beginTime);
    }

    @Override
    public void updateTips(String tips) {
        if (mHealthInCallView != null) {
            setTips(tips);
        } else {
            this.tips = tips;
        }
    }

    private void setTips(final String tips) {
        if (mHealthInCallView == null) {
            return;
        }
        mHealthInCallView.post(new Runnable() {
            @Override
            public void run() {
                mHealthInCallView.setTip(tips);
            }
        });
    }

    @Override
    public void initCallView() {
    }

    @Override
    public void release() {
        clearListener();
        stopCountDown();
    }

    private void stopCountDown() {
        countDownTime = 0;
        mHandler.removeCallbacks(countDown);
    }

    @Override
    public View getCallingContent() {
        Logger.e("get health Waiting call view");
        mHealthInCallView = new HealthManagerView(mContext);
        mHealthInCallView.setHangupListener(view -> doCancelWaitClick());
        initData();
        return mHealthInCallView;
    }

    private void initData() {
        if (tips != null) {
            setTips(tips);
        }
    }

    public void beginCountDownTime(String beginTime) {
        countDownTime = DataFormatUtil.simpleParseTime(beginTime);
        Logger.i("Health CountDown begin time - " + beginTime);
        mHandler.post(countDown);
    }

    Runnable countDown = new Runnable() {
        public void run() {
            Logger.i("Health CountDown runnable - " + countDownTime);
            if (mHealthInCallView != null) {
                mHealthInCallView.setCountDown(countDownTime);
            }
            if (countDownTime > 0 && countDownTime - System.currentTimeMillis() > 0) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private void doCancelWaitClick() {
        if (HHUIUtils.isFastClick()) {
            return;
        }
        if (null != mListener) {
            mListener.onCancelClick("用户健康管理取消等待");
        }
    }

    @Override
    public ImageView getDoctorAdView() {
        return null;
    }

    @Override
    public void stopUI() {
    }
}
