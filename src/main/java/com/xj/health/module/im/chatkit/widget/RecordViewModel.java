/*
 * Observable state behind the recording dialog: the tip text, the main icon, a mic-level icon and
 * a flag that hides the mic. The constructor starts in RECORDING. updateState sets the tip, icon
 * and flag for each phase, and updateMic maps a volume to one of several mic drawables.
 */
package com.xj.health.module.im.chatkit.widget;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.vichms.health.suffer.R;

public class RecordViewModel extends BaseObservable {
  public final ObservableField<String> mTips = new ObservableField<>();
  public final ObservableInt mIcon = new ObservableInt();
  public final ObservableInt mMicIcon = new ObservableInt();

  public final ObservableBoolean isHiddenMic = new ObservableBoolean(false);

  private Context mContext;

  RecordViewModel(Context context) {
    mContext = context;
    updateState(RecordState.RECORDING);
  }

  void updateMic(double volume) {
    int res;
    // Examples: a volume of 16384 gives 3.5, so level 3; 0 gives level 1; 32768 gives 6 and falls
    // to the default icon. A volume below about -6554 gives level 0 or less and also falls to the
    // default.
    int level = (int) (volume / 32768 * 5 + 1);
    switch (level) {
      case 1:
        res = R.drawable.hp_record_mic_short1;
        break;
      case 2:
        res = R.drawable.hp_record_mic_short2;
        break;
      case 3:
        res = R.drawable.hp_record_mic_short3;
        break;
      case 4:
        res = R.drawable.hp_record_mic_short4;
        break;
      case 5:
        res = R.drawable.hp_record_mic_short5;
        break;
      default:
        res = R.drawable.hp_record_mic_short;
        break;
    }

    mMicIcon.set(res);
  }

  void updateState(RecordState state) {
    switch (state) {
      case RECORDING:
        mTips.set(mContext.getString(R.string.hp_audio_record_recording));
        mIcon.set(R.drawable.hp_record_record);
        isHiddenMic.set(false);
        break;

      case CANCEL:
        mTips.set(mContext.getString(R.string.hp_audio_record_cancel));
        mIcon.set(R.drawable.hp_record_cancel);
        // Both CANCEL and SHORT hide the mic level. Only RECORDING shows it.
        isHiddenMic.set(true);
        break;

      case SHORT:
        mTips.set(mContext.getString(R.string.hp_audio_record_short));
        mIcon.set(R.drawable.hp_record_short);
        isHiddenMic.set(true);
        break;
    }
  }
}
