/*
 * Finds the activity_code_layout toolbar, code view and button, and makes a press on the button
 * act as a click on codeView.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.Button;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.common.uikit.widget.numberCode.NumberCodeView;

/**
 * activity_code_layout 的绑定；按钮弹出输入兑换码的键盘
 */
public class ActivityCodeLayoutBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding toolbarLayout;
    public final NumberCodeView codeView;
    public final Button vipButton;

    public ActivityCodeLayoutBinding(View root) {
        super(root);
        toolbarLayout = new XjCommonToolbarBinding(root.findViewById(R.id.toolbar_layout));
        codeView = root.findViewById(R.id.code_view);
        vipButton = root.findViewById(R.id.vip_button);
        // performClick runs whatever click listener codeView has, so the button does nothing more
        // if codeView has none.
        vipButton.setOnClickListener(v -> codeView.performClick());
    }
}
