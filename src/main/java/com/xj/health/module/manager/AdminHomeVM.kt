/*
 * Adapts AdminIndexPresenter results to fragment callbacks. load() stores a success callback and
 * requests the index, onIndex() saves the data and calls that callback, and error() forwards
 * failures to the handler given to setOnFail().
 */
package com.xj.health.module.manager

import android.content.Context
import com.common.data.order.AdminOrders
import com.common.presentation.index.AdminIndexPresenter
import com.common.presentation.index.AdminIndexUI
import com.xj.health.common.vm.ViewModel
import kotlinx.coroutines.Dispatchers

class AdminHomeVM(context: Context) : ViewModel(context),
    AdminIndexUI {

    private val presenterLazy = lazy { AdminIndexPresenter(Dispatchers.Main, this) }

    private var onFail: ((String) -> Unit)? = null

    private var loadCallback: (() -> Unit)? = null

    var mData: AdminOrders? = null
        private set


    override fun onIndex(data: AdminOrders?) {
        mData = data
        loadCallback?.invoke()
    }

    /**
     * super.error runs only once data exists; the fail callback runs either way.
     */
    override fun error(error: String) {
        mData?.let {
            super.error(error)
        }
        onFail?.invoke(error)
    }

    /**
     * Replaces any earlier callback. The presenter is created on Dispatchers.Main on the first
     * call.
     */
    fun load(callback: (() -> Unit)?) {
        loadCallback = callback
        mPresenter.getIndex()
    }

    fun setOnFail(callback: ((String) -> Unit)?) {
        onFail = callback
    }

    private val mPresenter: AdminIndexPresenter
        get() = presenterLazy.value
}
