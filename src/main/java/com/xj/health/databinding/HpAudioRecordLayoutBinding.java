/*
 * Binds the audio recording overlay to a RecordViewModel. setViewModel links the tip text and the
 * mic icon's visibility to the model's fields. Neither the model nor the tip view is kept for
 * callers.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.module.im.chatkit.widget.RecordViewModel;

/**
 * hp_audio_record_layout 的绑定：提示文字、麦克风音量图是否显示
 */
public class HpAudioRecordLayoutBinding extends ViewDataBinding {
    public final ImageView recordIcon;
    public final ImageView micIcon;
    private final TextView tips;

    public HpAudioRecordLayoutBinding(View root) {
        super(root);
        recordIcon = root.findViewById(R.id.record_icon);
        micIcon = root.findViewById(R.id.mic_icon);
        tips = root.findViewById(R.id.tips);
    }

    public void setViewModel(RecordViewModel viewModel) {
        bindText(tips, viewModel.mTips);
        // The flag is inverted: true hides the mic icon with GONE, and false shows it.
        observe(viewModel.isHiddenMic, () -> micIcon.setVisibility(viewModel.isHiddenMic.get() ? View.GONE : View.VISIBLE));
    }
}
