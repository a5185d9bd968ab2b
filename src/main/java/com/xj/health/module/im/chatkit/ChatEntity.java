/*
 * Pairs a ChatViewModel with the integer item type the adapter uses to pick a layout, and adds a
 * timestamp used for ordering.
 */
package com.xj.health.module.im.chatkit;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChatEntity implements MultiItemEntity {


    private ChatViewModel mViewModel;
    private int mType;
    private long time;

    public ChatEntity(int type, ChatViewModel viewModel) {
        mType = type;
        mViewModel = viewModel;
    }

    @Override
    public int getItemType() {
        return mType;
    }

    public long getTime() {
        return time;
    }

    public ChatViewModel getViewModel() {
        // The model is created on first access, so callers never get null, though a model made
        // here holds only default fields.
        if (mViewModel == null) {
            mViewModel = new ChatViewModel();
        }
        return mViewModel;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * A changed type selects a different layout at the next bind.
     */
    public void updateType(int type) {
        mType = type;
    }

}
