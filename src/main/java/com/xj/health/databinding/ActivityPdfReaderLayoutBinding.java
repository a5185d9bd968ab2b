/*
 * Binds the PDF reader screen's views. The constructor finds the PDF view and the empty view in
 * the given root and wraps the included toolbar in its own binding. No view model is attached
 * here.
 */
package com.xj.health.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.github.barteksc.pdfviewer.PDFView;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.vichms.health.suffer.R;

/**
 * activity_pdf_reader_layout 的绑定
 */
public class ActivityPdfReaderLayoutBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding toolbarLayout;
    public final PDFView pdfView;
    public final QMUIEmptyView emptyView;

    public ActivityPdfReaderLayoutBinding(View root) {
        super(root);
        toolbarLayout = new XjCommonToolbarBinding(root.findViewById(R.id.toolbar_layout));
        pdfView = root.findViewById(R.id.pdf_view);
        emptyView = root.findViewById(R.id.empty_view);
    }
}
