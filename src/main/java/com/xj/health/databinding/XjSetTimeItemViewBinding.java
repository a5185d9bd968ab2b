/*
 * Binds one time-slot item to a TimeInfo: the day text, the time text and the selected state of
 * timeLayout. setInfo(null) stores null and binds nothing, so the views keep whatever they showed
 * before.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;
import com.xj.health.module.user.widget.TimeInfo;

/**
 * xj_set_time_item_view 的绑定：出诊日、时间和选中状态
 */
public class XjSetTimeItemViewBinding extends ViewDataBinding {
    public final View timeLayout;
    private final TextView dayText;
    private final TextView timeText;
    private TimeInfo info;

    public XjSetTimeItemViewBinding(View root) {
        super(root);
        timeLayout = root.findViewById(R.id.time_layout);
        dayText = root.findViewById(R.id.day_text);
        timeText = root.findViewById(R.id.time_text);
    }

    public TimeInfo getInfo() {
        return info;
    }

    public void setInfo(TimeInfo info) {
        this.info = info;
        if (info == null) return;
        bindText(dayText, info.getDay());
        bindText(timeText, info.getTime());
        // Selection is set on the container. Android's View.setSelected also passes the state down
        // to the container's children, so state-list backgrounds inside it react as well.
        observe(info.isSelected(), () -> timeLayout.setSelected(info.isSelected().get()));
    }
}
