package com.xj.health.module.im.avchat

/**
 * 通话对方：云信账号、名字、头像
 */
class CallUserInfo(val id: String, val name: String, val icon: String?)
