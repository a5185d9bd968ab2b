/*
 * Builds the main call screen: it inflates the chat layout, and then bindData connects a
 * ChatViewModel's state control to the widgets by registering observers for connection, hangup
 * wait, call time, control bar, audio mode, hangup enabling and tips. The tool panel and its
 * toggle button are kept mutually exclusive, and the zoomable job image and its background are
 * shown and hidden together. Sound devices get a different button set, chosen once in initWidget
 * and partly revised by setDoctorInfo. Most public methods catch and log exceptions, so a failure
 * there leaves the screen as it was instead of crashing.
 */
package com.galmenix.android.sdk.module.video.avchat.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmenix.android.sdk.DrawableIds;
import com.galmenix.android.sdk.LayoutIds;
import com.galmenix.android.sdk.ResId;
import com.galmenix.android.sdk.config.DevConfig;
import com.galmenix.android.sdk.config.DeviceType;
import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.galmenix.android.sdk.module.medicRecord.MRecordInfo;
import com.galmenix.android.sdk.module.user.UserInfo2;
import com.galmenix.android.sdk.module.video.avchat.viewModel.ChatViewModel;
import com.galmenix.android.sdk.uikit.utils.DeviceUtils;
import com.xj.health.common.uikit.widget.WaitView;
import com.orhanobut.logger.Logger;

public class ChatView extends FrameLayout {
    private ImageView mDoctorIcon;
    private TextView mDoctorName;
    private Button mHangupBtn;
    private Button mSwitchBtn;
    private Button mPhotosBtn;
    private TextView mTimeLabel;//计时器

    private View mLoadView;
    private GestureImageView mJobImage;

    private View mBottomLayout;
    private TextView mTipsText;

    /**
     * Null until bindData runs, so the main-content click and the flash tool check it before use.
     */
    private ChatViewModel mViewModel;
    private ImageView mWaterMark;

    private View mAudioBottomView;

    private UploadView mUploadView;

    private Button mShowJobBtn;

    private ChatToolsView mToolsView;
    private ImageView mShowToolsView;

    private WaitView mConnectWaitView;
    private View mConnectLayout;

    private View mJobBgView;

    public ChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), LayoutIds.hh_av_chating_layout, this);
        this.initWidget();
        // A tap on the main content reaches the view model only after bindData has set it; taps
        // before that are ignored.
        findViewById(ResId.main_content).setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.touchMainView();
        });
    }

    private void initWidget() {
        mLoadView = findViewById(ResId.notificationLayout);
        mJobImage = findViewById(ResId.job_url);
        mJobBgView = findViewById(ResId.job_icon_layout_bg);

        mDoctorIcon = findViewById(ResId.doctor_icon);
        mDoctorName = findViewById(ResId.doctor_name);
        mAudioBottomView = findViewById(ResId.audio_bottom);
        mBottomLayout = findViewById(ResId.bottom_control);

        mPhotosBtn = findViewById(ResId.photos);
        mTimeLabel = findViewById(ResId.time_label);
        mHangupBtn = findViewById(ResId.hand_up);
        mSwitchBtn = findViewById(ResId.change);
        mWaterMark = findViewById(ResId.watermark);
        mTipsText = findViewById(ResId.tips);

        mUploadView = findViewById(ResId.upload);
        mShowJobBtn = findViewById(ResId.showJob);

        // The tools listener only reads mShowToolsView when a click arrives, so setting that field
        // on the next line is early enough.
        initToolsView();
        mShowToolsView = findViewById(ResId.showTools);

        mConnectWaitView = findViewById(ResId.connect_wait);
        mConnectLayout = findViewById(ResId.connect_layout);

        mShowJobBtn.setOnClickListener(v -> showJob(true));
        mShowToolsView.setOnClickListener(v -> showTools());

        // Needs mJobImage, which is found above.
        initJobConfig();
        
        // On sound devices the job button is shown and the camera-switch and tools toggles are
        // removed. The photo button then either gets the pad drawable with white text or has its
        // whole layout hidden, depending on DevConfig.showPhotos. setDoctorInfo later sets the job
        // button and tools toggle again from the bound data.
        if (isSoundDevice()) {
            mShowJobBtn.setVisibility(VISIBLE);
            if (DevConfig.showPhotos) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), DrawableIds.hh_av_chat_photos_for_pad);
                mPhotosBtn.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
                if (drawable != null) {
                    int width = drawable.getMinimumWidth();
                    int height = drawable.getMinimumHeight();
                    // setCompoundDrawables draws a drawable only with the bounds already set, so
                    // the minimum size is applied first; this differs from the intrinsic-bounds
                    // variant.
                    drawable.setBounds(0, 0, width, height);
                    mPhotosBtn.setCompoundDrawables(null, drawable, null, null);
                }
            } else {
                findViewById(ResId.photos_layout).setVisibility(GONE);
            }
            mSwitchBtn.setVisibility(GONE);
            mShowToolsView.setVisibility(GONE);
        }

        // On pads the doctor icon is scaled to fit whole instead of filling the view.
        if (DeviceUtils.isPad(getContext())) {
            mDoctorIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

	/**
	 * The job image can be zoomed up to 10x, and a double tap zooms to 3x.
	 */
	private void initJobConfig() {
		mJobImage.getController().getSettings()
				.setMaxZoom(10f)
				.setDoubleTapZoom(3f);
		
		mJobImage.getController().setOnGesturesListener(new GestureController.OnGestureListener() {
			@Override
			public void onDown(MotionEvent e) {
				
			}
			
			@Override
			public void onUpOrCancel(MotionEvent e) {
				
			}
			
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				
				return false;
			}
			
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Only a confirmed single tap, one not followed by a second tap, closes the job
				// image, so double taps still zoom it.
				showJob(false);
				return false;
			}
			
			@Override
			public void onLongPress(MotionEvent e) {
				
			}
			
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				
				return false;
			}
		});
	}

	private void initToolsView() {
        mToolsView = findViewById(ResId.tools);
        // The job tool opens the job image and closes the panel. The flash tool asks the view
        // model to toggle the flash and shows the state it returns. The close tool only hides the
        // panel. Any exception is logged and the click is dropped.
        mToolsView.addListener(id -> {
            try {
                switch (id) {
                    case job:
                        showJob(true);
                        closeTools();
                        break;
                    case flash:
                        if (mViewModel != null) {
                            mToolsView.onFlash(mViewModel.openFlash());
                        }
                        break;
                    case close:
                        closeTools();
                        break;
                }
            } catch (Exception e) {
                Logger.d(e.toString());
            }
        });
    }

    /**
     * The panel and its toggle button are always swapped together, so exactly one of them is
     * visible after either method.
     */
    private void closeTools() {
        mToolsView.setVisibility(GONE);
        mShowToolsView.setVisibility(VISIBLE);
    }

    private void showTools() {
        mToolsView.setVisibility(VISIBLE);
        mShowToolsView.setVisibility(GONE);
    }

    private boolean isSoundDevice() {
        return DevConfig.getDeviceType() == DeviceType.SOUND;
    }

    /**
     * Audio mode shows the doctor name, the icon and the audio bottom bar, disables camera
     * switching, and hides the watermark and the flash tool. Video mode does the reverse. The null
     * check returns early when the views were not found.
     */
    private void updateAudioUI(boolean audio) {
        if (mDoctorName == null) return;

        int visibility = audio ? View.VISIBLE : View.GONE;
        int watermark = audio ? View.GONE : View.VISIBLE;
        mDoctorName.setVisibility(visibility);
        mDoctorIcon.setVisibility(visibility);
        mAudioBottomView.setVisibility(visibility);
        mSwitchBtn.setEnabled(!audio);
        mWaterMark.setVisibility(watermark);

        //hidden flash
        mToolsView.hiddenFlash(audio);
    }

    private void updateTipsVisible(boolean vis) {
        if (mTipsText == null) return;

        int visibility = vis ? View.VISIBLE : View.GONE;
        mTipsText.setVisibility(visibility);
    }

    /**
     * Doctor info is applied from vm before mViewModel is stored. Observers are then registered on
     * the state control, and each one updates only its own widget when its value changes.
     */
    public void bindData(ChatViewModel vm) {
        try {
            setDoctorInfo(vm);

            mViewModel = vm;
            ChatViewModel.ChatStateControl control = vm.getStateControl();
            mHangupBtn.setOnClickListener(control.onHangupClick);
            mSwitchBtn.setOnClickListener(control.onSwitchCameraClick);
            mPhotosBtn.setOnClickListener(control.onCameraClick);
            // Only a true value acts, hiding the loading and connecting views; a later false does
            // not bring them back.
            control.videoIsLoad.addObservable(value -> {
                if (value) {
                    connected();
                }
            });
            // This observer only ever shows the load overlay; hiding it is left to connected.
            control.showHangupWait.addObservable(value -> {
                if (value && mLoadView != null) {
                    mLoadView.setVisibility(VISIBLE);
                }
            });
            control.mVideoTime.addObservable(value -> mTimeLabel.setText(value));
            // The bottom control bar is hidden while hideControl is true and shown otherwise.
            control.hideControl.addObservable(value -> mBottomLayout.setVisibility(value ? View.GONE : View.VISIBLE));
            control.isAudio.addObservable(value -> updateAudioUI(value));
            control.disableHangup.addObservable(value -> {
                try {
                    mHangupBtn.setEnabled(!value);
                } catch (Exception e) {
                    Log.e("HH", e.getMessage());
                }
            });

            // Applies an audio state that is already true at bind time directly, instead of
            // relying on a later change; false leaves the layout from initWidget.
            if (control.isAudio.get()) {
                updateAudioUI(true);
            }

            // Tip visibility and text updates go through post, so they run on the view's UI thread
            // whatever thread the observer is called on.
            control.showTips.addObservable(value -> {
                if (mTipsText != null)
                    mTipsText.post(() -> updateTipsVisible(value));
            });
            control.mTips.addObservable(value -> {
                if (mTipsText != null) {
                    mTipsText.post(() -> mTipsText.setText(value));
                }
            });

            String waterUrl = UserInfo2.getWatermarkUrl(getContext());
            // The watermark image is loaded only when a URL exists and the device is not a sound
            // device; otherwise the watermark view keeps whatever image it had.
            if (!TextUtils.isEmpty(waterUrl) && !isSoundDevice()) {
                Glide.with(getContext())
                        .asBitmap()
                        .load(waterUrl)
                        .apply(new RequestOptions()
                                .centerInside())
                        .into(mWaterMark);
            }

            setPhotosVM(vm.getPhotoInfo(), vm.getPhotoClick());

            if (vm.getCallViewModel().expertCall()) {//会诊中隐藏image按钮
                // INVISIBLE keeps the button's layout space, so the surrounding buttons do not
                // shift.
                mPhotosBtn.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    /**
     * Reached from the videoIsLoad observer or called directly. It hides the load overlay and the
     * connecting layout and stops the waiting animation.
     */
    public void connected() {
        try {
            Logger.d("connected   ---->");
            mLoadView.setVisibility(GONE);
            mConnectLayout.setVisibility(GONE);
            mConnectWaitView.stop();
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    public void release() {
        try {
            // Stops only the waiting animation; observers and listeners stay registered.
            mConnectWaitView.stop();
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    /**
     * Shows the connecting layout again and restarts its waiting animation, undoing connected.
     */
    public void resumeConnect() {
        try {
            mConnectLayout.setVisibility(VISIBLE);
            mConnectWaitView.start();
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    /**
     * Resets the tool panel to closed. The photo button and tools toggle appear only when
     * showSendPhotos is true, the toggle never on sound devices. An empty job URL hides every job
     * entry, and a non-empty one loads the image into the zoom view.
     */
    public void setDoctorInfo(ChatViewModel vm) {
        try {
            boolean cameraBtnIsShow = vm.getStateControl().showSendPhotos();
            // The doctor icon is loaded center-cropped into the round of views prepared in
            // initWidget.
            Glide.with(getContext())
                    .asBitmap()
                    .load(vm.getPhotoUrl())
                    .apply(new RequestOptions().centerCrop())
                    .into(mDoctorIcon);
            mToolsView.setVisibility(GONE);
            mPhotosBtn.setVisibility(cameraBtnIsShow ? VISIBLE : GONE);
            mShowToolsView.setVisibility(cameraBtnIsShow && !isSoundDevice() ? VISIBLE : GONE);
            mDoctorName.setText(vm.getDoctorName());

            if (TextUtils.isEmpty(vm.getJobUrl())) {
                mToolsView.hideJob();
                mShowJobBtn.setVisibility(GONE);
            } else {
                mToolsView.showJob();
                // Other devices keep the job button as the layout or an earlier empty URL left it,
                // and open the job through the tool panel instead.
                if (isSoundDevice())
                    mShowJobBtn.setVisibility(VISIBLE);
                Glide.with(getContext()).load(vm.getJobUrl()).into(mJobImage);
            }
        } catch (Exception e) {
            Log.e("HH", e.getMessage());
        }
    }

    /**
     * Skips silently when the layout has no upload view; both the record and the click handler are
     * replaced on each call.
     */
    public void setPhotosVM(MRecordInfo photoInfo, OnClickListener click) {
        if (mUploadView != null) {
            mUploadView.bind(photoInfo);
            mUploadView.setOnClickListener(click);
        }
    }

    public void showConnect() {
        try {
            // Restarts the animation only while the connecting layout is still visible, that is,
            // before connected has hidden it.
            if (mConnectLayout.getVisibility() == VISIBLE)
                mConnectWaitView.start();
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
    }

    /**
     * The background and the image share one visibility, so isJobShown can read the image alone.
     */
    public void showJob(boolean show) {
        int v = show ? VISIBLE : GONE;
        mJobBgView.setVisibility(v);
        mJobImage.setVisibility(v);
    }
    
    public boolean isJobShown() {
     return mJobImage.getVisibility() == VISIBLE;
    }
}
