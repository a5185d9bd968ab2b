/*
 * Callbacks a page implements for progress, errors and success messages.
 */
package com.common.presentation

/**
 * 页面对请求过程的回调
 */
interface UICallback {
    fun showProgress(show: Boolean)

    fun error(error: String)

    fun showSuccess(tips: String)
}
