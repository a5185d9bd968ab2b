/*
 * Fetches the lookers list through LookerPresenter, keeps the latest result and builds list
 * adapters from it. load stores a callback that fires when onLookers arrives, so the caller should
 * call getAdapter only after that callback. Picking a row opens the dispatch send screen with that
 * looker's id and the order id. A dispatch success shows a message and opens the order page, and
 * the other interface callbacks do nothing.
 */
package com.xj.health.module.order.ui

import android.content.Context
import android.content.Intent
import com.common.data.order.LookerRecordList
import com.common.data.user.Looker
import com.common.data.user.LookerList
import com.common.presentation.order.DispatchPresenter
import com.common.presentation.order.DispatchUI
import com.common.presentation.order.LookerPresenter
import com.common.presentation.order.LookersUI
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.order.OrderPageLauncher
import com.xj.health.module.order.adapter.AccompanyAdapter
import com.xj.health.module.order.adapter.AccompanyItemVM
import kotlinx.coroutines.Dispatchers

internal class LookersVM(context: Context, intent: Intent) : ViewModel(context), LookersUI, DispatchUI {

    // 输入参数
    private var mOrderId: String? = intent.getStringExtra("orderId")

    // 加载回调
    private var mCallback: (() -> Unit)? = null

    // 数据
    private var mData: LookerList? = null

    // Presenter
    private val mPresenter: LookerPresenter by lazy {
        LookerPresenter(Dispatchers.Main, this@LookersVM)
    }

    private val mDispatchPresenter: DispatchPresenter by lazy {
        DispatchPresenter(Dispatchers.Main, this@LookersVM)
    }

    // ---------------------------------------- 逻辑相关 -----------------------------------------
    fun load(callback: (() -> Unit)?) {
        // Only one callback is kept, so a second load before the first reply replaces it.
        mCallback = callback
        mPresenter.getLookers()
    }
    // -------------------------------------------- Getter ---------------------------------------

    fun getAdapter(): AccompanyAdapter {
        // Returns a new adapter each call, which is empty until data arrives or when the list is
        // null.
        return AccompanyAdapter(mData?.list?.map { convert(it) } ?: emptyList())
    }

    fun convert(looker: Looker): AccompanyItemVM {
        return AccompanyItemVM(looker.realname, looker.avatar, looker.username, looker.id)
    }


    fun doSendDispatch(position: Int) {
        // With no data or an out-of-range position nothing opens, and a missing order id is sent
        // as an empty string.
        val id = mData?.list?.getOrNull(position)?.id ?: return
        DispatcherSendAct.start(context, id, mOrderId ?: "")
    }

    // ---------------------------------------- Presenter 回调 -----------------------------------
    override fun onDispatchSuccess() {      // 派单成功
        showSuccess("陪诊员分配成功")
        OrderPageLauncher.launch(context)
    }

    override fun onLookers(data: LookerList?) {         // 陪诊员列表
        mData = data
        // Fires even when data is null, and getAdapter then gives an empty list.
        mCallback?.invoke()
    }

    /**
     * The callbacks from here down are required by the presenter interfaces and have no effect
     * here.
     */
    override fun onForwardSuccess() {}

    override fun onSubmitSuccess() {}

    override fun onRecordList(list: LookerRecordList?) {}

    override fun onRecordSend() {}
    // ---------------------------------------------------------------------------------------------
}
