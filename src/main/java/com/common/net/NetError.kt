package com.common.net

/**
 * 服务器返回的 HTTP 状态错误
 */
class NetError(val code: Int) : Exception("net error code:$code")

/**
 * 没有状态码的网络错误
 */
class UnKnowError(message: String?) : Exception(message)
