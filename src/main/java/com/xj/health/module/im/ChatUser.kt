package com.xj.health.module.im

/**
 * 聊天对象：MessageAct 的 extra "user" 是它的 JSON
 */
class ChatUser(val chatId: String?, val chatName: String?, val chatIcon: String?)
