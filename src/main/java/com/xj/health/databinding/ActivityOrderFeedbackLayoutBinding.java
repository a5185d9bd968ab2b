/*
 * Finds the activity_order_feedback_layout views. In setVm, it binds the star tips text and the
 * content input to a FeedbackVM and sets the submit listener.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.willy.ratingbar.BaseRatingBar;
import com.xj.health.module.order.ui.FeedbackVM;
import com.xj.health.module.order.widget.TagsView;

/**
 * activity_order_feedback_layout 的绑定
 */
public class ActivityOrderFeedbackLayoutBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding includeToolbar;
    public final BaseRatingBar ratingBar;
    public final TagsView tagsView;
    public final TextView starTips;
    public final EditText contentInput;
    public final Button submitButton;
    private FeedbackVM vm;

    public ActivityOrderFeedbackLayoutBinding(View root) {
        super(root);
        includeToolbar = new XjCommonToolbarBinding(root.findViewById(R.id.include_toolbar));
        ratingBar = root.findViewById(R.id.rating_bar);
        tagsView = root.findViewById(R.id.tags_view);
        starTips = root.findViewById(R.id.star_tips);
        contentInput = root.findViewById(R.id.content_input);
        submitButton = root.findViewById(R.id.submit_button);
    }

    public FeedbackVM getVm() {
        return vm;
    }

    /**
     * The VM must not be null, since its getters are called at once; ratingBar and tagsView get
     * nothing from setVm.
     */
    public void setVm(FeedbackVM vm) {
        this.vm = vm;
        bindText(starTips, vm.getMStarTips());
        // contentInput goes to bindTextTwoWay while starTips goes to bindText, matching an
        // editable field and a display-only one.
        bindTextTwoWay(contentInput, vm.getMContent());
        submitButton.setOnClickListener(vm.getOnSubmitClick());
    }
}
