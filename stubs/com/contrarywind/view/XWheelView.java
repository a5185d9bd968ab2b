// Stand-in for Android-PickerView's WheelView (com.contrarywind:wheelview, renamed XWheelView in the
// app; not served here): shows the current item with its label; a swipe up or down turns the wheel
// by one item per item height. Line spacing, divider and offset only change the look: kept, unused.
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;

public class XWheelView extends TextView {
    public enum DividerType { FILL, WRAP }

    private WheelAdapter<?> adapter;
    private int current;
    private String label = "";
    private boolean cyclic = true;
    private float downY;
    private OnItemSelectedListener listener;

    public XWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        show();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        current = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        show();
        // This stub reports every setCurrentItem to the listener, calls from code included. In the
        // wheelview library only a scroll that settles fires onItemSelected.
        if (listener != null) listener.onItemSelected(current);
    }

    private void show() {
        setText(adapter == null ? "" : adapter.getItem(current) + label);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) downY = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            setCurrentItem(current + Math.round((downY - event.getY()) / Math.max(1, getLineHeight())));
        }
        return true;
    }

    public void setLabel(String label) {
        this.label = label;
        show();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setTextColorCenter(int color) {
        setTextColor(color);
    }

    public void setTextColorOut(int color) {
    }

    public void setDividerColor(int color) {
    }

    public void setDividerType(DividerType type) {
    }

    public void setLineSpacingMultiplier(float multiplier) {
    }

    public void setTextXOffset(int offset) {
    }

    public void setXOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
