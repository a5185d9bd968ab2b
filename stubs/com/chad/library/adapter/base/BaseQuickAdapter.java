// Stand-in for BRVAH 2.x (not served): BaseQuickAdapter, a RecyclerView adapter over a mutable list with one row layout, header/footer/empty views and up-fetch.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = Integer.MIN_VALUE + 1;
    private static final int FOOTER_VIEW = Integer.MIN_VALUE + 2;
    private static final int EMPTY_VIEW = Integer.MIN_VALUE + 3;

    public interface UpFetchListener {
        void onUpFetch();
    }

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    private final int mLayoutResId;
    private List<T> mData;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private View mEmptyView;
    private boolean mUpFetchEnable;
    private boolean mUpFetching;
    private boolean mUpFetchPosted;
    private int mStartUpFetchPosition;
    private UpFetchListener mUpFetchListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = mutable(data);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    // A list that cannot grow (listOf, emptyList, Arrays.asList) is copied, so that addData and remove work.
    private static <E> List<E> mutable(List<E> data) {
        if (data == null) return new ArrayList<>();
        return data instanceof ArrayList ? data : new ArrayList<>(data);
    }

    /**
     * Unlike BRVAH 2.x, which keeps and returns the caller's list, this stub may hold a copy.
     * Changes made later to the list passed in are then not seen here.
     */
    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = mutable(data);
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        inserted(mData.size() - 1, 1);
    }

    public void addData(Collection<? extends T> newData) {
        addData(mData.size(), newData);
    }

    public void addData(int position, Collection<? extends T> newData) {
        mData.addAll(position, newData);
        inserted(position, newData.size());
    }

    private void inserted(int position, int count) {
        if (mEmptyView != null && mData.size() == count) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getHeaderLayoutCount() + position, count);
        }
    }

    public void remove(int position) {
        mData.remove(position);
        if (mEmptyView != null && mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(getHeaderLayoutCount() + position);
        }
    }

    public void addHeaderView(View header) {
        boolean first = getHeaderLayoutCount() == 0;
        if (mHeaderLayout == null) mHeaderLayout = container(header);
        mHeaderLayout.addView(header);
        if (first) notifyItemInserted(0);
    }

    public void addFooterView(View footer) {
        boolean first = footerCount() == 0;
        if (mFooterLayout == null) mFooterLayout = container(footer);
        mFooterLayout.addView(footer);
        if (first) notifyItemInserted(getItemCount() - 1);
    }

    private static LinearLayout container(View child) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        mEmptyView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int footerCount() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean showEmpty() {
        return mEmptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        // While the empty view shows, this stub still counts the header and footer rows. BRVAH 2.x
        // by default shows the empty view alone, unless header-and-empty or footer-and-empty is
        // turned on.
        return getHeaderLayoutCount() + (showEmpty() ? 1 : mData.size()) + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        int index = position - getHeaderLayoutCount();
        if (index < 0) return HEADER_VIEW;
        if (showEmpty()) return index == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        return index < mData.size() ? getDefItemViewType(index) : FOOTER_VIEW;
    }

    // View type of the data row at index; BaseMultiItemQuickAdapter answers with the item's type.
    int getDefItemViewType(int index) {
        return 0;
    }

    // Layout of a data row of that view type; BaseMultiItemQuickAdapter answers from addItemType.
    int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (mLayoutInflater == null) mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW: return createViewHolder(mHeaderLayout);
            case FOOTER_VIEW: return createViewHolder(mFooterLayout);
            case EMPTY_VIEW: return createViewHolder(mEmptyView);
            default: return createViewHolder(getItemView(getLayoutId(viewType), parent));
        }
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    // Builds K, the holder class named in the subclass's type arguments (BaseViewHolder when none), by its (View) constructor.
    @SuppressWarnings("unchecked")
    private K createViewHolder(View view) {
        Class<?> holderClass = holderClass();
        if (holderClass == BaseViewHolder.class) return (K) new BaseViewHolder(view);
        try {
            // Only a (View) constructor is looked up, so a non-static inner holder class fails
            // here. BRVAH 2.x builds such a class through its (outer instance, View) constructor.
            Constructor<?> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (K) constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderClass.getName() + "(View)", e);
        }
    }

    private Class<?> holderClass() {
        for (Class<?> c = getClass(); c != BaseQuickAdapter.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) continue;
            for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                if (argument instanceof ParameterizedType) argument = ((ParameterizedType) argument).getRawType();
                if (argument instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) argument)) {
                    return (Class<?>) argument;
                }
            }
        }
        return BaseViewHolder.class;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // BRVAH 2.x calls onUpFetch directly during the bind and skips it while isUpFetching is
        // true. This stub posts the call instead and drops repeats until the posted one runs.
        if (mUpFetchEnable && position <= mStartUpFetchPosition) postUpFetch();
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW) return;
        convert(holder, getItem(position - getHeaderLayoutCount()));
    }

    // onUpFetch runs after the bind, not inside it: a listener that adds data at once would otherwise change the adapter during layout.
    private void postUpFetch() {
        if (mUpFetching || mUpFetchPosted || mUpFetchListener == null) return;
        mUpFetchPosted = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            mUpFetchPosted = false;
            if (mUpFetchEnable && !mUpFetching && mUpFetchListener != null) mUpFetchListener.onUpFetch();
        });
    }

    public void setUpFetchEnable(boolean upFetchEnable) {
        mUpFetchEnable = upFetchEnable;
    }

    public boolean isUpFetching() {
        return mUpFetching;
    }

    public void setUpFetching(boolean upFetching) {
        mUpFetching = upFetching;
    }

    public int getStartUpFetchPosition() {
        return mStartUpFetchPosition;
    }

    public void setStartUpFetchPosition(int startUpFetchPosition) {
        mStartUpFetchPosition = startUpFetchPosition;
    }

    public void setUpFetchListener(UpFetchListener upFetchListener) {
        mUpFetchListener = upFetchListener;
    }
}
