/*
 * Holds the service detail screen's views: a toolbar, a title, a top image, name, brief and
 * description texts, and a list. The constructor finds each one by id in the given root. Nothing
 * is bound here, so callers fill the texts, load the image and set the list's adapter themselves.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.vichms.health.suffer.R;

/**
 * activity_service_detail_layout 的绑定
 */
public class ActivityServiceDetailLayoutBinding extends ViewDataBinding {
    public final Toolbar toolbar;
    public final TextView titleText;
    public final ImageView topImage;
    public final TextView nameText;
    public final TextView briefText;
    public final TextView descText;
    public final RecyclerView recyclerView;

    public ActivityServiceDetailLayoutBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        titleText = root.findViewById(R.id.title_text);
        topImage = root.findViewById(R.id.top_image);
        nameText = root.findViewById(R.id.name_text);
        briefText = root.findViewById(R.id.brief_text);
        descText = root.findViewById(R.id.desc_text);
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
