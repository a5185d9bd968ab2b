/*
 * Holds the time-setting screen's views: five SetTimeView slots, a repeat switch, a submit button,
 * and the included toolbar wrapped in its own binding. A SetTimeVM can be attached, but the
 * binding reads nothing from it, so every view is driven by the caller.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.module.user.SetTimeVM;
import com.xj.health.module.user.widget.SetTimeView;

/**
 * activity_set_time_layout 的绑定
 */
public class ActivitySetTimeLayoutBinding extends ViewDataBinding {
    public final XjCommonToolbarBinding toolbarBinding;
    public final SetTimeView setTimeOne;
    public final SetTimeView setTimeTwo;
    public final SetTimeView setTimeThree;
    public final SetTimeView setTimeFour;
    public final SetTimeView setTimeFive;
    public final Switch switchRepeat;
    public final Button submitButton;
    private SetTimeVM viewModel;

    public ActivitySetTimeLayoutBinding(View root) {
        super(root);
        toolbarBinding = new XjCommonToolbarBinding(root.findViewById(R.id.toolbar_binding));
        // The five slots are separate fields rather than an array, so code that walks over them
        // must name each field.
        setTimeOne = root.findViewById(R.id.set_time_one);
        setTimeTwo = root.findViewById(R.id.set_time_two);
        setTimeThree = root.findViewById(R.id.set_time_three);
        setTimeFour = root.findViewById(R.id.set_time_four);
        setTimeFive = root.findViewById(R.id.set_time_five);
        switchRepeat = root.findViewById(R.id.switch_repeat);
        submitButton = root.findViewById(R.id.submit_button);
    }

    public SetTimeVM getViewModel() {
        return viewModel;
    }

    /**
     * Only keeps the reference for getViewModel. No view is updated and no listener is set, so
     * calling it twice just replaces the stored model.
     */
    public void setViewModel(SetTimeVM viewModel) {
        this.viewModel = viewModel;
    }
}
