/*
 * Hosts a toolbar and RecyclerView screen that subclasses fill with their own list. onCreate binds
 * the layout, sets up the list through initView, then shows the empty view as a loading state and
 * calls the subclass's loadData. When the data is ready, the subclass calls bindAdapter, which
 * hides that loading state and passes the RecyclerView on so an adapter can be attached. Taps on
 * list items reach the subclass through onItemClick.
 */
package com.xj.health.common.uikit

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.xj.health.databinding.ActivityCommonListLayoutBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.vichms.health.suffer.R

//列表展示，支持加载

abstract class ListAct : XJActivity() {
    //加载内容展示视图
    private var mBinding: ActivityCommonListLayoutBinding? = null

    //开始加载
    private fun startLoad() {
        // The empty view serves as the loading indicator until bindAdapter hides it.
        mBinding?.emptyView?.show(true)
        mBinding?.emptyView?.setTitleText("加载中")
        loadData()
    }

    //加载列表数据
    abstract fun loadData()

    //列表当条目被点击
    abstract fun onItemClick(position:Int)

    //是否需要 Divider
    open fun needDivider():Boolean{
        return true
    }
    //添加 item 点击事件
    fun addOnItemClick(){
        // Each call adds another listener, so calling this twice would deliver onItemClick twice
        // per tap.
        mBinding?.recyclerView?.addOnItemTouchListener(object: OnItemClickListener(){
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                onItemClick(position)
            }
        })
    }
    //列表创建成功 -> 加载成功(暴露 RecyclerView加载 不同的 adapter)
    fun bindAdapter(next:(RecyclerView?)->Unit){
        mBinding?.emptyView?.hide()
        // The callback receives null if the binding has not been set.
        next(mBinding?.recyclerView)
    }
    //列表视图创建完毕
    open fun initView(view:RecyclerView?){
        // Overrides that skip super also lose the item click dispatch added here.
        RecyclerHelper.setup(this,view,needDivider())
        addOnItemClick()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before initView and startLoad, because every later access
        // through mBinding silently does nothing while it is null.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_common_list_layout)
        initActionBar(mBinding?.toolbarLayout?.toolbar)
        initView(mBinding?.recyclerView)
        startLoad()
    }
}
