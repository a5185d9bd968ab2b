// Stand-in for Android-PickerView as repackaged in the SDK (com.galmenix.sdk.uikit.pickerview, not
// served): collects the picker's options; only year, month and day wheels are offered.
package com.galmenix.sdk.uikit.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.galmenix.sdk.uikit.pickerview.listener.OnTimeSelectListener;
import com.galmenix.sdk.uikit.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private String[] labels = {"", "", ""};
    private int dividerColor;
    private Calendar date = Calendar.getInstance();
    private Calendar start;
    private Calendar end;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Year, month, day, hour, minute, second: the wheels offered are year, month and day. */
    public TimePickerBuilder setType(boolean[] type) {
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        labels = new String[]{year, month, day};
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        dividerColor = color;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    /** The picker shows as a dialog over the screen. */
    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        return this;
    }

    public TimePickerView build() {
        Calendar from = start != null ? start : date;
        Calendar to = end != null ? end : date;
        return new TimePickerView(context, listener, labels, dividerColor, date, from.get(Calendar.YEAR), to.get(Calendar.YEAR));
    }
}
