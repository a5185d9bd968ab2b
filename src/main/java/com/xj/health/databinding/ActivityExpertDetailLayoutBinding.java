/*
 * Finds the activity_expert_detail_layout toolbar, detail view and consult button, and holds a
 * DoctorInfoVM set from outside. The toolbar is wrapped in its own binding built from the included
 * layout's root.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.Button;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.module.hospital.vm.DoctorInfoVM;
import com.xj.health.module.hospital.widget.ExpertDetailView;

/**
 * activity_expert_detail_layout 的绑定
 */
public class ActivityExpertDetailLayoutBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding toolbarLayout;
    public final ExpertDetailView expertDetailView;
    public final Button consultBtn;
    private DoctorInfoVM doctorInfo;

    public ActivityExpertDetailLayoutBinding(View root) {
        super(root);
        toolbarLayout = new XjCommonToolbarBinding(root.findViewById(R.id.toolbar_layout));
        expertDetailView = root.findViewById(R.id.expert_detail_view);
        consultBtn = root.findViewById(R.id.consult_btn);
    }

    public DoctorInfoVM getDoctorInfo() {
        return doctorInfo;
    }

    /**
     * Only stores the VM; no view in this binding is updated from it, and consultBtn gets no
     * listener here.
     */
    public void setDoctorInfo(DoctorInfoVM doctorInfo) {
        this.doctorInfo = doctorInfo;
    }
}
