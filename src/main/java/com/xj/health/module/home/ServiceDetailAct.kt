/*
 * Shows the detail page of one IndexService, which arrives as JSON in the PARAM_CONTENT intent
 * extra. onCreate sets the data-binding layout, prepares the status bar, toolbar and list, and
 * then binds data. Binding parses the service and fills the name, brief and title texts.
 * DescParser splits the descn field into plain text, list items and sections. The items feed
 * ServiceDetailAdapter, and the sections become one numbered string in a footer view. The header
 * image is chosen by matching the service name.
 */
package com.xj.health.module.home

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.data.index.IndexService
import com.google.gson.Gson
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.RecyclerHelper
import com.xj.health.common.uikit.XJActivity
import com.xj.health.databinding.ActivityServiceDetailLayoutBinding
import com.xj.health.module.home.adapter.ServiceDetailAdapter
import com.xj.health.module.home.adapter.ServiceDetailItem
import common.index.desc.DescParser

class ServiceDetailAct : XJActivity(){
    /**
     * Null until onCreate sets the content view; every view access uses safe calls.
     */
    private var mBinding : ActivityServiceDetailLayoutBinding ?= null
    /**
     * Set only in bindData, and getTopImageRes reads it, so the image must be chosen after
     * parsing.
     */
    private var mService : IndexService?= null
    private fun bindData(){
        // Without this extra the method leaves all views untouched.
        intent.getStringExtra(PARAM_CONTENT)?.let {
            mService = Gson().fromJson(it,  IndexService::class.java)
            mBinding?.nameText?.text = mService?.name
            mBinding?.briefText?.text = mService?.breif
            val desc = DescParser().parse(mService?.descn)
            mBinding?.descText?.text = desc?.text
            mBinding?.titleText?.text = mService?.name
            // Null titles and contents become ""; a null desc or item list yields null, which
            // becomes an empty list for the adapter.
            val items = desc?.let { it.items?.map {
                ServiceDetailItem(it.title?:"", it.content?:"", it.extra)
            }}
            // Sections are numbered from 1: contents "a" and "b" give "1 、a\n2 、b\n", and a null
            // content adds only its number.
            var sections = ""
            desc?.let { it.sections?.forEachIndexed{ index, it ->
                sections += (index+1).toString() + " 、" +( it.content?:"") + "\n" }
            }
            val adapter: BaseQuickAdapter<ServiceDetailItem, BaseViewHolder> = ServiceDetailAdapter(items?: emptyList())
            adapter.addFooterView(detailView(sections))
            mBinding?.recyclerView?.adapter = adapter
            // This comes last because it depends on mService, parsed above.
            mBinding?.topImage?.setImageResource(getTopImageRes())
        }
    }

    private fun getTopImageRes() : Int{
        // Exact match of the name against seven fixed strings; a null or unmatched name falls back
        // to the looker image, which one listed name also uses.
        return  with(mService?.name) {
            when  {
                TextUtils.equals(this, "快速检查") -> R.drawable.xj_service_top_icon_check
                TextUtils.equals(this, "住院服务") -> R.drawable.xj_service_top_icon_zhuyuan
                TextUtils.equals(this, "紧急就医") -> R.drawable.xj_service_top_icon_daiban
                TextUtils.equals(this, "陪诊服务") -> R.drawable.xj_service_top_icon_looker
                TextUtils.equals(this, "转诊服务") -> R.drawable.xj_service_top_icon_yuyuezhuanjia
                TextUtils.equals(this, "就医设计") -> R.drawable.xj_service_top_icon_sheji
                TextUtils.equals(this, "会诊服务") -> R.drawable.xj_service_top_icon_huizhen
                else -> R.drawable.xj_service_top_icon_looker
            }
        }
    }

    private fun initView(){
        QMUIStatusBarHelper.translucent(this)
        initActionBar(mBinding?.toolbar)
        RecyclerHelper.setup(this,mBinding?.recyclerView,false)
        setTitle("")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initView and bindData, since both read its views.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_service_detail_layout)
        initView()
        bindData()
    }

    private fun detailView(content : String) : View{
        val inflater = LayoutInflater.from(this)
        // The footer is inflated with the RecyclerView's parent for layout params but not
        // attached, because the adapter adds it as a footer.
        val view = inflater.inflate(R.layout.xj_service_detail_footer_view, mBinding?.recyclerView?.parent as? ViewGroup, false)
        // The id comes from the QMUI library's resources, so the footer layout must declare a view
        // with that id.
        val textView = view.findViewById<TextView>(com.qmuiteam.qmui.R.id.content)
        textView.text = content
        return view
    }

    companion object{
        /**
         * Intent extra key whose value is an IndexService serialized as JSON.
         */
        const val PARAM_CONTENT = "content"
    }
}
