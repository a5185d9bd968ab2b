/*
 * Lists home cards in one shared layout as a title line and a content line. Purchase cards get a
 * suffix that says whether they are bought.
 */
package com.galmenix.android.sdk.module.card;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.card.entity.CardAdapterEntity;
import com.galmenix.android.sdk.uikit.adapter.BaseAdapter;
import com.galmenix.android.sdk.uikit.adapter.BaseViewHolder;

import java.util.List;

public class CardAdapter extends BaseAdapter<CardAdapterEntity> {
    public CardAdapter(List<CardAdapterEntity> data) {
        super(data);
    }

    @Override
    protected void initLayouts() {
        addItemType(CardAdapterEntity.TYPE_TEXT, R.layout.hh_card_item);
        addItemType(CardAdapterEntity.TYPE_BUY, R.layout.hh_card_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardAdapterEntity item) {
        helper.setText(R.id.hh_card_title, item.info.title);
        // Text cards get no suffix, and a buy card shows the bought suffix once its bought flag is
        // set, else the not-bought one.
        String state = item.getItemType() != CardAdapterEntity.TYPE_BUY ? "" : item.bought ? "（已购买）" : "（未购买）";
        helper.setText(R.id.hh_card_content, item.info.content + state);
    }

    public void replaceAllData(List<CardAdapterEntity> data) {
        // Clears the list before adding, so a fresh list replaces the rows; addData below keeps
        // the existing rows and appends.
        getData().clear();
        getData().addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<CardAdapterEntity> data) {
        getData().addAll(data);
        notifyDataSetChanged();
    }
}
