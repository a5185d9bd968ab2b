/*
 * RecyclerView adapter over AdapterEntity rows, where each row's type selects a layout the
 * subclass registers with addItemType. Subclasses fill each holder in convert, and the base wires
 * row clicks to one optional listener. The list is held as given, not copied, so outside changes
 * show only after the usual notify calls.
 */
package com.galmenix.android.sdk.uikit.adapter;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list of entities, one layout per item type (registered in initLayouts), tapped rows reported. */
public abstract class BaseAdapter<T extends AdapterEntity> extends RecyclerView.Adapter<BaseViewHolder> {
    private final List<T> mData;
    private final SparseIntArray mLayouts = new SparseIntArray();
    private OnItemClickListener mClickListener;

    public BaseAdapter(List<T> data) {
        // A null list becomes an empty ArrayList, so the item count and lookups never meet null.
        mData = data == null ? new ArrayList<>() : data;
    }

    protected abstract void initLayouts();

    protected abstract void convert(BaseViewHolder helper, T item);

    protected void addItemType(int type, int layoutId) {
        // Registering a type again replaces its layout.
        mLayouts.put(type, layoutId);
    }

    public List<T> getData() {
        return mData;
    }

    public void addOnItemClickListener(OnItemClickListener listener) {
        // Only one listener is kept; setting another replaces it.
        mClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subclasses may set fields their layouts depend on after super(), so layouts are taken late.
        if (mLayouts.size() == 0) initLayouts();
        // Every item type must be registered, because an unknown type yields SparseIntArray's
        // default of 0 as the layout id.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayouts.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, mData.get(position));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, so it follows moves; it is NO_POSITION if the
            // row has been removed.
            if (mClickListener != null) mClickListener.onItemClick(this, v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseAdapter<?> adapter, View view, int position);
    }
}
