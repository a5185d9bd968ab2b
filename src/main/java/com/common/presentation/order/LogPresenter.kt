/*
 * Posts call logs in the background with no view, and supplies the numeric log types to store in
 * LogData.type.
 */
package com.common.presentation.order

import com.common.api.OrderApi
import com.common.data.LogData
import com.common.presentation.MPresenter
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * 视频通话日志：sendLog(LogData) 发给服务器；其余函数是日志类型：接听、呼叫成功、取消呼叫、呼叫失败、挂断、拒绝接听
 */
class LogPresenter(uiContext: CoroutineContext) : MPresenter(uiContext, null) {
    private val mApi by lazy { OrderApi() }

    fun sendLog(log: LogData) {
        // Errors reach the base handler, which has no view here, so a failed log is dropped
        // silently.
        launch { mApi.sendCallLog(log) }
    }

    fun acceptType() = 4
    fun callSuccessType() = 2
    fun cancelType() = 5
    fun callFailType() = 3
    fun hangupType() = 1
    fun refuseType() = 6
}
