/*
 * Inflates the calling layout into itself. On bind, it fills the doctor's name and round avatar
 * from the view model and routes the cancel button to the view model's hang-up handler.
 */
package com.galmenix.android.sdk.module.video.widget.calling;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.uikit.utils.HHImageRendUtil;
import com.galmenix.android.sdk.video.multi.viewModel.MultiViewModel;

/** The calling page: the doctor called, the tip and the hang-up button. */
public class CallingView extends FrameLayout {
    public CallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.hh_multi_calling_layout, this);
    }

    public void bind(MultiViewModel vm) {
        HHDoctorInfo doctor = vm.getDoctorInfo();
        // With no doctor info yet, the name and icon keep the layout's defaults, while the cancel
        // button is still wired.
        if (doctor != null) {
            ((TextView) findViewById(R.id.name)).setText(doctor.name);
            // A null or empty photo address skips loading and leaves the icon as it is.
            if (!TextUtils.isEmpty(doctor.photourl)) HHImageRendUtil.rendRadiusImage(getContext(), (ImageView) findViewById(R.id.icon), doctor.photourl);
        }
        findViewById(R.id.cancel).setOnClickListener(v -> vm.onHangUpClick());
    }
}
