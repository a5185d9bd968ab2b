// Stand-in for BRVAH 2.x (not served): BaseViewHolder, a RecyclerView holder with cached view lookups, view setters and child-click registration.
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final android.util.SparseArray<View> mViews = new android.util.SparseArray<>();
    private final Set<Integer> mChildClickViewIds = new LinkedHashSet<>();
    private final View.OnClickListener mChildClick = this::onChildClick;

    public BaseViewHolder(View view) {
        super(view);
    }

    public View getConvertView() {
        return itemView;
    }

    // The view with that id in this row, or null when the row has none.
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) mViews.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setText(int viewId, int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setGone(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    // Views that are not Checkable are left as they are.
    public BaseViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        if (view instanceof Checkable) ((Checkable) view).setChecked(checked);
        return this;
    }

    // A click on these child views (a tap or performClick()) goes to the OnItemChildClickListeners on the RecyclerView.
    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            mChildClickViewIds.add(viewId);
            View view = getView(viewId);
            // This replaces any click listener the view already had. BRVAH's
            // OnItemChildClickListener instead finds the tapped child from the RecyclerView's
            // touch events.
            if (view != null) view.setOnClickListener(mChildClick);
        }
        return this;
    }

    public Set<Integer> getChildClickViewIds() {
        return mChildClickViewIds;
    }

    private void onChildClick(View view) {
        if (!(itemView.getParent() instanceof RecyclerView)) return;
        RecyclerView recyclerView = (RecyclerView) itemView.getParent();
        if (!(recyclerView.getAdapter() instanceof BaseQuickAdapter)) return;
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) recyclerView.getAdapter();
        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
        int position = getAdapterPosition() - adapter.getHeaderLayoutCount();
        for (RecyclerView.OnItemTouchListener listener : itemTouchListeners(recyclerView)) {
            if (listener instanceof OnItemChildClickListener) {
                ((OnItemChildClickListener) listener).onSimpleItemChildClick(adapter, view, position);
            }
        }
    }

    // RecyclerView keeps its OnItemTouchListeners in a private list and has no getter for them.
    @SuppressWarnings("unchecked")
    private static List<RecyclerView.OnItemTouchListener> itemTouchListeners(RecyclerView recyclerView) {
        try {
            Field field = RecyclerView.class.getDeclaredField("mOnItemTouchListeners");
            field.setAccessible(true);
            return new ArrayList<>((List<RecyclerView.OnItemTouchListener>) field.get(recyclerView));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read RecyclerView's item touch listeners", e);
        }
    }
}
