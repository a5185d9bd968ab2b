/*
 * Static helpers that find chat entities in a chat adapter by message id and change their view
 * models in place. Most return the adapter position they touched, or -1 when the adapter is null
 * or nothing matches.
 */
package com.xj.health.module.im.vm;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xj.health.module.im.chatkit.ChatAdapter;
import com.xj.health.module.im.chatkit.ChatEntity;
import com.xj.health.module.im.chatkit.EntityType;

import java.util.ArrayList;
import java.util.List;

class MessageAdapterHelper {
    /**
     * Collects the ids of failed messages to resend and marks each one as sending while scanning.
     * Entries with an empty id are skipped, and so are failed image sends that have no image path.
     * A null adapter yields an empty list.
     */
    static List<String> getErrorMsgIds(ChatAdapter adapter) {
        List<String> data = new ArrayList<>();
        if (adapter != null) {
            for (ChatEntity entity : adapter.getData()) {
                if (entity.getViewModel().isError() && !TextUtils.isEmpty(entity.getViewModel().mMsgId)
                        && !(entity.getItemType() == EntityType.IMAGE_SEND // 没有图片地址的图片消息不重发
                        && TextUtils.isEmpty(entity.getViewModel().mImage))) {
                    data.add(entity.getViewModel().mMsgId);
                    entity.getViewModel().mStatus = MsgStatusEnum.sending;
                }
            }
        }
        return data;
    }

    /**
     * Returns the position of the first entity whose id equals uuid, or -1. A null uuid matches
     * only an entity whose id is also null, because TextUtils.equals treats two nulls as equal.
     */
    private static int getItemIndex(String uuid, ChatAdapter adapter) {
        if (adapter == null) {
            return -1;
        }
        List<ChatEntity> data = adapter.getData();
        for (ChatEntity e : data) {
            if (TextUtils.equals(uuid, e.getViewModel().mMsgId)) {
                return data.indexOf(e);
            }
        }
        return -1;
    }

    /**
     * 撤回一条消息
     */
    static int revokeMessage(ChatAdapter adapter, String msgId) {
        if (adapter == null || TextUtils.isEmpty(msgId)) {
            return -1;
        }
        List<ChatEntity> data = adapter.getData();
        // Scanning from the end reaches the last matching entry first, and that entry becomes a
        // system tip with a fixed text.
        for (int i = data.size() - 1; i >= 0; i--) { // 从后往前遍历
            ChatEntity e = data.get(i);
            if (e.getViewModel() != null && TextUtils.equals(msgId, e.getViewModel().mMsgId)) {
                e.updateType(EntityType.SYSTEM_TIPS);
                e.getViewModel().mContent = "对方撤回了一条消息";
                return data.indexOf(e);
            }
        }
        return -1;
    }

    /**
     * 更新message的状态
     */
    static int updateMessageStatus(IMMessage message, ChatAdapter adapter) {
        // Copies the SDK status onto the entity whose id equals the message uuid and returns its
        // position, or -1 when none matches.
        int index = getItemIndex(message.getUuid(), adapter);
        if (index < 0) {
            return -1;
        }
        if (adapter != null) {
            ChatEntity entity = adapter.getItem(index);
            if (entity != null) {
                entity.getViewModel().mStatus = message.getStatus();
                return index;
            }
        }

        return -1;
    }

    /**
     * 把第一条匹配fromId的消息id改为toId
     */
    static void updateMsgId(String fromId, String toId, ChatAdapter adapter) {
        if (adapter != null) {
            for (ChatEntity e : adapter.getData()) {
                if (TextUtils.equals(e.getViewModel().mMsgId, fromId)) {
                    e.getViewModel().mMsgId = toId;
                    break;
                }
            }
        }
    }
}
