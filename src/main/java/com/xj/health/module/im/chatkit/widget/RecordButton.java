/*
 * Turns press-and-hold on the voice button into a recording session. A press asks for the record
 * permission, and a grant starts a session only while the finger is still down: it shows
 * RecordDialog and records into a file from HHVoiceCache. Moves switch between recording and
 * cancel depending on where the finger is. Release cancels, shows a too-short tip, or sends the
 * file and time to OnAudioSend. isDown, isStart, mCurrentState and mRecordTime are shared between
 * touch handling and the async callbacks, and reset returns them to idle.
 */
package com.xj.health.module.im.chatkit.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.vichms.health.suffer.R;
import com.xj.health.module.im.chatkit.audio.HPAudioRecorder;
import com.xj.health.module.im.chatkit.audio.HHVoiceCache;
import com.yanzhenjie.permission.AndPermission;

class RecordButton implements View.OnTouchListener {
  private TextView mVoiceBtn;
  /**
   * This is compared against mRecordTime, which the recorder's onRecording callback updates.
   */
  private static final long SHORT_TIME = 500;
  private RecordDialog mRecordDialog;
  private HPAudioRecorder mRecorder;
  /**
   * How far, in touch coordinates, the finger may go above or below the button before release
   * means cancel.
   */
  private static final int DISTANCE_Y_CANCEL = 50;
  /**
   * It is null until the first reset. On release, null is treated as not cancelled.
   */
  private RecordState mCurrentState;

  /**
   * isStart runs from startTouch until reset and gates moves and releases. isDown runs from press
   * to release and is what the permission callback checks.
   */
  private boolean isStart;
  private boolean isDown;
  private OnAudioSend mSend;

  private long mRecordTime = 0;

  @SuppressLint("ClickableViewAccessibility") RecordButton(TextView voiceButton, OnAudioSend send) {
    mVoiceBtn = voiceButton;
    mVoiceBtn.setOnTouchListener(this);
    mVoiceBtn.setText("按住 说话");
    mRecordDialog = new RecordDialog(mVoiceBtn.getContext());
    mRecorder = HPAudioRecorder.createRecorder(mVoiceBtn.getContext());
    mSend = send;
  }

  @Override public boolean onTouch(View v, MotionEvent event) {
    int action = event.getAction();
    int x = (int) event.getX();
    int y = (int) event.getY();

    switch (action) {
      case MotionEvent.ACTION_BUTTON_RELEASE:
        Logger.d("MotionEvent.ACTION_BUTTON_RELEASE");

        break;

      case MotionEvent.ACTION_DOWN:
        Logger.d("MotionEvent.ACTION_DOWN");
        // The permission result arrives asynchronously. Until startTouch sets isStart, moves and
        // releases are ignored; a grant after the release starts nothing.
        isDown = true;
        check();
        break;

      case MotionEvent.ACTION_MOVE:
        if (!isStart) {
          return true;
        }
        if (wantToCancel(x, y)) {
          updateState(RecordState.CANCEL);
          return true;
        }
        updateState(RecordState.RECORDING);
        break;

      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        Logger.d("MotionEvent.ACTION_UP");
        isDown = false;
        // A release before any session started, because the permission is pending or was denied,
        // only clears isDown.
        if (isStart) {
          if (mCurrentState == RecordState.CANCEL) {
            cancel();
          } else if (isShort()) {
            shortTips();
          } else {
            //录制完成
            send();
          }
          // reset runs after every outcome, so the next press starts with the RECORDING state and
          // the idle text.
          reset();
        }
        break;
      default:

        break;
    }
    return true;
  }

  private void check() {
    AndPermission.with(mVoiceBtn.getContext())
        .runtime()
        .permission(Manifest.permission.RECORD_AUDIO)
        .onGranted(permissions -> {
          if (isDown) startTouch();
        })
        .onDenied(permissions -> {
          Toast.makeText(mVoiceBtn.getContext(), "你拒绝了录音权限，无法录音", Toast.LENGTH_LONG)
              .show();
        })
        .start();
  }

  private void startTouch() {
    isStart = true;
    //button背景
    onTouchDown();
    //弹出 dialog
    mRecordDialog.show();
    //开始 录制
    record();
  }

  private void onTouchDown() {
    mVoiceBtn.setText("松开 结束");
    mVoiceBtn.setBackgroundResource(R.drawable.hp_btn_voice_press);
  }

  private void send() {
    // The recorder is stopped before its path is read and handed on with the last reported time.
    mRecordDialog.dismiss();
    mRecorder.stopRecord();
    if (mSend != null) {
      mSend.send(mRecorder.getVoicePath(), mRecordTime);
    }
  }

  private void cancel() {
    // The recording is discarded and the dialog closes at once, unlike shortTips, which keeps it
    // open to show the tip.
    mRecorder.cancel(true);
    mRecordDialog.dismiss();
  }

  private void shortTips() {
    mRecorder.cancel(true);
    mRecordDialog.updateState(RecordState.SHORT);
    // The "too short" tip stays for 1000 ms before the dialog closes, unless a new recording has
    // started by then.
    mVoiceBtn.postDelayed(() -> {
      if (!isStart) mRecordDialog.dismiss();
    }, 1000);
  }

  private void record() {
    mRecorder.start(HHVoiceCache.getRecordFile(mVoiceBtn.getContext()),
        new HPAudioRecorder.OnAudioRecorderListener() {
          @Override public void onRecording(long time) {
            mRecordTime = time;
          }

          // A recording the recorder ends by itself is sent and reset the same way as a normal
          // release.
          @Override public void onComplete() {
            send();
            reset();
          }

          @Override public void onUpdateMic(double vol) {
            mRecordDialog.updateMic(vol);
          }

          @Override public void onError(String msg) {
            Toast.makeText(mVoiceBtn.getContext(), msg, Toast.LENGTH_LONG).show();
          }
        });
  }

  private void reset() {
    mRecordTime = 0;
    isStart = false;
    mCurrentState = RecordState.RECORDING;
    mVoiceBtn.setText("按住 说话");
    mVoiceBtn.setBackgroundResource(R.drawable.hp_btn_voice_nomal);
  }

  private boolean wantToCancel(int x, int y) {
    // Example: on a 200×100 button, y = -60 is outside -50..150 and x = -1 is outside 0..200, so
    // either one means cancel.
    return !(x >= 0 && x <= mVoiceBtn.getWidth()) || !(y >= -DISTANCE_Y_CANCEL
        && y <= mVoiceBtn.getHeight() + DISTANCE_Y_CANCEL);
  }

  private void updateState(RecordState state) {
    mCurrentState = state;
    mRecordDialog.updateState(state);
    if (state == RecordState.CANCEL) {
      mVoiceBtn.setText("松开 取消");
    }
  }

  private boolean isShort() {
    // Example: a reported time of 320 is under 500, so the short tip shows instead of sending.
    return mRecordTime < SHORT_TIME;
  }
}
