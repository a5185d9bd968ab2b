/*
 * Holds the search screen's back button, search field and result list, each found once by id in
 * the given root. No view model is bound, so callers attach the list's adapter and the listeners
 * themselves.
 */
package com.xj.health.databinding;

import android.view.View;
import android.widget.EditText;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.vichms.health.suffer.R;

/**
 * activity_search_layout 的绑定
 */
public class ActivitySearchLayoutBinding extends ViewDataBinding {
    public final View backButton;
    public final EditText searchEdit;
    public final RecyclerView recyclerView;

    public ActivitySearchLayoutBinding(View root) {
        super(root);
        backButton = root.findViewById(R.id.back_button);
        searchEdit = root.findViewById(R.id.search_edit);
        recyclerView = root.findViewById(R.id.recycler_view);
    }
}
