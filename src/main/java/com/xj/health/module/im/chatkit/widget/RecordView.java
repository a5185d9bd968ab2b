/*
 * Content view of the recording dialog. It inflates a data-binding layout and copies the view
 * model's two icon ids into its image views whenever they change.
 */
package com.xj.health.module.im.chatkit.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;

import com.vichms.health.suffer.R;
import com.xj.health.databinding.HpAudioRecordLayoutBinding;

class RecordView extends FrameLayout {
  private HpAudioRecordLayoutBinding mBinding;

  public RecordView(Context context) {
    super(context);
    initView();
  }

  private void initView() {
    // Inflating with attachToRoot false returns the binding without adding its root, so the root
    // is added explicitly.
    mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.hp_audio_record_layout, this, false);

    addView(mBinding.getRoot());
  }

  void bindData(RecordViewModel viewModel) {
    // Each change to an icon id is written straight into its image view.
    viewModel.mIcon.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override public void onPropertyChanged(Observable sender, int propertyId) {
        mBinding.recordIcon.setImageResource(viewModel.mIcon.get());
      }
    });

    viewModel.mMicIcon.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override public void onPropertyChanged(Observable sender, int propertyId) {
        mBinding.micIcon.setImageResource(viewModel.mMicIcon.get());
      }
    });

    mBinding.setViewModel(viewModel);
    // The callbacks fire only on later changes, so the current record icon is applied once here.
    mBinding.recordIcon.setImageResource(viewModel.mIcon.get());
  }
}
