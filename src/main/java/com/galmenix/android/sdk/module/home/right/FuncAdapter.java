/*
 * Lists the more-functions entries in the member row layout and shows each right's name. Item type
 * 0 matches the type FuncItemInfo always returns.
 */
package com.galmenix.android.sdk.module.home.right;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.uikit.adapter.BaseAdapter;
import com.galmenix.android.sdk.uikit.adapter.BaseViewHolder;

import java.util.List;

public class FuncAdapter extends BaseAdapter<FuncItemInfo> {
    FuncAdapter(List<FuncItemInfo> data) {
        super(data);
    }

    @Override
    protected void initLayouts() {
        addItemType(0, R.layout.hh_call_member_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, FuncItemInfo item) {
        helper.setText(R.id.hh_member_name, item.right.rightsName);
    }
}
