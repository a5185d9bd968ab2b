package com.galmenix.android.sdk.module.video.viewModel.calling;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.model.HHCallInfo;
import com.galmenix.android.sdk.module.video.widget.calling.ExpertCallView;
import com.galmenix.android.sdk.uikit.utils.HHDeviceHelper;
import com.galmenix.android.sdk.uikit.utils.HHUIUtils;
import com.orhanobut.logger.Logger;

public class ExpertCallViewModel extends CallViewModel {
    private HHCallInfo mExpertInfo;
    private ExpertCallView mExpertView;

    ExpertCallViewModel(Context context, HHCallInfo info) {
        super(context);
        this.mExpertInfo = info;
    }

    @Override
    public void initBundle(Bundle bundle) {
    }

    @Override
    public void updateTips(String tips) {
    }

    @Override
    public void initCallView() {
        if (mExpertInfo == null || mExpertView == null) {
            return;
        }
        TextView textView = mExpertView.getExpertName();
        if (textView != null && !TextUtils.isEmpty(mExpertInfo.doctorName)) {
            textView.setText(mExpertInfo.doctorName);
        }
        ImageView icon = mExpertView.getExpertIcon();
        if (icon != null) {
            if (HHDeviceHelper.isTablet(mContext) && mContext.getResources().getConfiguration().orientation == Configuration
                    .ORIENTATION_LANDSCAPE) {
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            Glide.with(mContext).load(mExpertInfo.photoUrl).apply(new RequestOptions().placeholder(R.drawable
                    .hh_chat_default_icon)).into(icon);
        }
    }

    @Override
    public void release() {
        clearListener();
        if (mExpertView != null) {
            mExpertView.stopWait();
        }
    }

    @Override
    public View getCallingContent() {
        mExpertView = new ExpertCallView(mContext);
        doBindUI();
        return mExpertView;
    }

    private void doBindUI() {
        try {
            mExpertView.addAcceptClick(view -> {
                if (HHUIUtils.isFastClick()) {
                    return;
                }
                if (null != mListener) {
                    mListener.onAcceptClick();
                }
            });
            mExpertView.addRefuseClick(view -> {
                if (HHUIUtils.isFastClick()) {
                    return;
                }
                if (null != mListener) {
                    mListener.onRefuseClick();
                }
            });
            initCallView();
            mExpertView.startWait();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public ImageView getDoctorAdView() {
        return null;
    }

    @Override
    public void stopUI() {
        if (mExpertView != null) {
            mExpertView.stopWait();
        }
    }
}
