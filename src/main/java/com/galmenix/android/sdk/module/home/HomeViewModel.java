/*
 * Holds the home screen's card list and connects the card loader, the user-info request and the
 * member request to one listener. loadCard fetches user info and then starts the card loader
 * whether or not that fetch succeeds. Loader callbacks turn CardMessageInfo lists into
 * CardAdapterEntity items through CardParser, then build a new CardAdapter, append to it, or
 * replace its data. mAdapter is the shared state: push messages, refreshBuy and the resume update
 * all act on it and skip or fall back while it is null. mUserInfo, cached from the user-info
 * responses, feeds the more-function, auth-state and real-name paths.
 */
package com.galmenix.android.sdk.module.home;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galmenix.android.sdk.base.net.HHNetErrorHelper;
import com.galmenix.android.sdk.base.net.open.HHNetFetch;
import com.galmenix.android.sdk.base.net.volley.VolleyError;
import com.galmenix.android.sdk.module.account.HHUserPro;
import com.galmenix.android.sdk.module.account.UserInfoConfig;
import com.galmenix.android.sdk.module.account.VipRight;
import com.galmenix.android.sdk.module.card.CardAdapter;
import com.galmenix.android.sdk.module.card.CardLoader;
import com.galmenix.android.sdk.module.card.CardParser;
import com.galmenix.android.sdk.module.card.Filter;
import com.galmenix.android.sdk.module.card.entity.CardAdapterEntity;
import com.galmenix.android.sdk.module.card.entity.CardMessageInfo;
import com.galmenix.android.sdk.module.drug.rx.RealUserAct;
import com.galmenix.android.sdk.module.home.right.FuncItemInfo;
import com.galmenix.android.sdk.module.member.data.HHMembersDC;
import com.galmenix.android.sdk.module.member.data.Members;
import com.galmenix.android.sdk.tim.Body;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

final class HomeViewModel {
    private final HHTips mTips = new HHTips();
    private final Context mContext;
    private final CardLoader mLoader = new CardLoader();
    /**
     * Last user info from either user-info request; stays null until one succeeds, and the getters
     * below then return false or an empty list.
     */
    private HHUserPro mUserInfo;
    /**
     * Null until the first showAdapter call; the update, refresh and duplicate-check paths skip
     * their work or fall back to showAdapter while it is null.
     */
    private CardAdapter mAdapter;
    private OnHomeVMListener mListener;
    private HHMembersDC mMembersDC;

    HomeViewModel(Context context) {
        mContext = context;
        // Loader callbacks: onNewCard appends, onCardList merges into a fresh adapter, and
        // onUpdateList replaces the adapter's data.
        mLoader.addListener(new CardLoader.OnCardLoaderListener() {
            @Override
            public void onNewCard(List<CardMessageInfo> cards) {
                if (null != cards && !cards.isEmpty()) {
                    addNewCard(cards);
                }
            }

            @Override
            public void onCardList(List<CardMessageInfo> cards) {
                showAdapter(cards);
            }

            @Override
            public void onUpdateList(List<CardMessageInfo> cards) {
                if (null == cards) {
                    return;
                }
                updateCardList(cards);
            }

            @Override
            public void onError(String message) {
                mTips.errorTips(mContext, message);
            }
        });
    }

    /**
     * Builds the new adapter from the old adapter's entities followed by the parsed cards, so
     * earlier cards are kept; cards CardParser returns null for are dropped. Example: 3 existing
     * entities plus 2 cards, one of which parses, gives an adapter of 4.
     */
    private void showAdapter(List<CardMessageInfo> cards) {
        if (cards == null) {
            return;
        }
        List<CardAdapterEntity> infos = new ArrayList<>();
        if (mAdapter != null && mAdapter.getData() != null) {
            infos.addAll(mAdapter.getData());
        }
        for (CardMessageInfo item : cards) {
            CardAdapterEntity info = CardParser.parse(mContext, item);
            if (info != null) {
                infos.add(info);
            }
        }
        // A new adapter object is created on every call, so the listener must use the one passed
        // to onShowCard.
        mAdapter = new CardAdapter(infos);
        if (mListener != null) {
            mListener.onShowCard(mAdapter);
        }
    }

    /**
     * Parses the whole list first, then swaps it into the existing adapter; with no adapter yet,
     * the parsed list is discarded.
     */
    private void updateCardList(List<CardMessageInfo> cards) {
        try {
            List<CardAdapterEntity> infos = new ArrayList<>();
            for (CardMessageInfo item : cards) {
                CardAdapterEntity info = CardParser.parse(mContext, item);
                if (info != null) {
                    infos.add(info);
                }
            }
            if (mAdapter == null) {
                return;
            }
            // The size is compared before replaceAllData changes the data, and the new-card notice
            // fires only when the list grew: 5 old entities replaced by 6 notify, but replaced by
            // 5 or 4 they do not.
            boolean show = mAdapter.getData() != null && infos.size() > mAdapter.getData().size();
            mAdapter.replaceAllData(infos);
            if (show && mListener != null) {
                mListener.onNewCard();
            }
        } catch (Exception e) {
            Logger.e("updateCardList error:" + e.getLocalizedMessage());
        }
    }

    private void addNewCard(List<CardMessageInfo> cards) {
        if (null == cards || cards.isEmpty()) {
            return;
        }
        // With no adapter yet, the cards go through showAdapter so that the first cards still
        // create one and reach onShowCard.
        if (mAdapter == null) {
            showAdapter(cards);
            return;
        }
        List<CardAdapterEntity> infos = new ArrayList<>();
        for (CardMessageInfo item : cards) {
            CardAdapterEntity info = CardParser.parse(mContext, item);
            if (info != null) {
                infos.add(info);
            }
        }
        mAdapter.addData(infos);
        if (mListener != null) {
            mListener.onNewCard();
        }
    }

    /**
     * Creates one HHMembersDC lazily and reuses it, so doGetMembersResult reads mData from the
     * same instance that ran the fetch.
     */
    private HHMembersDC createMembersDC() {
        if (mMembersDC == null) {
            mMembersDC = new HHMembersDC(mContext);
        }
        return mMembersDC;
    }

    void doGetMembers() {
        // The progress shown here is hidden in doGetMembersResult on both success and failure.
        mTips.showProgress(mContext);
        createMembersDC().getMembers((result, error) -> doGetMembersResult(result, error));
    }

    void addListener(OnHomeVMListener listener) {
        mListener = listener;
    }

    private void doGetMembersResult(boolean success, String error) {
        try {
            mTips.hideProgress(mContext);
            if (success) {
                if (null != mListener) {
                    mListener.onShowCallDialog(createMembersDC().mData);
                }
            } else {
                mTips.errorTips(mContext, error);
            }
        } catch (Exception e) {
            Logger.e("doGetMembersResult error:" + e.getMessage());
        }
    }

    /**
     * Card loading waits for the user-info response and runs on both outcomes; on failure,
     * mUserInfo keeps its previous value.
     */
    void loadCard() {
        HHNetFetch.request(mContext, new UserInfoConfig(), (HHUserPro pro) -> {
            mUserInfo = pro;
            mLoader.load(mContext);
        }, (VolleyError err) -> {
            Logger.e("UserInfo onErrorResponse error:" + HHNetErrorHelper.getMessage(mContext, err));
            mLoader.load(mContext);
        });
    }

    /**
     * Clearing the listener stops later loader or request callbacks from reaching the screen.
     */
    void release() {
        mListener = null;
        mLoader.release();
    }

    /**
     * Does nothing without an adapter, with an empty message, or when the adapter has no entities.
     */
    void refreshBuy(String message) {
        try {
            if (mAdapter == null || TextUtils.isEmpty(message)) {
                return;
            }
            List<CardAdapterEntity> entities = mAdapter.getData();
            if (entities == null || entities.isEmpty()) {
                return;
            }
            for (CardAdapterEntity entity : entities) {
                // Only entities of item type TYPE_BUY are offered the message. The first one whose
                // setBuy returns true triggers a single refresh and ends the scan.
                if (entity.getItemType() == CardAdapterEntity.TYPE_BUY) {
                    if (entity.setBuy(message)) {
                        mAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e("refreshBuy error:" + e.getLocalizedMessage());
        }
    }

    /**
     * Handles only commands that Filter.isCard accepts. The message JSON becomes one
     * CardMessageInfo, which is appended unless an entity with the same id is already shown, so a
     * repeated push adds no duplicate. A null body or malformed JSON throws and is only logged.
     */
    void onMessage(Body body, String message) {
        try {
            if (TextUtils.isEmpty(body.command)) {
                return;
            }
            if (Filter.isCard(body.command)) {
                Gson gson = new Gson();
                CardMessageInfo info = gson.fromJson(message, CardMessageInfo.class);
                if (info != null && !isInList(info.id)) {
                    List<CardMessageInfo> cards = new ArrayList<>();
                    cards.add(info);
                    addNewCard(cards);
                }
            }
        } catch (Exception e) {
            Logger.e("HomeVm onMessage error:" + e.getLocalizedMessage());
        }
    }

    /**
     * Linear scan of the adapter's entities by id; false when there is no adapter or no data.
     */
    private boolean isInList(long id) {
        if (mAdapter != null && mAdapter.getData() != null && !mAdapter.getData().isEmpty()) {
            for (CardAdapterEntity info : mAdapter.getData()) {
                if (id == info.getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks the loader for an update only after a list has been shown, then re-fetches user info to
     * report the auth state; a failed fetch is only logged and mUserInfo is kept.
     */
    void doResume() {
        try {
            if (mAdapter != null) {
                mLoader.update(mContext);
            }
            HHNetFetch.request(mContext, new UserInfoConfig(), (HHUserPro pro) -> {
                mUserInfo = pro;
                if (mListener != null && mUserInfo != null) {
                    mListener.onAuthState(mUserInfo.auth);
                }
            }, (VolleyError err) -> Logger.e("UserInfo onErrorResponse error:" + HHNetErrorHelper.getMessage(mContext, err)));
        } catch (Exception e) {
            Logger.e("doResume error:" + e.getMessage());
        }
    }

    /**
     * False until user info with a product has loaded.
     */
    boolean canShowMoreFunction() {
        if (mUserInfo != null && mUserInfo.product != null) {
            return mUserInfo.product.containMoreFunction();
        }
        return false;
    }

    /**
     * Only rights passing canShowInMoreFunction become items; the list is empty when no user info,
     * product or rights list is loaded.
     */
    List<FuncItemInfo> getSupportFunc() {
        List<FuncItemInfo> items = new ArrayList<>();
        if (mUserInfo != null && mUserInfo.product != null && mUserInfo.product.productRightsList != null) {
            for (VipRight right : mUserInfo.product.productRightsList) {
                if (right.canShowInMoreFunction()) {
                    items.add(FuncItemInfo.create(right));
                }
            }
        }
        return items;
    }

    /**
     * Does nothing before user info has loaded.
     */
    void forRealName() {
        if (mUserInfo != null) {
            RealUserAct.forHomeRealName(mContext, mUserInfo);
        }
    }

    /**
     * Called from the loader and request callbacks; onShowCard receives a new adapter each time
     * one is built.
     */
    public interface OnHomeVMListener {
        void onNewCard();

        void onShowCard(CardAdapter adapter);

        void onShowCallDialog(Members info);

        void onAuthState(boolean auth);
    }
}
