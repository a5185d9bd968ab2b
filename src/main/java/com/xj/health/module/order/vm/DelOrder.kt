/*
 * Deletes an order through DeleteOrderPresenter, whose callbacks run on the main dispatcher. When
 * it reports a deletion, a REFRESH_USER_ORDER event is posted on the default EventBus.
 */
package com.xj.health.module.order.vm

import android.content.Context
import com.common.data.order.OrderBody
import com.common.presentation.order.DeleteOrderPresenter
import com.common.presentation.order.OnDeleteOrderUI
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.main.MainEvent
import com.xj.health.module.main.MainEventType
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus

class DelOrder(context: Context) : ViewModel(context), OnDeleteOrderUI {

    private val mPresenter by lazy {
        DeleteOrderPresenter(Dispatchers.Main,this)
    }

    /**
     * Does nothing when the body or its orderId is null.
     */
    fun doDel(body: OrderBody?){
        body?.orderId?.let {
            mPresenter.doDel(it)
        }
    }

    override fun onDelete() {
        EventBus.getDefault().post(MainEvent(MainEventType.REFRESH_USER_ORDER))
    }

}
