package com.common.data

/**
 * 所有接口返回的基类：status 为 200 表示成功（见 success），message 为提示信息
 */
abstract class MData {
    abstract val status: Int?
    abstract val message: String?
}
