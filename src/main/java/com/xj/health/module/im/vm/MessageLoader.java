/*
 * Pages chat history for one session, twenty messages at a time, walking backwards from an anchor
 * message, and keeps a photo list for a gallery. load starts a local query. Each successful page
 * is reversed, starts thumbnail downloads for media, makes its first element the new anchor, and
 * has its photos prepended. resetAnchor makes the next query start fresh, while incomingMessage
 * and sendPhotos append photos for newer messages. Results and error codes go to the OnLoader
 * given at construction.
 */
package com.xj.health.module.im.vm;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.orhanobut.logger.Logger;
import com.xj.health.module.im.chatkit.ChatBuilder;
import com.xj.health.module.im.chatkit.HPhoto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class MessageLoader {
    static final int LIMIT = 20;
    private static final int RES_SUCCESS = 200;
    private ArrayList<HPhoto> mPhotos = new ArrayList<>();

    private List<IMMessage> mCacheLocals;
    private IMMessage mAnchor;
    private String mUuid;
    private OnLoader mLoader;
    private SessionTypeEnum mSessionType = SessionTypeEnum.P2P;

    MessageLoader(String uuid, OnLoader onLoader) {
        mUuid = uuid;
        mLoader = onLoader;
    }

    /**
     * On failure the SDK code goes to the loader. On success a null list is dropped without any
     * callback, while an empty list still reaches onSuccess.
     */
    private RequestCallbackWrapper mLocalBack = new RequestCallbackWrapper<List<IMMessage>>() {
        @Override
        public void onResult(int code, List<IMMessage> messages, Throwable exception) {
            if (code != RES_SUCCESS) {
                mLoader.onFail(code);
            } else {
                if (messages != null) {
                    dealMessage(messages);
                    mLoader.onSuccess(messages);
                }
            }
        }
    };

    private IMMessage anchor() {
        // Before the first page, or after resetAnchor, the query starts from an empty message for
        // this session with time 0.
        return mAnchor == null ? MessageBuilder.createEmptyMessage(mUuid, mSessionType, 0) : mAnchor;
    }

    private void autoDownThumb(List<IMMessage> messages) {
        if (messages == null) {
            return;
        }
        for (IMMessage msg : messages) {
            if (msg.getAttachment() == null || !isMediaMessage(msg)) continue;
            // A failed media message ends the whole loop, so media later in the list get no
            // thumbnail download in this pass.
            if (msg.getStatus() == MsgStatusEnum.fail) return; // 取消下载
            // 自动下载缩略图
            if (!isOriginFileDownloaded(msg)) {
                NIMSDK.getMsgService().downloadAttachment(msg, true);
            }
        }
    }

    private void dealMessage(List<IMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Reversing changes the caller's list, so onSuccess receives the page reversed. The anchor
        // is then element 0, and the page's photos are inserted ahead of those already held.
        Collections.reverse(messages);
        autoDownThumb(messages);
        mAnchor = messages.get(0);
        mPhotos.addAll(0, ChatBuilder.filterPhotos(messages));
    }

    /**
     * 附件是否已下载过（图片和视频看缩略图）
     */
    private boolean isOriginFileDownloaded(IMMessage message) {
        // Only a transferred attachment can count as downloaded. For image and video the thumbnail
        // path decides; for audio the file path does. Both callers check isMediaMessage first, so
        // the cast sees only media attachments.
        if (message.getAttachStatus() == AttachStatusEnum.transferred) {
            FileAttachment a = (FileAttachment) message.getAttachment();
            if (message.getMsgType() == MsgTypeEnum.image || message.getMsgType() == MsgTypeEnum.video) {
                return !TextUtils.isEmpty(a.getThumbPath());
            }
            return !TextUtils.isEmpty(a.getPath());
        }
        return false;
    }

    private void loadFromLocal() {
        NIMSDK.getMsgService().queryMessageListEx(anchor(), QueryDirectionEnum.QUERY_OLD, LIMIT, false)
                .setCallback(mLocalBack);
    }

    private void loadFromNet() {
        NIMSDK.getMsgService().pullMessageHistory(anchor(), LIMIT, true).setCallback(mCallback);
    }

    /**
     * 下载已传输完成的媒体消息附件
     */
    void downloadAttachment(IMMessage message) {
        if (message == null || message.getAttachment() == null
                || !isMediaMessage(message) || message.getAttachStatus() != AttachStatusEnum.transferred) {
            return;
        }
        if (!isOriginFileDownloaded(message)) {
            Logger.d("start download attachment");
            NIMSDK.getMsgService().downloadAttachment(message, true);
        }
    }

    /**
     * 根据url查找图片下标，找不到返回0
     */
    int getPhotoIndex(String url) {
        // Returns the position of the first photo with this url. A miss also gives 0, the same as
        // a match on the first photo.
        for (HPhoto p : mPhotos) {
            if (TextUtils.equals(p.getUrl(), url)) {
                return mPhotos.indexOf(p);
            }
        }
        return 0;
    }

    ArrayList<HPhoto> getPhotos() {
        return mPhotos;
    }

    void incomingMessage(List<IMMessage> list) {
        mPhotos.addAll(ChatBuilder.filterPhotos(list));
    }

    boolean isImageMessage(IMMessage message) {
        return message != null && message.getMsgType() == MsgTypeEnum.image;
    }

    boolean isMediaMessage(IMMessage message) {
        if (message == null) return false;
        switch (message.getMsgType()) {
            case image:
            case audio:
            case video:
                return true;
            default:
                return false;
        }
    }

    void load() {
        loadFromLocal();
    }

    /**
     * 按uuid批量查询本地消息
     */
    List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        if (uuids == null || uuids.isEmpty()) {
            return null;
        }
        // Null or empty input returns null, not an empty list.
        return NIMSDK.getMsgService().queryMessageListByUuidBlock(uuids);
    }

    String reSendPhoto(IMMessage message) {
        if (isImageMessage(message)) {
            // Gives the local attachment path of an image message; any other type, or null, gives
            // null.
            return ((ImageAttachment) message.getAttachment()).getPath();
        }
        return null;
    }

    void resetAnchor() {
        mAnchor = null;
    }

    void sendPhotos(List<String> imagePaths) {
        if (imagePaths == null) {
            return;
        }
        for (String p : imagePaths) {
            mPhotos.add(new HPhoto(p));
        }
    }

    private RequestCallbackWrapper mCallback = new RequestCallbackWrapper<List<IMMessage>>() {
        @Override
        public void onResult(int code, List<IMMessage> messages, Throwable exception) {
            if (code != RES_SUCCESS) {
                mLoader.onFail(code);
            } else {
                if (messages != null) {
                    // Short server pages fall back to the cached local page when it is at least as
                    // long. For example, 12 messages from the server against 15 cached shows the
                    // 15, and the cache is then cleared.
                    if (messages.size() < LIMIT && mCacheLocals != null && messages.size() <= mCacheLocals.size()) { // 显示本地更多的消息
                        dealMessage(mCacheLocals);
                        mLoader.onSuccess(mCacheLocals);
                        mCacheLocals = null; // aborted cache
                        return;
                    }
                    if (!messages.isEmpty()) {
                        dealMessage(messages);
                    }
                    mLoader.onSuccess(messages);
                }
            }
        }
    };

    interface OnLoader {
        void onSuccess(List<IMMessage> messages);

        void onFail(int errorCode);
    }
}
