/*
 * Binds the signature screen. The constructor finds the drawing surface, the signature preview,
 * and the redraw and submit buttons, and wraps the included toolbar. setViewModel links two
 * observable flags of a SignatureStatus to the visibility of the preview and of the submit button.
 * Drawing and button clicks are left to the caller.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import androidx.databinding.ViewDataBinding;
import com.byox.drawview.views.DrawView;
import com.vichms.health.suffer.R;
import com.xj.health.module.order.widget.SignatureStatus;

/**
 * activity_signature_manager 的绑定
 */
public class ActivitySignatureManagerBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding includeToolbar;
    public final DrawView drawView;
    public final ImageView ivSignature;
    public final Button btnReDraw;
    public final Button btnSubmit;
    private SignatureStatus viewModel;

    public ActivitySignatureManagerBinding(View root) {
        super(root);
        includeToolbar = new XjCommonToolbarBinding(root.findViewById(R.id.include_toolbar));
        drawView = root.findViewById(R.id.draw_view);
        ivSignature = root.findViewById(R.id.iv_signature);
        btnReDraw = root.findViewById(R.id.btn_re_draw);
        btnSubmit = root.findViewById(R.id.btn_submit);
    }

    public SignatureStatus getViewModel() {
        return viewModel;
    }

    public void setViewModel(SignatureStatus viewModel) {
        this.viewModel = viewModel;
        // The callback re-reads the flag each time it runs. A false value makes the preview GONE,
        // so it gives up its layout space.
        observe(viewModel.getImageVisible(), () -> ivSignature.setVisibility(viewModel.getImageVisible().get() ? View.VISIBLE : View.GONE));
        // A false value makes the submit button INVISIBLE rather than GONE, so it keeps its space
        // and nearby views do not shift when it toggles.
        observe(viewModel.getConfirmVisible(), () -> btnSubmit.setVisibility(viewModel.getConfirmVisible().get() ? View.VISIBLE : View.INVISIBLE));
    }
}
