/*
 * Binds the medical-record widget layout to a MedicalPhotoWidget. The constructor looks up the
 * photo view, the title and the description input once. setVm then wires the title text, a two-way
 * description field and the visibility of both to the widget's observable fields. The photo view
 * is exposed to callers but is not wired by this binding.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.common.image.record.RecordPhotoView;
import com.xj.health.module.order.widget.MedicalPhotoWidget;

/**
 * wg_order_medical_record 的绑定：标题、病情描述和图片
 */
public class WgOrderMedicalRecordBinding extends ViewDataBinding {
    public final RecordPhotoView photoView;
    public final TextView title;
    public final EditText descnInput;
    /**
     * Holds the last model passed to setVm, so getVm can return it and setVm can tell whether it
     * has been given the same instance again.
     */
    private MedicalPhotoWidget vm;

    public WgOrderMedicalRecordBinding(View root) {
        super(root);
        photoView = root.findViewById(R.id.photo_view);
        title = root.findViewById(R.id.title);
        descnInput = root.findViewById(R.id.descn_input);
    }

    public MedicalPhotoWidget getVm() {
        return vm;
    }

    public void setVm(MedicalPhotoWidget vm) {
        // Reference check: passing the same object again returns before any binding step runs a
        // second time, while any other instance goes through the full wiring.
        if (this.vm == vm) return;
        this.vm = vm;
        bindText(title, vm.getTitle());
        // true maps to VISIBLE and false to GONE, so a hidden title gives its space back to the
        // rest of the layout instead of leaving a gap.
        observe(vm.getTitleVisible(), () -> title.setVisibility(vm.getTitleVisible().get() ? View.VISIBLE : View.GONE));
        bindTextTwoWay(descnInput, vm.getDescn());
        observe(vm.getDescnVisible(), () -> descnInput.setVisibility(vm.getDescnVisible().get() ? View.VISIBLE : View.GONE));
    }
}
