/*
 * Binds the calling screen to a CallVM. setVm shows the call name through bindText and gives the
 * cancel button the model's listener. The avatar and wait views are only looked up, so the caller
 * sets them.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.common.uikit.widget.WaitView;
import com.xj.health.module.im.avchat.vm.CallVM;

/**
 * wg_video_calling_layout 的绑定
 */
public class VideoCallingLayoutBinding extends ViewDataBinding {
    public final ImageView avatarView;
    public final TextView callName;
    public final WaitView waitView;
    public final Button cancelButton;
    private CallVM vm;

    public VideoCallingLayoutBinding(View root) {
        super(root);
        avatarView = root.findViewById(R.id.avatar_view);
        callName = root.findViewById(R.id.call_name);
        waitView = root.findViewById(R.id.wait_view);
        cancelButton = root.findViewById(R.id.cancel_button);
    }

    public CallVM getVm() {
        return vm;
    }

    /**
     * vm must be non-null. The incoming layout's binding uses the same CallVM type but wires
     * different listeners.
     */
    public void setVm(CallVM vm) {
        this.vm = vm;
        bindText(callName, vm.getMCallName());
        cancelButton.setOnClickListener(vm.getOnCancelClick());
    }
}
