/*
 * Hosts the function panel by inflating a layout that holds a four-column vertical staggered grid.
 * A tap on an entry's icon is passed to an optional listener as that entry's model. Callers supply
 * entries through setData, which builds the adapter on first use and hands later lists to it.
 * getDataSize reports zero until setData has run.
 */
package com.xj.health.module.im.chatkit.widget.funcView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.vichms.health.suffer.R;

import java.util.List;

public class HHKeyboardFuncView extends FrameLayout {
    /**
     * Column count of the grid: with 4 columns, eight entries fill two rows.
     */
    private static int COLUMN = 4;
    RecyclerView mRecyclerView;

    public OnFuncViewClick mListener;

    public HHKeyboardFuncView(Context context) {
        super(context, null);
        initView(context);
    }

    public HHKeyboardFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void clickItem(int position) {
        if (mListener != null) {
            // This runs only when a listener is set. The position comes from the child-click
            // listener below, which fires only for the icon view the adapter registered.
            HHFuncViewAdapter adapter = ((HHFuncViewAdapter) mRecyclerView.getAdapter());
            mListener.onClick(adapter.getItem(position));
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.hh_message_keyboard_funcview, this);
        mRecyclerView = findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(COLUMN, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickItem(position);
            }
        });
    }

    public int getDataSize() {
        if (mRecyclerView.getAdapter() == null) {
            return 0;
        }
        return mRecyclerView.getAdapter().getItemCount();
    }

    public void setData(List<HHFuncViewModel> data) {
        if (mRecyclerView.getAdapter() == null) {
            // The first call wraps the given list in a new adapter. Later calls pass the list to
            // the existing adapter through setNewData.
            HHFuncViewAdapter adapter = new HHFuncViewAdapter(data);
            mRecyclerView.setAdapter(adapter);
        } else {
            ((HHFuncViewAdapter) mRecyclerView.getAdapter()).setNewData(data);
        }
    }
}
