/*
 * Wraps a card for the adapter, and its row type follows the card's type string.
 */
package com.galmenix.android.sdk.module.card.entity;

import android.text.TextUtils;

import com.galmenix.android.sdk.uikit.adapter.AdapterEntity;

/** A shown card: 1000 text, 1001 purchase (bought once its buy id is refreshed). */
public class CardAdapterEntity implements AdapterEntity {
    public static final int TYPE_TEXT = 1000;
    public static final int TYPE_BUY = 1001;
    public final CardMessageInfo info;
    public boolean bought;

    public CardAdapterEntity(CardMessageInfo info) {
        this.info = info;
    }

    @Override
    public int getItemType() {
        // Any type other than "buy", null included, counts as a text card.
        return "buy".equals(info.type) ? TYPE_BUY : TYPE_TEXT;
    }

    public boolean setBuy(String buyId) {
        // Only a matching buy id marks the card bought, and two null ids also match. The return
        // value tells the caller whether this card changed.
        if (!TextUtils.equals(buyId, info.buyId)) return false;
        bought = true;
        return true;
    }

    public long getId() {
        return info.id;
    }
}
