/*
 * Owns the recording popup: a Dialog holding a RecordView bound to a RecordViewModel. Both are
 * created lazily on the first show. Before that, updateMic and updateState do nothing. Each later
 * show resets the view model to RECORDING.
 */
package com.xj.health.module.im.chatkit.widget;

import android.app.Dialog;
import android.content.Context;

import com.vichms.health.suffer.R;

class RecordDialog {
  private Dialog mDialog;
  private Context mContext;
  private RecordViewModel mViewModel;

  RecordDialog(Context context) {
    mContext = context;
  }

  private void initDialog() {
    // The dialog and its view model are built together on the first show and reused after that.
    mDialog = new Dialog(mContext, R.style.hp_audioDialog);
    RecordView view = new RecordView(mContext);
    mViewModel = new RecordViewModel(mContext);
    view.bindData(mViewModel);
    mDialog.setContentView(view);
  }

  void dismiss() {
    if (mDialog != null) {
      mDialog.dismiss();
    }
  }

  void show() {
    if (mDialog == null) {
      initDialog();
    } else {
      // The view model's constructor already sets RECORDING, so only reused dialogs need the
      // reset.
      updateState(RecordState.RECORDING);
    }
    mDialog.show();
  }

  void updateMic(double volume) {
    if (mViewModel != null) {
      mViewModel.updateMic(volume);
    }
  }

  void updateState(RecordState state) {
    if (mViewModel != null) {
      //update dataBinding
      mViewModel.updateState(state);
    }
  }
}
