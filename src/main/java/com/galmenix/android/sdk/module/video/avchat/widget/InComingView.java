/*
 * Renders the call screen of an audio/video consultation from a CallViewModel, using one of two
 * layouts inflated together: a doctor layout with queue ("line up") artwork and tips, or an expert
 * layout. bindData picks the layout by expertCall(). It then fills name and icon through Glide,
 * hands the view model's click listeners to the buttons, and registers observers that update the
 * status text and the queue visibility. The wait animations started while binding are stopped by
 * stop() or release(). update() only works once bindData has stored the view model.
 */
package com.galmenix.android.sdk.module.video.avchat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmenix.android.sdk.DrawableIds;
import com.galmenix.android.sdk.LayoutIds;
import com.galmenix.android.sdk.ResId;
import com.galmenix.android.sdk.ResString;
import com.galmenix.android.sdk.module.video.avchat.viewModel.CallViewModel;
import com.galmenix.android.sdk.uikit.utils.DeviceUtils;
import com.xj.health.common.uikit.widget.WaitView;
import com.orhanobut.logger.Logger;

public class InComingView extends FrameLayout {

    private TextView mCallDesText;
    private View mCallingView;
    private WaitView mWaitView;
    private ImageView mLineUpImage;
    private TextView mDoctorNameText;
    private ImageView mDoctorIcon;
    private Button mCancelBtn;
    private Button mRefuseBtn;
    private Button mAcceptBtn;
    private TextView mLineUpTips;
    /**
     * Set only by bindData, after binding has finished; read by getViewModel and update.
     */
    private CallViewModel mVM;

    /**
     * Root of the regular doctor layout; bindExpertInfo hides it when an expert call is bound.
     */
    private View mDoctorCallingView;
    private ImageView mExpertIcon;
    private TextView mExpertName;
    private Button mExpertRefuseBtn;
    private Button mExpertAcceptBtn;
    /**
     * Root of the expert layout, made visible only by bindExpertInfo.
     */
    private View mExpertCallingView;
    private WaitView mExpertWaitView;

    public InComingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflates into this FrameLayout itself, so the findViewById calls that follow search its
        // newly inflated children.
        inflate(getContext(), LayoutIds.hh_av_incoming_layout, this);
        doInitWidget();
    }

    private void doInitWidget() {
        mCallDesText = findViewById(ResId.des);
        mWaitView = findViewById(ResId.wait);
        mLineUpImage = findViewById(ResId.lineup_ad);
        mDoctorNameText = findViewById(ResId.name);
        mDoctorIcon = findViewById(ResId.icon);
        mCancelBtn = findViewById(ResId.cancel);
        mRefuseBtn = findViewById(ResId.refuse);
        mAcceptBtn = findViewById(ResId.accept);
        mLineUpTips = findViewById(ResId.lineup_tips);
        mCallingView = findViewById(ResId.calling_bottom);
        mDoctorCallingView = findViewById(ResId.doctor_layout);
        initExpertWidget();
        // On tablets the doctor icon is shown whole with CENTER_INSIDE instead of the layout's
        // scaling.
        if (DeviceUtils.isPad(getContext())) {
            mDoctorIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    private void initExpertWidget() {
        mExpertCallingView = findViewById(ResId.expert_layout);
        mExpertIcon = findViewById(ResId.expert_icon);
        mExpertName = findViewById(ResId.expert_name);
        mExpertRefuseBtn = findViewById(ResId.expert_refuse);
        mExpertAcceptBtn = findViewById(ResId.expert_accept);
        mExpertWaitView = findViewById(ResId.expert_wait);
    }

    public void bindData(CallViewModel callVM) {
        // The view model is stored only after binding, so calling bindUI directly binds the views
        // but leaves getViewModel() null and update() without effect.
        bindUI(callVM);
        mVM = callVM;
    }

    public void bindUI(CallViewModel callVM) {
        // Any exception thrown while binding is only logged, so a failure leaves the views partly
        // bound.
        try {
            if (callVM.expertCall()) {
                bindExpertInfo(callVM);
            } else {
                bindDoctorInfo(callVM);
            }

            // When isCalled reports true, the status text switches to the waiting-for-accept
            // string; false leaves it unchanged.
            callVM.isCalled.addObservable(called -> {
                if (called) {
                    callingUI();
                }
            });
            // Empty or null queue info is ignored, so the previous tip text stays on screen.
            callVM.mWaitInfo.addObservable(info -> {
                if (!TextUtils.isEmpty(info)) mLineUpTips.setText(info);
            });
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    private void bindDoctorInfo(CallViewModel callVM) {
        setDoctorInfo(callVM);
        // isSend() selects the outgoing wording (waiting to connect) or the incoming accept hint;
        // the same flag later decides which buttons show.
        mCallDesText.setText(callVM.isSend() ? ResString.hh_av_waiting_connect : ResString.hh_av_accept_show_hint);
        mWaitView.start();
        if (callVM.isLineUp()) {
            mLineUpImage.setVisibility(VISIBLE);
            if (DeviceUtils.isPad(getContext())) {
                mLineUpImage.setImageResource(DrawableIds.hp_line_up_image_for_pad);
            } else {
                mLineUpImage.setImageResource(DrawableIds.hp_line_up_image);
            }
            mLineUpTips.setVisibility(VISIBLE);
        }

        mCancelBtn.setOnClickListener(callVM.mCancelClick);
        mRefuseBtn.setOnClickListener(callVM.mRefuseClick);
        mAcceptBtn.setOnClickListener(callVM.mAcceptClick);
        // Later queue changes go to updateLineupState, which can hide the queue artwork shown
        // above and bring the doctor name back.
        callVM.getLineUp().addObservable(this::updateLineupState);
        // An outgoing call (isSend true) hides the accept/refuse bar and shows only cancel; an
        // incoming call does the opposite.
        mCallingView.setVisibility(callVM.isSend() ? GONE : VISIBLE);
        mCancelBtn.setVisibility(callVM.isSend() ? VISIBLE : GONE);
    }

    private void bindExpertInfo(CallViewModel callVM) {
        // Same icon URL, name and click listeners as the doctor layout, but on the expert widgets,
        // and with no cancel button.
        Glide.with(getContext())
                .load(callVM.getDoctorIcon())
                .apply(new RequestOptions().placeholder(defaultLoading()))
                .into(mExpertIcon);
        mExpertName.setText(callVM.getDoctorName());
        mExpertRefuseBtn.setOnClickListener(callVM.mRefuseClick);
        mExpertAcceptBtn.setOnClickListener(callVM.mAcceptClick);
        mExpertWaitView.start();
        mExpertCallingView.setVisibility(VISIBLE);
        mDoctorCallingView.setVisibility(GONE);
    }

    /**
     * Placeholder drawable shown while Glide loads an icon: the pad variant on tablets, the phone
     * one otherwise.
     */
    private int defaultLoading() {
        if (DeviceUtils.isPad(getContext())) {
            return DrawableIds.hp_call_default_loading_for_pad;
        }
        return DrawableIds.hp_call_default_loading;
    }

    public void callingUI() {
        // Skips the update when the layout has no description view.
        if (mCallDesText != null)
            mCallDesText.setText(ResString.hh_av_waiting_accept);
    }

    /**
     * Switches an incoming screen to the outgoing arrangement: accept/refuse bar hidden, cancel
     * shown; the status text is left as it is.
     */
    public void change2CallUI() {
        mCallingView.setVisibility(GONE);
        mCancelBtn.setVisibility(VISIBLE);
    }

    public CallViewModel getViewModel() {
        return mVM;
    }

    public void release() {
        stop();
    }

    /**
     * Refreshes the icon and name of the layout shown: the expert's in expert mode.
     */
    public void setDoctorInfo(CallViewModel viewModel) {
        Glide.with(getContext())
                .load(viewModel.getDoctorIcon())
                .apply(new RequestOptions().placeholder(defaultLoading()))
                .into(viewModel.expertCall() ? mExpertIcon : mDoctorIcon);
        (viewModel.expertCall() ? mExpertName : mDoctorNameText).setText(viewModel.getDoctorName());
    }

    /**
     * Same visibility result as updateLineupState(true), and also picks the tablet or phone queue
     * artwork.
     */
    public void showLineUpUI() {
        mLineUpTips.setVisibility(VISIBLE);
        mLineUpImage.setVisibility(VISIBLE);
        mDoctorNameText.setVisibility(GONE);
        if (DeviceUtils.isPad(getContext())) {
            mLineUpImage.setImageResource(DrawableIds.hp_line_up_image_for_pad);
        } else {
            mLineUpImage.setImageResource(DrawableIds.hp_line_up_image);
        }
    }

    public void startWaitView() {
        try {
            if (mWaitView != null) mWaitView.start();
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    /**
     * Stops both wait animations, since either layout may have been bound; errors are only logged.
     */
    public void stop() {
        try {
            if (mWaitView != null) mWaitView.stop();
            if (mExpertWaitView != null) mExpertWaitView.stop();
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    /**
     * Re-reads icon and name from the stored view model; does nothing before bindData.
     */
    public void update() {
        CallViewModel vm = getViewModel();
        if (vm != null) {
            setDoctorInfo(vm);
        }
    }

    public void updateLineupState(boolean isLineUp) {
        Logger.d("updateLineupState ---->flag=" + isLineUp);
        mLineUpTips.setVisibility(isLineUp ? VISIBLE : GONE);
        mLineUpImage.setVisibility(isLineUp ? VISIBLE : GONE);
        // Name and queue display exclude each other: while queued, the doctor name gives way to
        // the queue tips and artwork.
        mDoctorNameText.setVisibility(isLineUp ? GONE : VISIBLE);
    }
}
