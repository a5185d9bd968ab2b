/*
 * Finds the activity_browser_layout views in root once: the included toolbar wrapped in its own
 * binding, a ProgressBar, the WebView and a QMUI empty view. No view model is attached, so these
 * views are driven directly.
 */
package com.xj.health.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import androidx.databinding.ViewDataBinding;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.vichms.health.suffer.R;

/**
 * activity_browser_layout 的绑定
 */
public class ActivityBrowserLayoutBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding toolbarLayout;
    public final ProgressBar progressBar;
    public final WebView webView;
    public final QMUIEmptyView emptyView;

    public ActivityBrowserLayoutBinding(View root) {
        super(root);
        toolbarLayout = new XjCommonToolbarBinding(root.findViewById(R.id.toolbar_layout));
        progressBar = root.findViewById(R.id.progress_bar);
        webView = root.findViewById(R.id.web_view);
        emptyView = root.findViewById(R.id.empty_view);
    }
}
