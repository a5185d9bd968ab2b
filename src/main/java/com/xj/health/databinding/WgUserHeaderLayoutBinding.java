/*
 * Holds the name text and avatar image of the user-header layout, found once from the root; no
 * model is bound, so callers fill both views themselves.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.vichms.health.suffer.R;

/**
 * wg_user_header_layout 的绑定
 */
public class WgUserHeaderLayoutBinding extends ViewDataBinding {
    public final TextView nameText;
    public final ImageView avatarImage;

    public WgUserHeaderLayoutBinding(View root) {
        super(root);
        nameText = root.findViewById(R.id.name_text);
        avatarImage = root.findViewById(R.id.avatar_image);
    }
}
