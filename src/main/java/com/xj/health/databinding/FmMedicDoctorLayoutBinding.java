/*
 * Holds a fragment's web view, progress bar and empty view, found by id in the given root. Nothing
 * is bound, so the caller handles page loading, progress and the empty state.
 */
package com.xj.health.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import androidx.databinding.ViewDataBinding;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.vichms.health.suffer.R;

/**
 * fm_medic_doctor_layout 的绑定
 */
public class FmMedicDoctorLayoutBinding extends ViewDataBinding {
    public final WebView webView;
    public final ProgressBar progressBar;
    public final QMUIEmptyView emptyView;

    public FmMedicDoctorLayoutBinding(View root) {
        super(root);
        webView = root.findViewById(R.id.web_view);
        progressBar = root.findViewById(R.id.progress_bar);
        emptyView = root.findViewById(R.id.empty_view);
    }
}
