/*
 * Binds one row of an upload list to an UploadViewModel through the generic setVariable entry
 * point. Each newly bound item registers callbacks for edit mode, upload progress and error. These
 * drive the select marker, the progress bar and the error tip. Because a row can be bound to
 * another item, the item field records which model currently owns the views.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.ProgressBar;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.common.image.record.UploadViewModel;

/**
 * upload_list_item_layout 的绑定；变量 1 是 UploadViewModel
 */
public class UploadListItemLayoutBinding extends ViewDataBinding {
    public final ProgressBar progress;
    public final View errorTips;
    public final View select;
    private UploadViewModel item;

    public UploadListItemLayoutBinding(View root) {
        super(root);
        progress = root.findViewById(R.id.progress);
        errorTips = root.findViewById(R.id.error_tips);
        select = root.findViewById(R.id.select);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any other variable id returns false. Binding the same item again returns true without
        // registering its callbacks a second time.
        if (variableId != 1 || value == item) return variableId == 1;
        // A value of another type throws ClassCastException at this cast.
        UploadViewModel vm = item = (UploadViewModel) value;
        // a recycled row's callbacks on its earlier item stop acting once another item is bound
        observe(vm.getEdit(), () -> {
            if (item == vm) select.setVisibility(vm.getEdit().get() ? View.VISIBLE : View.GONE);
        });
        observe(vm.getProgress(), () -> {
            if (item != vm) return;
            progress.setProgress(vm.getProgress().get());
            // The bar stays visible below 100: progress 40 shows it filled to 40, while 100 hides
            // it.
            progress.setVisibility(vm.getProgress().get() < 100 ? View.VISIBLE : View.GONE);
        });
        observe(vm.getError(), () -> {
            if (item == vm) errorTips.setVisibility(vm.getError().get() ? View.VISIBLE : View.GONE);
        });
        return true;
    }
}
