/*
 * Converts IMMessage objects into ChatEntity items for the chat list, and builds entities for
 * messages the user is sending. All state is static. setReceiverInfo stores the peer's name and
 * icon, and createEntity copies them into every incoming message, so they must be set before
 * getChats for those fields to be filled. getChats decides which messages get a time label and
 * records the last labelled time in messageTime, which showTime returns for the next batch.
 * removeSameId drops messages already in the list, and filterPhotos collects image and video
 * sources.
 */
package com.xj.health.module.im.chatkit;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xj.health.common.util.TimeFormatter;
import com.xj.health.module.user.data.UserData2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatBuilder {
    /**
     * Peer name and icon, set by setReceiverInfo and copied into each incoming message's model.
     */
    private static String mName;
    private static String mReceiverIcon;
    /**
     * Timestamp of the last message that getChats gave a time label; it stays 0 until the first
     * call.
     */
    private static long messageTime = 0;

    private ChatBuilder() {

    }

    /**
     * Outgoing messages take the current user's icon and no name, while incoming ones take the
     * static peer icon and name. The message time is stored on the entity so that ComparatorChat
     * can sort it.
     */
    private static ChatEntity createEntity(Context context, IMMessage message, boolean showTime) {
        ChatViewModel model = new ChatViewModel();
        model.mContent = message.getContent();
        if (message.getDirect() == MsgDirectionEnum.Out) {
            model.mIcon = UserData2.INSTANCE.getMemberChecker().getIcon(context);
        } else {
            model.mIcon = mReceiverIcon;
            model.mName = mName;
        }
        model = getAttachment(model, message);
        if (showTime) {
            model.mTime = TimeFormatter.format(message.getTime(), false);
        }
        model.mMsgId = message.getUuid();
        model.mStatus = message.getStatus();
        ChatEntity entity = new ChatEntity(getEntityType(message), model);
        entity.setTime(message.getTime());
        return entity;
    }

    /**
     * The displayed image and the original both point at the local file, and the two-argument
     * ChatViewModel constructor gives the item the user's icon and a sending status.
     */
    public static ChatEntity createImageMessage(Context context, String imagePath, String id) {
        ChatViewModel model = new ChatViewModel(context, id);
        model.mImage = imagePath;
        model.mOrgImageUrl = imagePath;
        return new ChatEntity(EntityType.IMAGE_SEND, model);
    }

    private static ChatViewModel createText(Context context, String text, String id) {
        ChatViewModel model = new ChatViewModel(context, id);
        model.mContent = text;
        return model;
    }

    public static ChatEntity createTextMessage(Context context, String text, String id) {
        return new ChatEntity(EntityType.TEXT_SEND, createText(context, text, id));
    }

    public static ChatEntity createVoiceMessage(Context context, String url, String id, long millis) {
        ChatViewModel model = new ChatViewModel(context, id);
        model.mVoiceUrl = url;
        model.setAudioTime(millis);
        return new ChatEntity(EntityType.VOICE_SEND, model);
    }

    /**
     * A null list yields an empty list. Failed images use the local path and all others the remote
     * URL. For a video, the thumbnail save path becomes the HPhoto URL and the video URL becomes
     * its cover, so HPhoto.isVideo is true whenever that thumbnail path is non-empty. Other
     * message types are skipped.
     */
    public static List<HPhoto> filterPhotos(List<IMMessage> messageList) {
        ArrayList<HPhoto> photos = new ArrayList<>();
        if (messageList == null) {
            return photos;
        }
        for (IMMessage message : messageList) {
            if (message.getMsgType() == MsgTypeEnum.image) {
                ImageAttachment attachment = (ImageAttachment) message.getAttachment();
                if (message.getStatus() == MsgStatusEnum.fail) {
                    photos.add(new HPhoto(attachment.getPath()));
                } else {
                    photos.add(new HPhoto(attachment.getUrl()));
                }

            } else if (message.getMsgType() == MsgTypeEnum.video) {
                VideoAttachment attachment = (VideoAttachment) message.getAttachment();
                photos.add(new HPhoto(attachment.getThumbPathForSave(), attachment.getUrl()));
            }
        }
        return photos;
    }

    /**
     * Fills the media fields in place and returns the same model. A failed image uses local paths
     * for both fields. Any other image shows its thumbnail, falling back to the thumbnail save
     * path, and keeps the remote URL as the original. Audio duration arrives in milliseconds and
     * is stored as formatted text.
     */
    private static ChatViewModel getAttachment(ChatViewModel model, IMMessage message) {
        switch (message.getMsgType()) {
            case image:
                ImageAttachment imageAttachment = (ImageAttachment) message.getAttachment();
                if (message.getStatus() == MsgStatusEnum.fail) {
                    model.mImage = imageAttachment.getPath();
                } else {
                    model.mImage = imageAttachment.getThumbPath();
                    if (TextUtils.isEmpty(model.mImage)) {
                        model.mImage = imageAttachment.getThumbPathForSave();
                    }
                }
                if (message.getStatus() == MsgStatusEnum.fail) {
                    model.mOrgImageUrl = imageAttachment.getPathForSave();
                } else {
                    model.mOrgImageUrl = imageAttachment.getUrl();
                }
                break;
            case video:
                VideoAttachment videoAttachment = (VideoAttachment) message.getAttachment();
                model.mImage = videoAttachment.getThumbPath();
                if (TextUtils.isEmpty(model.mImage)) {
                    model.mImage = videoAttachment.getThumbPathForSave();
                }
                model.mOrgImageUrl = videoAttachment.getUrl();
                // getEntityType maps videos to the image item types, so only this flag tells them
                // apart.
                model.isVideo = true;
                break;
            case audio:
                AudioAttachment audioAttachment = (AudioAttachment) message.getAttachment();
                model.mVoiceUrl = audioAttachment.getPath();
                if (TextUtils.isEmpty(model.mVoiceUrl)) {
                    model.mVoiceUrl = audioAttachment.getPathForSave();
                }

                model.setAudioTime(audioAttachment.getDuration());
                break;
            default:
                break;
        }
        return model;
    }

    public static List<ChatEntity> getChats(Context context, List<IMMessage> messages) {
        // Starting from 0 gives the first message a time label whenever its timestamp is above
        // five minutes.
        return getChats(context, messages, 0);
    }

    private static int getEntityType(IMMessage msg) {
        MsgTypeEnum msgType = msg.getMsgType();
        boolean isSend = msg.getDirect() == MsgDirectionEnum.Out;
        switch (msgType) {
            case text:
                return isSend ? EntityType.TEXT_SEND : EntityType.TEXT_RECEIVE;
            case image:
            case video:
                return isSend ? EntityType.IMAGE_SEND : EntityType.IMAGE_RECEIVE;
            case audio:
                return isSend ? EntityType.VOICE_SEND : EntityType.VOICE_RECEIVE;
            default:
                return EntityType.UNSUPPORTED;
        }
    }

    public static String getmName() {
        return mName;
    }

    public static String getmReceiverIcon() {
        return mReceiverIcon;
    }

    public static List<IMMessage> removeSameId(List<IMMessage> messages, List<ChatEntity> existChats) {

        // When there is nothing to compare against, the input list itself is returned rather than
        // a new list.
        if (existChats == null || existChats.isEmpty() || messages == null) {
            return messages;
        }

        // Only the keys matter; the map serves as a set of the message ids already shown.
        Map<String, String> map = new HashMap<>();

        for (ChatEntity entity : existChats) {
            if (entity.getViewModel() != null && !TextUtils.isEmpty(entity.getViewModel().mMsgId)) {
                map.put(entity.getViewModel().mMsgId, entity.getViewModel().mMsgId);
            }
        }

        List<IMMessage> list = new ArrayList<>();
        for (IMMessage message : messages) {
            // Messages with an empty uuid are dropped as well. The check runs only against
            // existChats, so two new messages that share a uuid are both kept.
            if (!TextUtils.isEmpty(message.getUuid()) && map.get(message.getUuid()) == null) {
                list.add(message);
            }
        }
        return list;
    }

    public static void setReceiverInfo(String icon, String name) {
        mReceiverIcon = icon;
        mName = name;
    }

    public static long showTime() {
        return messageTime;
    }

    public static List<ChatEntity> getChats(Context context, List<IMMessage> groups, long lastMessageTime) {

        List<ChatEntity> list = new ArrayList<>();
        if (groups == null || groups.isEmpty()) {
            return list;
        }
        for (IMMessage message : groups) {
            boolean show = false;
            // A label appears when a message comes more than 300,000 ms after the last labelled
            // message, not after the previous message. With lastMessageTime 0 and times 1,000,000,
            // 1,100,000 and 1,400,001, the first and third get labels: 1,100,000 is only 100,000
            // past the label, while 1,400,001 is 400,001 past it.
            if (message.getTime() - lastMessageTime > 5 * 60 * 1000) {
                show = true;
                lastMessageTime = message.getTime();
            }
            list.add(createEntity(context, message, show));
        }
        // A later batch can carry on this spacing by passing showTime() as lastMessageTime.
        messageTime = lastMessageTime;
        return list;
    }

}
