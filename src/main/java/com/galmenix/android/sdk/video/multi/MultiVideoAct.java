/*
 * Runs a multi-party video call screen by tying layout views to one lazily created MultiViewModel
 * and switching between a calling view and a chat view as that model calls back. onCreate locks
 * the call, binds views and sets up the model, either from a saved bundle or from the intent's
 * "hh_video_data" extra. The first onStart binds the renders and starts video once permissions are
 * granted. A lazily made RecordHelper picks and uploads photos and sends them through the model.
 * Both onDestroy and onFinishVideo unlock the call and release the helper.
 */
package com.galmenix.android.sdk.video.multi;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.config.NetEnvironmental;
import com.galmenix.android.sdk.lego.R;
import com.galmenix.android.sdk.module.video.avchat.sound.AvChatObserver;
import com.galmenix.android.sdk.module.medicRecord.RecordHelper;
import com.galmenix.android.sdk.module.medicRecord.UploadList;
import com.galmenix.android.sdk.module.medicRecord.UploadListAct;
import com.galmenix.android.sdk.module.permission.PermissionUtils;
import com.galmenix.android.sdk.module.rts.listener.OnRtsUIListener;
import com.galmenix.android.sdk.module.rts.widget.RTSWindow;
import com.galmenix.android.sdk.module.video.viewModel.VideoViewModel;
import com.galmenix.android.sdk.module.video.widget.calling.CallingView;
import com.galmenix.android.sdk.module.video.widget.chat.ChatVideoView;
import com.galmenix.android.sdk.uikit.utils.HHStatusBarHelper;
import com.galmenix.android.sdk.video.multi.viewModel.MultiRtc;
import com.galmenix.android.sdk.video.multi.viewModel.MultiViewModel;
import com.galmenix.android.sdk.video.multi.widget.OverHearerView;
import com.orhanobut.logger.Logger;

public class MultiVideoAct extends AppCompatActivity implements VideoViewModel.OnVideoListener
        , MultiViewModel.OnMultiVideoListener
        , OnRtsUIListener {
    /**
     * Set after the first onStart so later onStart calls skip binding and starting again; it is
     * not saved in the bundle, so a recreated activity binds once more.
     */
    private boolean isInit;
    private CallingView mCallView;
    private ChatVideoView mChatView;
    private MultiViewModel mViewModel;
    private RecordHelper mRecordHelper;
    /**
     * Both hearer views are looked up by id and may be null when the layout lacks them, which is
     * why every use checks for null.
     */
    private OverHearerView mOverHearView;
    private OverHearerView mSelfAudioView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation is requested before setContentView so the first layout uses the configured
        // orientation.
        setScreenOrientation();

        setContentView(R.layout.activity_hh_multi_avchat_layout);

        // The lock taken here is released by unlockCall in onDestroy and in onFinishVideo.
        AvChatObserver.getInstance().lockCall();

        initView();

        initData(savedInstanceState);

    }

    private void setScreenOrientation() {
        try {
            // The default user orientation needs no request, so only other configured values are
            // applied; any exception is logged and the activity goes on.
            if (HHConfig.ORIENTATION != ActivityInfo.SCREEN_ORIENTATION_USER) {
                setRequestedOrientation(HHConfig.ORIENTATION);
            }
        } catch (Exception e) {
            Logger.e("setScreenOrientation error:" + e.getMessage());
        }
    }

    private void keepScreenOn() {
        // Keeps the screen on, shows the window over the lock screen, dismisses the keyguard and
        // wakes the screen, so the call stays visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    protected void initView() {
        // 防止息屏
        keepScreenOn();

        HHStatusBarHelper.translucent(this);
        mCallView = findViewById(R.id.call);
        mChatView = findViewById(R.id.chat);
        mOverHearView = findViewById(R.id.hh_over_hearer);
        mSelfAudioView = findViewById(R.id.hh_self_audio_view);
        // The development tips banner is shown only in the test network environment.
        if (NetEnvironmental.isTest()) {
            findViewById(R.id.dev_tips_incoming).setVisibility(View.VISIBLE);
        }
    }


    public MultiViewModel createVM() {
        // One model per activity: the first call builds it with its MultiRtc and registers this
        // activity as both video and multi-video listener, and later calls return that same
        // instance.
        if (mViewModel == null) {
            MultiRtc rtc = new MultiRtc(this);
            mViewModel = new MultiViewModel(this, rtc);
            mViewModel.addListener(this);
            mViewModel.addMultiVideoListener(this);
        }
        return mViewModel;
    }

    protected void initData(Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated, so state and the timer are
        // restored from it instead of from the intent extra.
        if (savedInstanceState != null) {
            //from background resume
            createVM().resumeBundle(savedInstanceState);
            createVM().resumeTimer();
        } else {
            Bundle bundle = getIntent().getBundleExtra("hh_video_data");
            createVM().init(bundle);
        }
        // The observer is registered on both paths and removed with addObserver(false) in
        // onDestroy.
        createVM().addObserver(true);

        if (mOverHearView != null) {
            mOverHearView.bindUserIcon(createVM().getHearerUrl());
        }
    }




    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the model's state so initData can restore it through resumeBundle after
        // recreation.
        createVM().saveInstance(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isInit) {
            bindUI();
            doStart();
        }
        isInit = true;
    }

    private void bindUI() {
        // The local preview, the chat view's remote parent and, when present, the hearer's render
        // parent are handed to the model for drawing streams.
        mCallView.bind(createVM().getCallVM());
        createVM().bindRender((FrameLayout) findViewById(R.id.hh_local_preview), mChatView.getRemoteParent(), null);
        if (mOverHearView != null) {
            createVM().bindHeaderRender(mOverHearView.getRenderParent());
        }
    }

    private void doStart() {
        // Video starts at once if permissions are held; otherwise a non-cancelable dialog sends
        // the user to the permission request.
        if (PermissionUtils.havePermission(this)) {
            doStartVideo();
        } else {
            doAlertPermission();
        }
    }

    private void doAlertPermission() {
        new AlertDialog.Builder(this)
                .setMessage(com.galmenix.android.sdk.R.string.hh_permission_tips)
                .setPositiveButton(getString(com.galmenix.android.sdk.R.string.hh_permission_alert_setting), (dialog, which) -> {
                    dialog.dismiss();
                    PermissionUtils.askForPermissions(MultiVideoAct.this);
                })
                .setCancelable(false).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for request code 10001 are ignored; any other result rechecks the permissions
        // and starts video or reports a permission error to the model.
        if (requestCode == 10001) return;
        if (PermissionUtils.havePermission(this)) {
            doStartVideo();
        } else {
            createVM().errorPermission();
        }
    }

    private void doStartVideo() {
        // A model restored from cache resumes the existing call instead of starting a new one.
        if (createVM().isResumeFromCache()) {
            createVM().doResumeFromCache();
        } else {
            createVM().doStart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mViewModel != null) {
            mViewModel.stopTimer();
            mViewModel.releaseUI();
        }
        // createVM here rebuilds the model if none exists, so removing the observer never meets a
        // null model.
        createVM().addObserver(false);
        //reset audio manager mode
        AvChatObserver.getInstance().unlockCall();
        //release upload helper resource
        if (mRecordHelper != null) {
            mRecordHelper.release();
        }
    }

    /**
     * The empty override skips the default back handling, so the back key does not leave the call.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onFinishVideo() {
        // Ends the call from the model's side: unlocks the call, releases the RTC and the upload
        // helper, finishes the activity and then frees the two hearer views.
        AvChatObserver.getInstance().unlockCall();

        //rtc
        createVM().release();

        //helper
        if (mRecordHelper != null) {
            mRecordHelper.release();
        }

        finish();
        if(mOverHearView != null){
            mOverHearView.releaseUI();
        }

        if(mSelfAudioView != null){
            mSelfAudioView.releaseUI();
        }
    }

    @Override
    public void onUpdateCallUI() {
        Logger.e("onUpdateCallUI");
        // Goes back to the calling state: the calling view is shown, the chat view hidden, and the
        // call model bound again.
        if (mCallView != null) {
            mCallView.setVisibility(View.VISIBLE);
            mChatView.setVisibility(View.GONE);
            mCallView.bind(createVM().getCallVM());
        }
    }

    @Override
    public void onUpdateAcceptUI() {
        if (mCallView != null && mChatView != null) {
            mCallView.setVisibility(View.GONE);
            //设置图片工作
            mChatView.setVisibility(View.VISIBLE);
            mChatView.bind(createVM().getChatVM());
            // Creating the record helper here lets the chat model show upload info for photos
            // already recorded for this order.
            createVM().getChatVM().bindUploadInfo(createRecordHelper().getMRecords());
        }
    }

    /**
     * 是否显示chatview 视频流
     */
    @Override
    public void onShowRemote(boolean show) {
        if (mChatView != null) {
            mChatView.showRender(show);
        }
    }

    @Override
    public void onClosePreview() {
    }

    @Override
    public void onShowTakeSheet() {
        // Without storage read permission the sheet is not opened; only the permission request is
        // made, and the user must trigger it again.
        if (PermissionUtils.haveReadSdcard(this)) {
            createRecordHelper().doTakeSheet();
        } else {
            PermissionUtils.askReadForPermissions(this);
        }
    }

    @Override
    public void doBrowserPhoto() {
        Intent intent = new Intent(this, UploadListAct.class);
        intent.putExtra("images", new UploadList(mRecordHelper.getMRecords().getPhotos()));
        startActivity(intent);
    }

    @Override
    public void showRealNameTips(boolean isShow) {
        try {
            if (mChatView != null) {
                mChatView.showRealNameTips(isShow);
            }
        } catch (Exception e) {
            Logger.e("showRealNameTips ---->error:" + e.getMessage());
        }
    }

    @Override
    public OverHearerView getHearerView() {
        return mOverHearView;
    }

    @Override
    public OverHearerView getSelfHearerView() {
        return mSelfAudioView;
    }

    @Override
    public View onAlertWindow() {
        return mChatView;
    }

    @Override
    public RTSWindow createRtsWindow() {
        // No RTS window is provided to the model.
        return null;
    }

    @Override
    public void onHangup() {
        createVM().onHangUpClick();
    }

    @Override
    public void onClose() {
        try {
            // Refreshes the remote render; failures are logged instead of thrown.
            createVM().updateRemoteRender();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public String onDoctorRender() {
        try {
            // Gives the doctor's login uuid as text, or null when there is no doctor info or
            // reading it fails.
            return createVM().getDoctorInfo() != null ? String.valueOf(createVM().getDoctorInfo().login.uuid) : null;
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 10006 switches the call back to video; every result is then also passed to
        // the record helper, which creates it if needed.
        if (requestCode == 10006) {
            //resume from set performance
            createVM().switch2Video();
        }

        createRecordHelper().onPhotos(requestCode, resultCode, data);
    }

    private RecordHelper createRecordHelper() {
        // Built once: its upload-success callback sends the recorded photos through the model, and
        // its ways callback switches the call to audio.
        if (this.mRecordHelper == null) {
            this.mRecordHelper = new RecordHelper(this);
            this.mRecordHelper.setCallback(() -> {
                Logger.e("RecordUploadCallback onSuccess");
                if (mRecordHelper != null) {
                    createVM().sendPhotos(mRecordHelper.getMRecords());
                }
            });
            this.mRecordHelper.setOnWays(() -> createVM().switch2Audio());
        }
        // The order id is bound on every call, so the helper always follows the model's current
        // order.
        mRecordHelper.bindOrderId(createVM().getOrderId());
        return mRecordHelper;
    }
}
