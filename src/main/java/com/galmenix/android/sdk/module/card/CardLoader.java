/*
 * Fetches the card list from /card/list and hands it to one listener. load reports the result as
 * the first list and update as an update of the shown one. Errors are turned into a readable
 * message before they are passed on. Only one listener is kept at a time, and release drops it so
 * that later responses are ignored.
 */
package com.galmenix.android.sdk.module.card;

import android.content.Context;

import com.galmenix.android.sdk.base.model.HHModel;
import com.galmenix.android.sdk.base.net.HHNetErrorHelper;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.open.SDKNetConfig;
import com.galmenix.android.sdk.module.card.entity.CardMessageInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/** Loads the home's cards from the server: the first list, then updates of it. */
public class CardLoader {
    private OnCardLoaderListener mListener;

    public void addListener(OnCardLoaderListener listener) {
        // Replaces any earlier listener instead of adding a second one.
        mListener = listener;
    }

    public void load(Context context) {
        fetch(context, false);
    }

    public void update(Context context) {
        fetch(context, true);
    }

    public void release() {
        mListener = null;
    }

    private void fetch(Context context, boolean update) {
        HHNetFetch.request(context, new SDKNetConfig(null, null) {
            @Override
            public Type parserJsonType() {
                return new TypeToken<HHModel<List<CardMessageInfo>>>() {
                }.getType();
            }

            @Override
            public String serverApiPath() {
                return "/card/list";
            }
        }, (List<CardMessageInfo> cards) -> {
            // A response that arrives after release finds no listener and is dropped.
            if (mListener == null) return;
            if (update) mListener.onUpdateList(cards);
            else mListener.onCardList(cards);
        }, err -> {
            if (mListener != null) mListener.onError(HHNetErrorHelper.getMessage(context, err));
        });
    }

    public interface OnCardLoaderListener {
        void onNewCard(List<CardMessageInfo> cards);

        void onCardList(List<CardMessageInfo> cards);

        void onUpdateList(List<CardMessageInfo> cards);

        void onError(String message);
    }
}
