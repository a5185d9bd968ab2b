/*
 * Binds the video-chat overlay to a ChatVM. The connection panel and the tools panel are shown or
 * hidden by two boolean fields, and the call time text follows a text field. The hang-up button
 * takes the model's listener. contentView is the root itself rather than a child view.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.common.uikit.widget.WaitView;
import com.xj.health.module.im.avchat.vm.ChatVM;

/**
 * wg_video_chat_view 的绑定
 */
public class WgVideoChatViewBinding extends ViewDataBinding {
    public final View contentView;
    public final View connectLayout;
    public final WaitView waitView;
    public final View toolsLayout;
    public final TextView callTime;
    public final Button hangupButton;
    private ChatVM vm;

    public WgVideoChatViewBinding(View root) {
        super(root);
        // The root passed in is kept as contentView, so callers can reach the whole layout without
        // a lookup.
        contentView = root;
        connectLayout = root.findViewById(R.id.connect_layout);
        waitView = root.findViewById(R.id.wait_view);
        toolsLayout = root.findViewById(R.id.tools_layout);
        callTime = root.findViewById(R.id.call_time);
        hangupButton = root.findViewById(R.id.hangup_button);
    }

    public ChatVM getVm() {
        return vm;
    }

    public void setVm(ChatVM vm) {
        this.vm = vm;
        bindVisible(connectLayout, vm.getMShowConnect());
        bindVisible(toolsLayout, vm.getMShowTools());
        bindText(callTime, vm.getMTime());
        hangupButton.setOnClickListener(vm.getOnHangupClick());
    }

    /**
     * true maps to VISIBLE and false to GONE; the lambda calls field.get() each time it runs
     * instead of capturing a value.
     */
    private static void bindVisible(View view, ObservableBoolean field) {
        observe(field, () -> view.setVisibility(field.get() ? View.VISIBLE : View.GONE));
    }
}
