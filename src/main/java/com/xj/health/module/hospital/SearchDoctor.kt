/*
 * Doctor search model: each non-empty keyword goes to a DoctorPresenter, and the returned list is
 * kept as the current data. The activity is then called back so it can bind a fresh DoctorsAdapter
 * built from that data. Flags from the "search_bundle" extra decide what a tapped doctor does: in
 * appoint mode it dispatches the order to that expert, and otherwise it opens the doctor detail
 * page.
 */
package com.xj.health.module.hospital

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.common.data.hospital.Doctor
import com.common.data.hospital.DoctorList
import com.common.data.order.DispatchParams
import com.common.presentation.hospital.DoctorPresenter
import com.common.presentation.hospital.DoctorUI
import com.common.presentation.order.DispatchPresenter
import com.common.presentation.order.DispatchUI
import com.xj.health.application.AppNavigator
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.hospital.adapter.DoctorsAdapter
import com.xj.health.module.hospital.vm.DoctorInfoVM
import com.xj.health.module.order.OrderPageLauncher
import kotlinx.coroutines.Dispatchers

class SearchDoctor(context: Context, intent: Intent, override var mCallback: (() -> Unit)?)
    : ViewModel(context), DoctorUI, SearchVMInterface, DispatchUI {

    /**
     * Both presenters are created only when first needed, the doctor presenter on the first
     * non-empty search and the dispatch presenter on the first appoint-mode tap.
     */
    private val mDoctorDelegate =lazy { DoctorPresenter(Dispatchers.Main, this) }
    private val mDispatchPresenterDelegate =lazy { DispatchPresenter(Dispatchers.Main, this) }
    private var mData: DoctorList? = null
    private var mAdapter: DoctorsAdapter? = null
    private val isAppoint:Boolean
    private val showPrice:Boolean
    private var mOrderId:String?
    private val isChange:Boolean
    /**
     * The bundle supplies the appoint, price, order id and change-expert values; missing booleans
     * default to false.
     */
    init {
        val bundle = intent.getBundleExtra("search_bundle")
        isAppoint =  bundle.getBoolean("order_appoint_expert")
        showPrice = bundle.getBoolean("expert_show_price")
        mOrderId = bundle.getString("order_id")
        isChange = bundle.getBoolean("order_change_expert")
    }
    private fun createAdapter(): DoctorsAdapter {

        // A null data set or null list gives an empty adapter, so bind works before any search.
        val list = mData?.list?.map {
            DoctorInfoVM.create(it, isAppoint,isPriceHidden())
        }?: emptyList()
        val adapter = DoctorsAdapter(list)
        mAdapter = adapter
        return adapter
    }

    // Prices are hidden when appointing an expert or when showing them was not requested
    private fun isPriceHidden():Boolean{
        // For example, appoint false with showPrice true shows prices, while appoint true hides
        // them whatever showPrice says.
        return isAppoint || !showPrice
    }


    override fun bind(view: RecyclerView?) {
        view?.adapter = createAdapter()
    }

    override fun doSearch(key: String) {
        // An empty key clears the visible rows without asking the presenter or calling the
        // callback, so mData keeps the previous result.
        if (key.isEmpty()){
            mAdapter?.setNewData(emptyList())
        }else{
            mDoctorDelegate.value.getDoctorList(key)
        }



    }

    override fun onItemClick(position: Int) {
        // getOrNull ignores a position outside the stored list.
        mData
            ?.list
            ?.getOrNull(position)
            ?.let {
                if(isAppoint){
                    // A missing order id becomes an empty string, and a doctor with no id is sent
                    // as "0".
                    val params = DispatchParams(mOrderId?:"")
                    params.expertId = (it.id?: 0).toString()
                    mDispatchPresenterDelegate.value.dispatch(params)


                }else {
                    AppNavigator.LinkOpener.openDoctorDetail(
                        context, it,
                        isChange
                    )
                }

            }

    }

    override fun onSubmitSuccess() {

    }

    override fun onForwardSuccess() {


    }

    override fun onDetail(doctor: Doctor?) {


    }

    /**
     * The callback makes the activity call bind, which builds a new adapter from this list.
     */
    override fun onList(list: DoctorList?) {
        mData = list
        mCallback?.invoke()
    }

    /**
     * After the success message the order page is launched.
     */
    override fun onDispatchSuccess() {
        showSuccess("分配专家成功")
        OrderPageLauncher.launch(context)

    }


}
