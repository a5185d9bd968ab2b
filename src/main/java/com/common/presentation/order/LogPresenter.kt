package com.common.presentation.order

import com.common.api.OrderApi
import com.common.data.LogData
import com.common.presentation.MPresenter
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * 视频通话日志：a(LogData) 发给服务器；a() b() c() e() f() g() 是类型：接听、呼叫成功、取消呼叫、呼叫失败、挂断、拒绝接听
 */
class LogPresenter(uiContext: CoroutineContext) : MPresenter(uiContext, null) {
    private val mApi by lazy { OrderApi() }

    fun a(log: LogData) {
        launch { mApi.sendCallLog(log) }
    }

    fun a() = 4
    fun b() = 2
    fun c() = 5
    fun e() = 3
    fun f() = 1
    fun g() = 6
}
