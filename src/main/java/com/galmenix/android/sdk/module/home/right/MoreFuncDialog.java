/*
 * Shows function items in a vertical RecyclerView inside a titled dialog. bindData wraps the
 * caller's listener so that each tap first reaches the caller and then closes the dialog. Call it
 * before show(); without it the list has no adapter and shows nothing.
 */
package com.galmenix.android.sdk.module.home.right;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmenix.android.sdk.uikit.adapter.BaseAdapter;

import java.util.List;

/** The list of the product's further functions; a tap goes to the given listener. */
public class MoreFuncDialog extends Dialog {
    private final RecyclerView mRecycler;

    public MoreFuncDialog(Activity activity) {
        super(activity);
        mRecycler = new RecyclerView(activity);
        mRecycler.setLayoutManager(new LinearLayoutManager(activity));
        setTitle("更多功能");
        setContentView(mRecycler);
    }

    public MoreFuncDialog bindData(List<FuncItemInfo> items, BaseAdapter.OnItemClickListener listener) {
        FuncAdapter funcAdapter = new FuncAdapter(items);
        funcAdapter.addOnItemClickListener((adapter, view, position) -> {
            listener.onItemClick(adapter, view, position);
            dismiss();
        });
        mRecycler.setAdapter(funcAdapter);
        return this;
    }
}
