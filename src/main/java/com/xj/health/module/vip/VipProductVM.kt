/*
 * Loads VIP products, shows them with one checked row, and pays for the checked one. onReady
 * starts the fetch. onProduct builds the adapter, preselects the first product and only then calls
 * the callback, so adapter is null until that callback runs. A payment goes through doPay;
 * onPayData then triggers doCheck, and onPayResult shows the outcome.
 */
package com.xj.health.module.vip

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.data.pay.PayOrderData
import com.common.data.product.Product
import com.common.data.product.ProductList
import com.common.presentation.pay.PayPresenter
import com.common.presentation.pay.PayUI
import com.common.presentation.product.ProductPresenter
import com.common.presentation.product.ProductUI
import com.vichms.health.suffer.R
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.pay.CodeAct
import com.xj.health.module.pay.PayType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

/**
 * 会员产品：列表（点一行选中）和支付；兑换码支付去 CodeAct 激活
 */
class VipProductVM(context: Context) : ViewModel(context), ProductUI, PayUI {
    var adapter: BaseQuickAdapter<Product, BaseViewHolder>? = null
    private var mOnReady: (() -> Unit)? = null
    private var mSelected: Product? = null
    private var mOrderId: String? = null
    private val mProductPresenter by lazy { ProductPresenter(Dispatchers.Main, this) }
    private val mPayPresenter by lazy { PayPresenter(Dispatchers.Main, this) }

    fun onReady(callback: () -> Unit) {
        mOnReady = callback
        mProductPresenter.getProduct()
    }

    override fun onProduct(list: ProductList?) {
        // A null answer gives an empty list and no selection.
        val products = list?.list ?: emptyList()
        mSelected = products.firstOrNull()
        adapter = object : BaseQuickAdapter<Product, BaseViewHolder>(R.layout.xj_vip_product_item, products) {
            override fun convert(helper: BaseViewHolder, item: Product) {
                helper.setText(R.id.product_name, item.name)
                    .setText(R.id.product_price, context.getString(R.string.xj_vip_price, item.price))
                    .setText(R.id.product_descn, item.descn)
                    .setChecked(R.id.product_check, item == mSelected)
                helper.itemView.setOnClickListener {
                    mSelected = item
                    // Every row redraws so only the new choice stays checked.
                    notifyDataSetChanged()
                }
            }
        }
        mOnReady?.invoke()
    }

    fun selectPayType(type: PayType) {
        // CODE opens CodeAct and starts no payment.
        if (type == PayType.CODE) return CodeAct.start(context)
        // Without a checked product nothing is paid; the product id is what doPay sends and
        // doCheck later checks.
        mOrderId = mSelected?.id ?: return
        showProgress(true)
        mPayPresenter.doPay(mOrderId ?: "", type.value)
    }

    override fun onPayData(data: PayOrderData?) {
        // The returned data is not read; the payment is checked by the remembered id.
        mOrderId?.let { mPayPresenter.doCheck(it) }
    }

    override fun onPayResult(result: Boolean) {
        if (result) showSuccess("支付成功") else error("支付未完成")
    }

    /**
     * Cancels both presenters' coroutine scopes, which ends their running requests.
     */
    fun release() {
        mProductPresenter.cancel()
        mPayPresenter.cancel()
    }
}
