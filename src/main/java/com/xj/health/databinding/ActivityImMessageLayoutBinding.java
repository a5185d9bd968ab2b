/*
 * Finds the activity_im_message_layout views once: the toolbar through its own binding, the
 * message RecyclerView, the MessageKeyboard and a QMUI empty view. No view model is attached, and
 * a missing id leaves its field null.
 */
package com.xj.health.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.vichms.health.suffer.R;
import com.xj.health.module.im.chatkit.widget.MessageKeyboard;

/**
 * activity_im_message_layout 的绑定
 */
public class ActivityImMessageLayoutBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding toolbarLayout;
    public final RecyclerView recycler;
    public final MessageKeyboard keyboard;
    public final QMUIEmptyView emptyView;

    public ActivityImMessageLayoutBinding(View root) {
        super(root);
        toolbarLayout = new XjCommonToolbarBinding(root.findViewById(R.id.toolbar_layout));
        recycler = root.findViewById(R.id.recycler);
        keyboard = root.findViewById(R.id.keyboard);
        emptyView = root.findViewById(R.id.empty_view);
    }
}
