/*
 * Binds each member popup row to one item layout and shows only the entry's display text.
 */
package com.galmenix.android.sdk.module.call.widget;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.call.data.entity.MemberAdapterEntity;
import com.galmenix.android.sdk.uikit.adapter.BaseAdapter;
import com.galmenix.android.sdk.uikit.adapter.BaseViewHolder;

import java.util.List;

/** The rows of the member popup: owner, members, add row. */
class MemberAdapter extends BaseAdapter<MemberAdapterEntity> {
    MemberAdapter(List<MemberAdapterEntity> data) {
        super(data);
    }

    @Override
    protected void initLayouts() {
        // Both row types share this layout, so the add row differs from a name row only by the
        // text its getShowText gives.
        addItemType(MemberAdapterEntity.TYPE_NAME, R.layout.hh_call_member_item_layout);
        addItemType(MemberAdapterEntity.TYPE_ADD, R.layout.hh_call_member_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberAdapterEntity item) {
        helper.setText(R.id.hh_member_name, item.getShowText());
    }
}
