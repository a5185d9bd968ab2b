/*
 * Shows a dialog with a QR code and a countdown, driven by a main-thread Handler that the
 * constructor starts and that runs getQr once per second. Each tick may ask TVQrRetDC for a fresh
 * code, which comes back through onResult and is drawn by parseQRData. It also polls for a scan,
 * updates the countdown text on the close button and closes the dialog once showTime reaches zero.
 * Every close goes through dismiss, which stops the loop, may delete the account, clears the
 * AvChatObserver flag raised in onCreate and notifies the listener. The static alert first closes
 * the previously stored dialog, then stores the new one.
 */
package com.galmenix.android.sdk.module.video.widget.chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.controller.HHDataControllerListener;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.base.utils.Maps;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.log.PointManager;
import com.galmenix.android.sdk.module.account.HHAccount;
import com.galmenix.android.sdk.module.video.avchat.sound.AvChatObserver;
import com.galmenix.android.sdk.module.video.comment.HHBaseCenterDialog;
import com.galmenix.android.sdk.module.video.widget.chat.qr.TVQrResultData;
import com.galmenix.android.sdk.module.video.widget.chat.qr.TVQrRetDC;
import com.galmenix.android.sdk.uikit.utils.HHDisplayHelper;
import com.orhanobut.logger.Logger;

public class TVFinishDialog extends HHBaseCenterDialog implements HHDataControllerListener {
    private ImageView ivQr; private TextView tvCountDown; private LinearLayout container; private TextView tvClose;
    /**
     * showTime is the number of seconds left and mLooperTime the tick period in ms. isScan is set
     * by dismiss so that a tick already running does not post itself again. Starting at 120, the
     * tick that sees 0 is the 121st, so an untouched dialog closes after about two minutes.
     */
    private int showTime=120; private Handler mHandler=new Handler(Looper.getMainLooper()); private Long mLooperTime=1000L; private TVQrRetDC mDC=null; private boolean isScan=false;
    // Ticks once per second: refreshes the QR code every other tick, polls the scan state and counts down until closing.
    private Runnable getQr=new Runnable() { @Override public void run() { if(mDC!=null){ if((showTime%2)==0) mDC.getQr(TVFinishDialog.this::onResult); checkIsScan(); notifyUI(); isFinishNow(); showTime--; if(!isScan) mHandler.postDelayed(this,mLooperTime); } } };
    public TVFinishDialog(Context context){ super(context); setContentView(R.layout.hh_sdk_tv_finish_dialog_layout); mDC=new TVQrRetDC(getContext()); startLoop(); }
    @Override protected void onCreate(Bundle savedInstanceState){ super.onCreate(savedInstanceState); AvChatObserver.getInstance().setIsTVQrShow(true); }
    /**
     * A scan reported here closes the dialog while showTime is still above zero, so delAccount()
     * does nothing. A scan reported after the dialog has closed is dropped.
     */
    private void checkIsScan(){ new TVQrRetDC(getContext()).checkScan(new HHDataControllerListener(){ @Override public void onResult(boolean success,String msg){ if(success&&isShowing()){ PointManager.addCommonAction(getContext(),"TVDelAccountScanSuccess", Maps.of("account", Caches.getUserToken(getContext()))); dismiss(); } } }); }
    /**
     * Closing here leaves showTime at zero or below, which is the condition delAccount checks.
     */
    private void isFinishNow(){ if(showTime<=0){ isScan=false; dismiss(); } }
    /**
     * The remaining seconds go into the close button's text through the hh_tv_qr_countdown format
     * string.
     */
    private void notifyUI(){ if(tvClose!=null) tvClose.setText(String.format(getContext().getString(R.string.hh_tv_qr_countdown),showTime)); }
    private void startLoop(){ mHandler.post(getQr); }
    @Override protected void initUI(){ ivQr=findViewById(R.id.hh_iv_tv_qr); tvCountDown=findViewById(R.id.hh_tv_tv_qr_countdown); container=findViewById(R.id.hh_layout_container); tvClose=findViewById(R.id.hh_tv_qr_close); initClickListener(); autoSize(); }
    /**
     * Tapping close does not dismiss at once. It zeroes showTime, so the next tick closes the
     * dialog and delAccount treats the close like a finished countdown.
     */
    private void initClickListener(){ if(tvClose!=null) tvClose.setOnClickListener(new View.OnClickListener(){ @Override public void onClick(View v){ showTime=0; } }); }
    /**
     * The QR side is the smaller of a third of the width and a third of the height. On 1920x1080
     * that is min(640, 360) = 360. The side margins are (int)(640*0.15) = 96, the top margin
     * (int)(360*0.12) = 43 and the bottom margin (int)(360*0.13) = 46. The screen sizes are
     * divided as ints before scaling.
     */
    private void autoSize(){ int screenHeight=HHDisplayHelper.getScreenHeight(getContext()); int screenWidth=HHDisplayHelper.getScreenWidth(getContext()); int margin=(int)(screenWidth/3*0.15); LinearLayout.LayoutParams qrParams=(LinearLayout.LayoutParams)ivQr.getLayoutParams(); LinearLayout.LayoutParams containerParams=(LinearLayout.LayoutParams)container.getLayoutParams(); qrParams.height=Math.min(screenWidth/3,screenHeight/3); qrParams.width=Math.min(screenWidth/3,screenHeight/3); containerParams.leftMargin=margin; containerParams.rightMargin=margin; containerParams.topMargin=(int)(screenHeight/3*0.12); containerParams.bottomMargin=(int)(screenHeight/3*0.13); }
    private QRDialogListener listener; public void setListener(QRDialogListener l){listener=l;}
    /**
     * removeCallbacks only drops a pending post. Setting isScan first stops the reschedule when
     * dismiss is called from inside getQr.
     */
    @Override public void dismiss(){ isScan=true; mHandler.removeCallbacks(getQr); delAccount(); closed(); }
    private void closed(){ super.dismiss(); AvChatObserver.getInstance().setIsTVQrShow(false); if(listener!=null) listener.onDialogDismiss(); }
    /**
     * The account is deleted only when the countdown ran out or close was tapped, and only if
     * HHConfig.tvUnRegister is set.
     */
    private void delAccount(){ if(showTime<=0){ if(HHConfig.tvUnRegister) HHAccount.delAccount(getContext()); } }
    public interface QRDialogListener{ void onDialogDismiss(); }
    /**
     * Returns null and logs the message if creating or showing the dialog throws. Otherwise the
     * new dialog is both returned and kept in the static field.
     */
    public static TVFinishDialog dialog; public static TVFinishDialog alert(Context context, QRDialogListener l){ closeDialog(); try{ TVFinishDialog d=new TVFinishDialog(context); if(context instanceof Activity) d.setOwnerActivity((Activity)context); d.setListener(l); d.show(); return dialog=d;} catch(Exception e){ Logger.e("TVFinishDialog error:"+e.getMessage()); return null;} }
    /**
     * Dismisses only a showing dialog that has an owner Activity. Otherwise the static field is
     * left as it is, and any exception is ignored.
     */
    public static void closeDialog(){ try{ if(dialog!=null&&dialog.isShowing()&&dialog.getOwnerActivity()!=null){ dialog.dismiss(); dialog=null; } }catch(Exception ignored){} }
    /**
     * The fetched result is read from mDC.mData rather than from the callback. A result arriving
     * after the dialog has closed is ignored.
     */
    @Override public void onResult(boolean success,String msg){ if(success&&isShowing()){ TVQrResultData data=mDC.mData; parseQRData(data); } }
    /**
     * The current image serves as placeholder so the old code stays visible while the new one
     * loads. Disk caching is off so each refresh loads again instead of reusing a cached image.
     */
    private void parseQRData(TVQrResultData data){ if(data==null) return; if(data.qrCode!=null&&ivQr!=null){ try{ Glide.with(HHConfig.glideContext==null?getContext():HHConfig.glideContext).load(data.qrCode).placeholder(ivQr.getDrawable()).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(ivQr); }catch(Exception e){ e.printStackTrace(); } } }
    /**
     * Touches outside the dialog do not close it. Only a scan, the countdown or the close button
     * do.
     */
    @Override protected boolean canTouchDismiss(){ return false; }
}
