/*
 * Coroutine scope for presenters, running on the given UI context.
 */
package com.common.presentation

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * Presenter 基类：在 UI 线程上启动请求，未处理的网络错误交给 view.error
 */
open class MPresenter(uiContext: CoroutineContext, view: UICallback?) : CoroutineScope {
    /**
     * SupervisorJob keeps one failed launch from cancelling the others. The handler catches
     * exceptions thrown out of launch; with a null view they are only swallowed.
     */
    override val coroutineContext: CoroutineContext = uiContext + SupervisorJob() +
            CoroutineExceptionHandler { _, e ->
                view?.showProgress(false)
                view?.error(e.message ?: "网络错误")
            }
}
