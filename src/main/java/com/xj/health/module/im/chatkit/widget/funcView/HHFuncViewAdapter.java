/*
 * Binds each function-panel entry to a grid cell from one layout, showing its title and icon.
 */
package com.xj.health.module.im.chatkit.widget.funcView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vichms.health.suffer.R;

import java.util.List;

class HHFuncViewAdapter extends BaseQuickAdapter<HHFuncViewModel, BaseViewHolder> {
    HHFuncViewAdapter(List<HHFuncViewModel> data) {
        super(R.layout.hh_keyboard_funcview_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HHFuncViewModel item) {
        helper.setText(R.id.title, item.mTitle);
        helper.setImageResource(R.id.icon, item.mIconRes);
        // Only the icon is registered for child clicks, so a tap elsewhere in the cell reports
        // nothing to the hosting view.
        helper.addOnClickListener(R.id.icon);
    }
}
