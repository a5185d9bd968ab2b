/*
 * Pay option rows: each pairs a PayType with a title string, and typeId and toPayType convert it
 * through the enum constant's name.
 */
package com.xj.health.module.pay.widget

import androidx.annotation.StringRes
import com.vichms.health.suffer.R
import com.xj.health.module.pay.PayType

/**
 * PayView 的一行：支付方式和它的名字
 */
class PayTypeData(private val type: PayType, @StringRes val title: Int) {
    fun typeId() = type.name

    companion object {
        fun payItems() = listOf(PayTypeData(PayType.WEIXIN, R.string.xj_pay_weixin), PayTypeData(PayType.CODE, R.string.xj_pay_code))

        /**
         * valueOf throws IllegalArgumentException for a name that matches no PayType constant.
         */
        fun toPayType(id: String) = PayType.valueOf(id)
    }
}
