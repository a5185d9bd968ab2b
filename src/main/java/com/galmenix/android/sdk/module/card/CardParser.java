/*
 * Turns a server card into a shown entry, or returns null when the card or its title is missing,
 * so callers must skip nulls.
 */
package com.galmenix.android.sdk.module.card;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.module.card.entity.CardAdapterEntity;
import com.galmenix.android.sdk.module.card.entity.CardMessageInfo;

public class CardParser {
    /** A card without a title is not shown. */
    public static CardAdapterEntity parse(Context context, CardMessageInfo info) {
        return info == null || TextUtils.isEmpty(info.title) ? null : new CardAdapterEntity(info);
    }
}
