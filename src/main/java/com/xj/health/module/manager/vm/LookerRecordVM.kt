package com.xj.health.module.manager.vm

import android.content.Context
import android.content.Intent
import com.common.data.order.LookerRecordList
import com.common.data.order.OrderRecord
import com.common.data.user.LookerList
import com.common.presentation.order.LookerPresenter
import com.common.presentation.order.LookersUI
import com.vichms.health.suffer.R
import com.xj.health.module.order.OrderPageLauncher
import kotlinx.coroutines.Dispatchers

class LookerRecordVM(context: Context, intent: Intent) : RecordVM(context, intent), LookersUI {

    override fun hint(context: Context) = context.getString(R.string.xj_order_detail_looker_hint)

    override fun title() = R.string.xj_order_detail_looker_btn

    override fun onRecordSend() {
        showSuccess("陪诊记录填写成功")
        OrderPageLauncher.launch(context)
    }

    /**
     * Without an order id nothing is sent. Empty input is still sent, as an empty string, because
     * no text check is made.
     */
    override fun doSubmit() {
        (mOrderId ?: return).let {
            mLookerPresenter.sendRecord(OrderRecord(it, content().get() ?: ""))
        }
    }

    /**
     * Only onRecordSend drives this screen; the list callbacks are left empty.
     */
    override fun onLookers(data: LookerList?) {
    }

    override fun onRecordList(data: LookerRecordList?) {
    }

    private val mLookerPresenter by lazy { LookerPresenter(Dispatchers.Main, this) }
}
