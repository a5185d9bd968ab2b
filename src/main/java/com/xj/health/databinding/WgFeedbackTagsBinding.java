/*
 * Binds four tag labels to the texts held by a TagsViewModel. Each label also gets a click
 * listener that flips its own selected state.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.module.order.widget.TagsViewModel;

/**
 * wg_feedback_tags 的绑定：标签文字来自 vm，点一下选中，再点取消
 */
public class WgFeedbackTagsBinding extends ViewDataBinding {
    public final TextView tag1;
    public final TextView tag2;
    public final TextView tag3;
    public final TextView tag4;
    private TagsViewModel vm;

    public WgFeedbackTagsBinding(View root) {
        super(root);
        tag1 = root.findViewById(R.id.tag1);
        tag2 = root.findViewById(R.id.tag2);
        tag3 = root.findViewById(R.id.tag3);
        tag4 = root.findViewById(R.id.tag4);
    }

    public TagsViewModel getVm() {
        return vm;
    }

    public void setVm(TagsViewModel vm) {
        this.vm = vm;
        TextView[] tags = {tag1, tag2, tag3, tag4};
        for (int i = 0; i < tags.length; i++) {
            // getTags must hold an entry for each index from 0 to 3, one per label.
            bindText(tags[i], vm.getTags().get(i));
            // The selected state is kept only on the view itself; nothing here writes it back into
            // vm.
            tags[i].setOnClickListener(v -> v.setSelected(!v.isSelected()));
        }
    }
}
