/*
 * Binds the incoming video call screen to a CallVM. setVm shows the call name through bindText and
 * wires the refuse and accept buttons to the model's listeners. The avatar and wait view are only
 * looked up, and the caller fills them.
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
 * wg_video_incoming_layout 的绑定
 */
public class VideoIncomingLayoutBinding extends ViewDataBinding {
    public final ImageView avatarView;
    public final TextView callName;
    public final WaitView waitView;
    public final Button refuseButton;
    public final Button acceptButton;
    private CallVM vm;

    public VideoIncomingLayoutBinding(View root) {
        super(root);
        avatarView = root.findViewById(R.id.avatar_view);
        callName = root.findViewById(R.id.call_name);
        waitView = root.findViewById(R.id.wait_view);
        refuseButton = root.findViewById(R.id.refuse_button);
        acceptButton = root.findViewById(R.id.accept_button);
    }

    public CallVM getVm() {
        return vm;
    }

    /**
     * Reads getMCallName just as the calling layout's binding does, but takes the refuse and
     * accept listeners in place of cancel. vm must be non-null.
     */
    public void setVm(CallVM vm) {
        this.vm = vm;
        bindText(callName, vm.getMCallName());
        refuseButton.setOnClickListener(vm.getOnRefuseClick());
        acceptButton.setOnClickListener(vm.getOnAcceptClick());
    }
}
