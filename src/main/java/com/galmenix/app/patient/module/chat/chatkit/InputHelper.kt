/*
 * Recognises the typing notification in message content and provides the one shared list entry
 * that stands for it.
 */
package com.galmenix.app.patient.module.chat.chatkit

import com.xj.health.module.im.chatkit.ChatEntity
import com.xj.health.module.im.chatkit.EntityType
import org.json.JSONException
import org.json.JSONObject

/**
 * 对方"正在输入"：自定义通知内容为 {"id":"1"}，列表里显示为一条 INPUTTING
 */
object InputHelper {
    val cmdEntity = ChatEntity(EntityType.INPUTTING, null)

    fun hasCMD(content: String?) = try {
        // Null content and text that is not a JSON object both give false, the latter through the
        // caught JSONException.
        content != null && JSONObject(content).optString("id") == "1"
    } catch (e: JSONException) {
        false
    }

    /** true: the typing entry is in the list */
    fun hasTypingEntry(list: List<ChatEntity>) = list.any { it.itemType == EntityType.INPUTTING }
}
