/*
 * Builds the TV-style call controller: it picks one of two layouts from the remote TV config,
 * inflates it, wires the job button and caches the QR, watermark, video-container and translate
 * views. It then sizes the QR image, rescales label text and fills the slogan, reading HHConfig
 * statics as it goes. Afterwards callers can show a QR image from a URL, show or hide the
 * translate panel, or hide the expert-call widgets. The inherited mInfoProvider and
 * mCertificateUrl are used by the job button to show a certificate.
 */
package com.galmenix.android.sdk.module.video.widget.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.common.HHScreenUtil;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.remoteConfig.RemoteData;
import com.galmenix.android.sdk.module.translate.TranslateView;
import com.galmenix.android.sdk.uikit.utils.HHDisplayHelper;
import com.orhanobut.logger.Logger;

public class TvControllerView extends ChatControllerView {
    ImageView mQrImgView;
    TextView mSloganTip;
    private LinearLayout layoutButtons;
    private VideoContainerView layoutVideoContainer;
    private TranslateView translateView;

    public TvControllerView(Context context, OnControllerInfoCallback callback) {
        super(context, callback);
        initUI();
    }

    @Override
    protected void initUI() {
        boolean showImageOnTheRight = false;
        // Both the remote data and its TV config may be absent; in that case the QR-on-left layout
        // is used.
        if (RemoteData.getRemoteData() != null && RemoteData.getRemoteData().tvConfig() != null) {
            showImageOnTheRight = RemoteData.getRemoteData().tvConfig().isImageQrRight();
        }
        int layout = showImageOnTheRight ? R.layout.hh_chat_tv_controller_qr_right_layout : R.layout.hh_chat_tv_controller_layout;
        // Inflation must come before the findViewById lookups below, which all read views from
        // this layout.
        inflate(getContext(), layout, this);
        super.initUI();
        View jobBtn = findViewById(R.id.hh_tv_showJob);
        jobBtn.setOnClickListener(view -> showJobInfo());
        mQrImgView = findViewById(R.id.iv_qr);
        mSloganTip = findViewById(R.id.watermark);
        layoutButtons = findViewById(R.id.photos_layout);
        layoutVideoContainer = findViewById(R.id.hh_layout_video_container);
        translateView = findViewById(R.id.translate);
        // These three steps use the cached fields, so they must run after the lookups above.
        refreshLayoutParams();
        refreshTextSize();
        showSloganTip();
    }

    @Override
    public VideoContainerView getChatLocalPreviewContainer() {
        return layoutVideoContainer;
    }

    @Override
    public TranslateView getTranslateView() {
        return translateView;
    }

    @Override
    void switchControllerView(int controllerView) {
    }

    @Override
    public void showTranslateView(boolean show) {
        Log.i("asher", "show Translate - " + show);
        if(translateView != null) {
            translateView.setVisibility(show ? VISIBLE : GONE);
            // The saved target language is applied only when the panel is being shown and the
            // value is non-empty; hiding leaves the selection as it was.
            if(show && !TextUtils.isEmpty(HHConfig.translateTargetLang)) {
                translateView.setTargetSelected(HHConfig.translateTargetLang);
            }
        }
    }

    public void showQrCode(String url) {
        try {
            // iv_qr is the same view cached in mQrImgView; the QR tip is shown along with it.
            findViewById(R.id.iv_qr).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_qr_tip).setVisibility(View.VISIBLE);
            Glide.with(getContext())
                    .asBitmap()
                    .load(url)
                    .apply(new RequestOptions().centerInside())
                    .into(mQrImgView);
        } catch (Exception e) {
            Logger.e("showQrCode error:"+e.getMessage());
        }
    }

    private void showJobInfo() {
        // The inherited certificate URL is refreshed from the info provider each time, just before
        // showCertificate runs.
        mCertificateUrl = mInfoProvider.getCertificateUrl();
        showCertificate();
    }

    private void refreshLayoutParams() {
        int minScreenSize = HHScreenUtil.getMinScreen(getContext());
        //二维码大小占屏幕短边的90/540
        int qrSize = minScreenSize * 90 / 540;
        // Any non-negative configured size, including 0, replaces the computed size with a dp
        // value converted to pixels.
        if (HHConfig.tvPhotoQrSize >= 0) {
            qrSize = HHDisplayHelper.dp2px(getContext(), HHConfig.tvPhotoQrSize);
        }
        LinearLayout.LayoutParams qrLayoutParams = (LinearLayout.LayoutParams) mQrImgView.getLayoutParams();
        qrLayoutParams.height = qrSize;
        qrLayoutParams.width = qrSize;
        mQrImgView.setLayoutParams(qrLayoutParams);

        // A configured size of exactly 0 also hides the QR tip. INVISIBLE keeps its space in the
        // layout.
        if (HHConfig.tvPhotoQrSize == 0) {
            if (findViewById(R.id.tv_qr_tip) != null) {
                findViewById(R.id.tv_qr_tip).setVisibility(View.INVISIBLE);
            }
        }

    }

    private void showSloganTip() {
        if (mSloganTip != null && !TextUtils.isEmpty(HHConfig.tabletSlogan)) {
            mSloganTip.setText(HHConfig.tabletSlogan);
        }
    }

    public void hideExpertCallWidgets() {
        // INVISIBLE is used here, so the hidden widgets keep their space in the layout; each
        // lookup is null-checked because the view may not be in the inflated layout.
        if (findViewById(R.id.hh_tv_showJob) != null) {
            findViewById(R.id.hh_tv_showJob).setVisibility(View.INVISIBLE);
        }
        if (findViewById(R.id.tv_qr_tip) != null) {
            findViewById(R.id.tv_qr_tip).setVisibility(View.INVISIBLE);
        }
        if (findViewById(R.id.iv_qr) != null) {
            findViewById(R.id.iv_qr).setVisibility(View.INVISIBLE);
        }
    }

    private void refreshTextSize() {
        try {
            // getDimensionPixelSize already returns pixels, so the sizes below use COMPLEX_UNIT_PX
            // to avoid scaling the value a second time.
            float textSize = getContext().getResources().getDimensionPixelSize(R.dimen.hh_sdk_video_control_font_size);
            ((TextView) findViewById(R.id.time_label)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            ((TextView) findViewById(R.id.time_label)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            ((TextView) findViewById(R.id.hand_up)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            ((TextView) findViewById(R.id.hh_tv_showJob)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            ((TextView) findViewById(R.id.tv_qr_tip)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } catch (Exception e) {
            Logger.e("refreshTextSize error:"+e.getMessage());
        }
    }
}
