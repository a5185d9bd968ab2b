/*
 * Binds a home video type entry to a VideoTypeInfo. Its title and description are copied into two
 * text views once per setInfo call. The icon and container are only looked up.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.vichms.health.suffer.R;
import com.xj.health.module.home.widget.VideoTypeInfo;

/**
 * wg_home_video_type_layout 的绑定
 */
public class WgHomeVideoTypeLayoutBinding extends ViewDataBinding {
    public final QMUIFrameLayout typeContainer;
    public final ImageView typeIcon;
    public final TextView typeTitle;
    public final TextView typeDescription;
    private VideoTypeInfo info;

    public WgHomeVideoTypeLayoutBinding(View root) {
        super(root);
        typeContainer = root.findViewById(R.id.type_container);
        typeIcon = root.findViewById(R.id.type_icon);
        typeTitle = root.findViewById(R.id.type_title);
        typeDescription = root.findViewById(R.id.type_description);
    }

    public VideoTypeInfo getInfo() {
        return info;
    }

    /**
     * Unlike the service card binding, null is not handled here, so info must be non-null. Later
     * changes to it show only after setInfo runs again.
     */
    public void setInfo(VideoTypeInfo info) {
        this.info = info;
        typeTitle.setText(info.getTitle());
        typeDescription.setText(info.getDescription());
    }
}
