package com.xj.health.module.im.avchat

/**
 * 呼叫时带给对方的附加消息（JSON）：订单号和呼叫者的名字、头像
 */
class SendInfo(val orderId: String?, val name: String?, val icon: String?)
