/*
 * Tablet variant of ChatControllerView that inflates its own layout and gives the QR panel fixed
 * unit-based sizes. It shows a slogan from HHConfig and turns controller switching, the translate
 * view and the local preview container into no-ops. showQrCode and hideExpertCallWidgets let
 * callers reveal or hide the QR panel and the switch layout.
 */
package com.galmenix.android.sdk.module.video.widget.chat;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.translate.TranslateView;
import com.galmenix.android.sdk.uikit.widget.gesturesview.internal.UnitsUtils;

public class TabletControllerView extends ChatControllerView {
    ImageView mQrImgView; TextView mSloganTip; LinearLayout mPhotoLayout;
    public TabletControllerView(final Context context, OnControllerInfoCallback callback){ super(context,callback); initUI(); }
    /**
     * The layout is inflated into this view before super.initUI(). refreshLayoutParams comes after
     * mQrImgView is found, because it reads that view's LinearLayout params.
     */
    @Override protected void initUI(){ inflate(getContext(), R.layout.hh_chat_tablet_controller_layout,this); super.initUI(); findViewById(R.id.showJob).setOnClickListener(v->showJobInfo()); mQrImgView=findViewById(R.id.iv_qr); mSloganTip=findViewById(R.id.watermark); mPhotoLayout=findViewById(R.id.photos_layout); refreshLayoutParams(); showSloganTip(); }
    /**
     * The panel is made visible before the load starts, and centerInside fits the whole code
     * inside the square without cropping. Any exception from starting the load is ignored, leaving
     * whatever image was there.
     */
    public void showQrCode(String url){ findViewById(R.id.qr_layout).setVisibility(VISIBLE); try{ Glide.with(getContext()).asBitmap().load(url).apply(new RequestOptions().centerInside()).into(mQrImgView);}catch(Exception ignored){} }
    private void showJobInfo(){ mCertificateUrl=mInfoProvider.getCertificateUrl(); showCertificate(); }
    /**
     * The QR image is a 120-unit square in a panel 60 units taller. At 2 px per unit that gives a
     * 240 px image, a panel 240 px wide and 360 px tall, and a 60 px top margin.
     */
    private void refreshLayoutParams(){ int widthPx=(int)UnitsUtils.toPixels(getContext(),120); LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)findViewById(R.id.qr_layout).getLayoutParams(); lp.height=(int)(widthPx+UnitsUtils.toPixels(getContext(),60)); lp.width=widthPx; lp.topMargin=(int)UnitsUtils.toPixels(getContext(),30); findViewById(R.id.qr_layout).setLayoutParams(lp); LinearLayout.LayoutParams lp2=(LinearLayout.LayoutParams)mQrImgView.getLayoutParams(); lp2.height=widthPx; lp2.width=widthPx; mQrImgView.setLayoutParams(lp2); }
    /**
     * An empty or null HHConfig.tabletSlogan leaves the text set by the layout.
     */
    private void showSloganTip(){ if(mSloganTip!=null&&!TextUtils.isEmpty(HHConfig.tabletSlogan)) mSloganTip.setText(HHConfig.tabletSlogan); }
    /**
     * Empty, so requests to switch controller views have no effect here.
     */
    @Override void switchControllerView(int controllerView){}
    /**
     * INVISIBLE keeps the panels' space in the layout, so the surrounding views do not shift.
     */
    public void hideExpertCallWidgets(){ if(findViewById(R.id.switch_layout)!=null) findViewById(R.id.switch_layout).setVisibility(INVISIBLE); if(findViewById(R.id.qr_layout)!=null) findViewById(R.id.qr_layout).setVisibility(INVISIBLE); }
    /**
     * Returns null, so there is no local preview container for callers to use in this layout.
     */
    @Override public VideoContainerView getChatLocalPreviewContainer(){ return null; }
    @Override public TranslateView getTranslateView(){ return null; }
    @Override public void showTranslateView(boolean show){}
}
