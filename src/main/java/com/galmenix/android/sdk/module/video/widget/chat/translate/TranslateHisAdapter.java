/*
 * Lists translated speech in a chat. getItemViewType marks each row as self (1) or other (0) by
 * comparing its uuid with the adapter's uuid, and initLayouts maps those types to phone or TV row
 * layouts. convert fills the source and translated text and shows the source line only when
 * HHConfig.showTranslateRaw is set.
 */
package com.galmenix.android.sdk.module.video.widget.chat.translate;

import android.text.TextUtils;
import android.view.View;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.uikit.adapter.BaseAdapter;
import com.galmenix.android.sdk.uikit.adapter.BaseViewHolder;

import java.util.List;

public class TranslateHisAdapter extends BaseAdapter<TranslateHisItem> {
    private String mUuid;
    /**
     * Defaults to the global TV flag read when the adapter is created.
     */
    private boolean isTV = HHConfig.isTV();

    public TranslateHisAdapter(List<TranslateHisItem> items, String uuid) {
        super(items);
        mUuid = uuid;
    }

    @Override
    protected void convert(BaseViewHolder helper, TranslateHisItem item) {
        if(HHConfig.showTranslateRaw) {
            // The source text is still set below even when hidden, so switching the flag only
            // needs a rebind.
            helper.getView(R.id.tv_str).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_str).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_str, item.getStr());
        helper.setText(R.id.tv_result, item.getTranslateResult());
    }

    @Override
    public int getItemViewType(int position) {
        String uid = getData().get(position).getUuid();
        // TextUtils.equals treats two nulls as equal, so a null uuid counts as self when mUuid is
        // null.
        boolean isSelf = TextUtils.equals(uid, mUuid);
        return isSelf ? 1 : 0;
    }

    @Override
    protected void initLayouts() {
        // isTV is read only here, so setIsTv has no effect on layouts that are already registered.
        if (isTV) {
            addItemType(0, R.layout.translate_his_item_tv);
            addItemType(1, R.layout.translate_his_item_self_tv);
        } else {
            addItemType(0, R.layout.translate_his_item);
            addItemType(1, R.layout.translate_his_item_self);
        }
    }

    public void setIsTv(boolean isTv) {
        isTV = isTv;
    }


}
