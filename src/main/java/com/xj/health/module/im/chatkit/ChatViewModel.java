/*
 * Mutable display data for one chat item, which ChatBuilder writes directly and ChatAdapter reads.
 */
package com.xj.health.module.im.chatkit;

import android.content.Context;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.xj.health.module.user.data.UserData2;

public class ChatViewModel {
    public String mIcon;
    public String mTime;
    public String mImage;
    public String mAudioTime;
    public String mName;
    public String mVoiceUrl;
    public String mOrgImageUrl;
    public String mContent;
    public boolean isVideo;

    public String mMsgId;
    public MsgStatusEnum mStatus;

    public ChatViewModel() {
    }


    /**
     * Used for messages created locally: it sets the current user's icon and a sending status, so
     * the adapter shows the progress bar.
     */
    public ChatViewModel(Context context, String messageId) {
        mIcon = UserData2.INSTANCE.getMemberChecker().getIcon(context);
        mStatus = MsgStatusEnum.sending;
        mMsgId = messageId;
    }

    public void setAudioTime(long milliSecond) {
        // Milliseconds become seconds with one decimal and a ″ mark, so 2500 becomes 2.5″; the
        // decimal separator follows the default locale.
        mAudioTime = String.format("%.1f″", (milliSecond * 1. / 1000));
    }

    public boolean isError() {
        return mStatus != null && mStatus == MsgStatusEnum.fail;
    }

    public boolean sending() {
        return mStatus != null && mStatus == MsgStatusEnum.sending;
    }
}
