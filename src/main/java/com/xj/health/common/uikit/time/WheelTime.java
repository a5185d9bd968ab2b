/*
 * Hour-and-minute picker built from two wheels inflated from a layout: hours run 0 to 23 and
 * minutes 0 to 59, and the constructor starts them at 8:00. Each style setter stores its value in
 * a field and at once pushes it to both wheels. The change callback is attached to the wheels only
 * while setPicker runs, so it must be set before setPicker is called for it to fire. getTime reads
 * both wheels back as a zero-padded "HH:mm" string.
 */
package com.xj.health.common.uikit.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.contrarywind.view.XWheelView;
import com.vichms.health.suffer.R;

public class WheelTime extends FrameLayout {

    private XWheelView hourView;
    private XWheelView minuteView;
    private int textColorOut;
    private int textColorCenter;
    private int dividerColor;
    private float lineSpacingMultiplier;
    private ISelectTimeCallback selectChangeCallback;
    private XWheelView.DividerType dividerType;

    public WheelTime(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout must be inflated first, since setPicker looks up both wheels by id.
        inflate(context, R.layout.wg_time_picker, this);
        setPicker(8, 0);
    }

    private void initPickers(int startHour, int startMin){
        hourView = findViewById(R.id.hour);
        // startHour is used as an item index, and getTime reports the selected index itself as the
        // hour.
        hourView.setAdapter(new RangeWheelAdapter(0, 23));
        hourView.setCurrentItem(startHour);


        minuteView = findViewById(R.id.min);
        minuteView.setAdapter(new RangeWheelAdapter(0, 59));
        minuteView.setCurrentItem(startMin);

        // A wheel gets a listener only if a callback is already set; a callback set later is not
        // attached until setPicker runs again.
        setChangedListener(hourView);
        setChangedListener(minuteView);
    }

    /**
     * Each apply method copies one stored style field onto both wheels, and its public setter
     * stores the value and then calls it, so the wheels change right away.
     */
    private void applyDividerType() {
        hourView.setDividerType(this.dividerType);
        minuteView.setDividerType(this.dividerType);
    }

    private void applyLineSpacing() {
        hourView.setLineSpacingMultiplier(this.lineSpacingMultiplier);
        minuteView.setLineSpacingMultiplier(this.lineSpacingMultiplier);
    }

    private void applyTextColorCenter() {
        hourView.setTextColorCenter(this.textColorCenter);
        minuteView.setTextColorCenter(this.textColorCenter);
    }

    private void applyTextColorOut() {
        hourView.setTextColorOut(this.textColorOut);
        minuteView.setTextColorOut(this.textColorOut);
    }

    private void applyDividerColor(){
        hourView.setDividerColor(this.dividerColor);
        minuteView.setDividerColor(this.dividerColor);
    }

    /**
     * Set the the spacing between items. 设置选项之间的间距倍数
     */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        applyLineSpacing();
    }

    /**
     * 设置分割线的颜色
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        applyDividerColor();
    }

    /**
     * Set the divider type. 设置分割线的类型
     */
    public void setDividerType(XWheelView.DividerType dividerType) {
        this.dividerType = dividerType;
        applyDividerType();
    }

    /**
     * Label of Hours and Minutes.
     */
    public void setLabels(String label_hour, String label_minute) {
        // A null label falls back to the string resource for that unit; each wheel is checked on
        // its own.
        if (label_hour != null)
            hourView.setLabel(label_hour);
        else
            hourView.setLabel(getContext().getString(R.string.pickerview_hours));

        if (label_minute != null)
            minuteView.setLabel(label_minute);
        else
            minuteView.setLabel(getContext().getString(R.string.pickerview_minutes));
    }

    /**
     * Set center item's text color.
     */
    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        applyTextColorCenter();
    }

    /**
     * Set outside items' text color.
     */
    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        applyTextColorOut();
    }

    /**
     * Set the date of Hours and minutes. 设置显示时间
     */
    public void setPicker(int startHour, int startMin) {
        initPickers( startHour, startMin);
    }

    /**
     * @param cyclic if set true,the data loop scroll; if set false,the data stop at the start or the end; 设置是否循环滚动
     */
    public void setCyclic(boolean cyclic) {
        hourView.setCyclic(cyclic);
        minuteView.setCyclic(cyclic);
    }

    private void setChangedListener(XWheelView view){
        if (selectChangeCallback != null){
            // The selected index is dropped, so the callback only learns that a wheel changed and
            // must call getTime for the value.
            view.setXOnItemSelectedListener(index -> selectChangeCallback.onTimeSelectChanged());
        }
    }

    public  void setSelectChangeCallback(ISelectTimeCallback selectChangeCallback) {
        // Only stores the callback; the wheels pick it up the next time setPicker runs.
        this.selectChangeCallback = selectChangeCallback;
    }


    /**
     * Get the time of the hours and minutes. 获取设置的时间
     */
    public String getTime() {
        // Values below 10 get a leading zero, so hour 8 and minute 5 give "08:05" while hour 23
        // and minute 45 give "23:45".
        int c = hourView.getCurrentItem();
        String h = String.valueOf(c);
        if(c < 10){
            h = "0" + h;
        }

        c = minuteView.getCurrentItem();
        String m = String.valueOf(c);
        if(c < 10){
            m = "0" + m;
        }
        StringBuilder sb= new StringBuilder();
        sb.append(h).append(':').append(m);
        return sb.toString();
    }

    /**
     * Set the X Offset of the hour and minute.
     * 设置 X 轴偏移量
     *
     * @param xOffsetHour 小时 X 轴偏移量
     * @param xOffsetMinute 分钟 X 轴偏移量
     */
    public void setTextXOffset(int xOffsetHour, int xOffsetMinute) {
        // Each wheel gets its own offset, unlike the style setters, which apply one value to both.
        hourView.setTextXOffset(xOffsetHour);
        minuteView.setTextXOffset(xOffsetMinute);
    }
}
