/*
 * Call screen that shows over the lock screen and switches between an incoming or queue view and
 * the live chat view. initView takes the call lock, fires onStart and registers a phone-call
 * observer plus the NewMessage listener that feeds ChatViewModel. On the first resume it builds
 * the view model and starts it if permissions are granted, or asks through a dialog otherwise.
 * ChatViewModel then drives the screen through OnChatListener callbacks. Every finish goes through
 * beforeFinish, which plays the hang-up sound, lets go of the observers and lock, and releases the
 * views and model.
 */
package com.galmenix.android.sdk.module.video.avchat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.galmenix.android.sdk.LayoutIds;
import com.galmenix.android.sdk.ResId;
import com.galmenix.android.sdk.ResString;
import com.galmenix.android.sdk.config.DevConfig;
import com.galmenix.android.sdk.module.permission.PermissionUtils;
import com.galmenix.android.sdk.module.tim.NewMessage;
import com.galmenix.android.sdk.module.video.avchat.receiver.PhoneCallStateObserver;
import com.galmenix.android.sdk.module.video.avchat.sound.AvChatObserver;
import com.galmenix.android.sdk.module.video.avchat.viewModel.ChatViewModel;
import com.galmenix.android.sdk.module.video.avchat.viewModel.RenderManager;
import com.galmenix.android.sdk.module.video.avchat.widget.ChatView;
import com.galmenix.android.sdk.module.video.avchat.widget.InComingView;
import com.galmenix.android.sdk.uikit.HHActivity;
import com.galmenix.android.sdk.uikit.utils.HHStatusBarHelper;
import com.orhanobut.logger.Logger;

public class HHAvChatAct extends HHActivity implements ChatViewModel.OnChatListener {
    private InComingView mIncoming;
    private ChatView mChatView;

    private ChatViewModel mViewModel;
    /**
     * Set after the first onResume, so the view model is built and started at most once per
     * instance.
     */
    private boolean isDoInit = false;

    @Override
    protected int bindContentLayout() {
        return LayoutIds.activity_hh_avchat_layout;
    }

    @Override
    public void finish() {
        // beforeFinish runs before the platform finish, so every way out plays the hang-up sound,
        // reports onFinish and releases the views and model. That covers onChatFinish, a denied
        // permission and any direct finish call.
        beforeFinish();
        super.finish();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        // These flags turn the screen on, show this window over the keyguard or dismiss it, and
        // keep the screen on while the window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This lock is released in beforeFinish, in onDestroy without finish and by the
        // end-of-call events in AvChatNotification.
        AvChatObserver.getInstance().lockCall();
        AvChatNotification.onStart();
        findViewById(ResId.dev_tips_incoming).setVisibility(DevConfig.isDevMode() ? View.VISIBLE : View.GONE);
        HHStatusBarHelper.translucent(this);
        // From here NewMessage hands every message except "call" to this screen, and until initVM
        // runs they are dropped because mViewModel is still null.
        registerNetCallObserver(true);
        mIncoming = findViewById(ResId.incoming_view);
        mChatView = findViewById(ResId.chat);
    }

    /**
     * Set in onCreate when the system restores the screen from saved state.
     */
    private Bundle mCacheBundle;

    @Override
    public void onAccept() {
        acceptUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mViewModel != null) mViewModel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back never closes this screen. It only hides the job view when isJobShown returns true.
        if (mChatView.isJobShown()) {
            mChatView.showJob(false);
        }
    }

    @Override
    public void onChatFinish() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A non-null bundle means the system is recreating the screen, and it is kept before
            // super.onCreate runs.
            mCacheBundle = savedInstanceState;
            Logger.d("resume from cache");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed without finish(): the observers, the message listener and the call lock are let
        // go as beforeFinish does; a screen the system recreates takes them again in initView.
        if (!isFinishing()) {
            registerNetCallObserver(false);
            AvChatObserver.getInstance().unlockCall();
        }
        Logger.i("do onDestroy");
    }

    @Override
    public void onLineUpSuccess() {
        updateDoctor();
        mIncoming.bindData(mViewModel.getCallViewModel());
    }

    @Override
    public void onReLineUp() {
        lineUpUI();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (PermissionUtils.havePermission(this)) {
            doInit();
        } else {
            setStatus("auth_exception");
            // On denial the app sees onFail(-4), then onChatFinish runs finish, whose beforeFinish
            // also sends onFinish, so both events reach the HHCallListener.
            AvChatNotification.onFail(-4);
            onChatFinish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume builds and starts the view model, so later resumes never rebuild
        // or restart it.
        if (!isDoInit) {
            initVM();
            if (PermissionUtils.havePermission(this)) {
                doInit();
            } else {
                alwaysTips();
            }
        }
        // Set even when permission is still missing, and then only onRequestPermissionsResult can
        // start the view model.
        isDoInit = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        doSaveInBundle(outState);
        super.onSaveInstanceState(outState);
        Logger.i("onSaveInstanceState");
    }

    @Override
    public void onTransfer() {
        callUI();
        updateDoctor();
    }

    private void acceptUI() {
        mIncoming.setVisibility(View.GONE);
        mIncoming.stop();
        mChatView.setVisibility(View.VISIBLE);
        mChatView.showConnect();
    }

    private void alwaysTips() {
        // The dialog can't be dismissed by back or outside taps. Its only button asks for the
        // permissions again, and the answer returns in onRequestPermissionsResult.
        AlertDialog.Builder builder = new AlertDialog.Builder(HHAvChatAct.this);
        builder.setMessage(ResString.hh_permission_tips);
        builder.setCancelable(false);
        builder.setPositiveButton("设置", (dialog, which) -> {
            dialog.dismiss();
            PermissionUtils.askForPermissions(HHAvChatAct.this);
        });
        builder.show();
    }

    private void beforeFinish() {
        HHChatSoundPlayer.instance(this).stop();
        HHChatSoundPlayer.instance(this).playHangUp();
        registerNetCallObserver(false);
        AvChatObserver.getInstance().unlockCall();
        AvChatNotification.onFinish();
        // Release comes last, and any exception there is logged so finish still completes.
        doRelease();
    }

    private void callUI() {
        try {
            mIncoming.setVisibility(View.VISIBLE);
            mChatView.setVisibility(View.GONE);
            mIncoming.setDoctorInfo(mViewModel.getCallViewModel());
            mIncoming.change2CallUI();
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    private void doInit() {
        mViewModel.startRun();
    }

    private void doRelease() {
        try {
            mChatView.release();
            mIncoming.release();
            mViewModel.release();
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    private void doSaveInBundle(Bundle bundle) {
        try {
            if (mViewModel != null) mViewModel.doSaveInBundle(bundle);
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    /**
     * Runs when PhoneCallStateObserver fires mCallObserver and hands the event to the view model's
     * localPhoneCall; errors are logged.
     */
    private void finishWhenCall() {
        try {
            if (mViewModel != null) mViewModel.localPhoneCall();
        } catch (Exception e) {
            Log.e("e", e.getMessage());
        }
    }

    /**
     * Kept in a field so the same instance is registered in initView and later unregistered.
     */
    private PhoneCallStateObserver.OnPhoneCall mCallObserver = () -> finishWhenCall();

    private void initVM() {
        // Must run before doInit, which calls startRun on this model.
        mViewModel = new ChatViewModel(this, getIntent());
        mViewModel.addListener(this);
        mIncoming.bindData(mViewModel.getCallViewModel());

        // Local preview and remote video render into the layout's preview and remote views.
        mViewModel.initRenders(new RenderManager(findViewById(ResId.preview),findViewById(ResId.remote)));
        mChatView.bindData(mViewModel);
    }

    private void lineUpUI() {
        try {
            mIncoming.setVisibility(View.VISIBLE);
            mChatView.setVisibility(View.GONE);
            mIncoming.change2CallUI();
            mIncoming.showLineUpUI();
            mIncoming.startWaitView();
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    private void registerNetCallObserver(boolean register) {
        PhoneCallStateObserver.getInstance().observeAutoHangUpForLocalPhone(mCallObserver, register);
        if (register) {
            NewMessage.getInstance(this).setListener((body, msg) -> {
                if (mViewModel != null) mViewModel.newMessage(body, msg);
                return true;
            });
        } else {
            // Once the listener is cleared, NewMessage uses its own fallback, so a cancel then
            // interrupts the call through HHAvChatReceiver.
            NewMessage.getInstance(this).clearListener();
        }
    }

    private void setStatus(String info) {
        if (mViewModel != null) mViewModel.onLog(info, null);
    }

    private void updateDoctor() {
        try {
            if (mChatView != null) mChatView.setDoctorInfo(mViewModel);
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }
}
