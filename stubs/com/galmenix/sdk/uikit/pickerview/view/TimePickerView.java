// Stand-in for Android-PickerView as repackaged in the SDK (com.galmenix.sdk.uikit.pickerview, not
// served): a dialog with year, month and day wheels (the wheel stand-in XWheelView) and a confirm
// button (tag "submit") that hands the date to the listener.
package com.galmenix.sdk.uikit.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.XWheelView;
import com.galmenix.sdk.uikit.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends Dialog {
    public TimePickerView(Context context, OnTimeSelectListener listener, String[] labels, int dividerColor,
                          Calendar date, int fromYear, int toYear) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(context);
        XWheelView year = wheel(wheels, fromYear, toYear, labels[0], dividerColor);
        XWheelView month = wheel(wheels, 1, 12, labels[1], dividerColor);
        // The day wheel always offers 31 days, and on submit a day past the month's end is cut to
        // its last day (31 in February gives 28 or 29). The library resizes the day wheel to fit
        // the month.
        XWheelView day = wheel(wheels, 1, 31, labels[2], dividerColor);
        year.setCurrentItem(date.get(Calendar.YEAR) - fromYear);
        month.setCurrentItem(date.get(Calendar.MONTH));
        day.setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setTag("submit");
        submit.setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(fromYear + year.getCurrentItem(), month.getCurrentItem(), 1);
            picked.set(Calendar.DAY_OF_MONTH, Math.min(day.getCurrentItem() + 1, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
            listener.onTimeSelect(picked.getTime(), v);
            dismiss();
        });
        root.addView(wheels);
        root.addView(submit);
        setContentView(root);
    }

    private static XWheelView wheel(LinearLayout parent, int from, int to, String label, int dividerColor) {
        XWheelView wheel = new XWheelView(parent.getContext(), null);
        wheel.setCyclic(false);
        wheel.setDividerColor(dividerColor);
        wheel.setAdapter(new WheelAdapter<Integer>() {
            @Override
            public int getItemsCount() {
                return to - from + 1;
            }

            @Override
            public Integer getItem(int index) {
                return from + index;
            }
        });
        wheel.setLabel(label);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }
}
