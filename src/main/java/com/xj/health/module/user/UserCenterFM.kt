/*
 * Shows the user center tab as a list and opens a different screen or action for each entry type
 * when an entry is tapped. The list adapter comes from UserCenterVM and is rebuilt on every
 * onResume. initView sets up the title, the list, click handling and a notch-aware status bar
 * spacer. A tap goes from the touch listener to onItemClick, which reads the tapped item's
 * UserHomeType and starts the matching activity or action.
 */
package com.xj.health.module.user

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUINotchHelper
import com.vichms.health.suffer.R
import com.xj.health.application.AppNavigator
import com.xj.health.common.utils.HtmlUtils
import com.xj.health.common.uikit.RecyclerHelper
import com.xj.health.common.uikit.XJFragment
import com.xj.health.databinding.FmUserCenterLayoutBinding
import com.xj.health.module.manager.SignatureAct
import com.xj.health.module.order.ui.UserOrdersAct
import com.xj.health.module.pay.CodeAct
import com.xj.health.module.user.adapter.UserHomeAdapter
import com.xj.health.module.user.viewModel.UserCenterVM
import com.xj.health.module.user.viewModel.UserHomeType
import com.xj.health.module.vip.VipProductAct

class UserCenterFM : XJFragment<FmUserCenterLayoutBinding>() {

    private fun createVM() : UserCenterVM {
        return UserCenterVM(context)
    }

    /**
     * Built on first access, in the first onResume, and reused afterwards, so every later adapter
     * comes from the same VM.
     */
    private val mVM by lazy{createVM()}

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    override fun lazyLoadData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fm_user_center_layout
    }

    override fun initView() {

        binding?.topBar?.qmuiTopBar?.setTitle(R.string.xj_tab_user)

        // List setup is skipped if the fragment has no context yet.
        context?.let { RecyclerHelper.setup(it, binding?.recyclerView) }

        // Clicks are caught by a listener on the RecyclerView itself, so it stays attached when
        // onResume swaps in a new adapter.
        binding?.recyclerView?.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                onItemClick(position)
            }
        })


        // On notched screens the spacer takes the status bar height, and a reported height of zero
        // or less leaves the layout's own height.
        if(QMUINotchHelper.hasNotch(activity)){
            val statusBarHeight  = QMUIDisplayHelper.getStatusBarHeight(context)
            if(statusBarHeight > 0){
                binding?.statusBarPlaceholder?.layoutParams?.height = statusBarHeight
            }
        }

    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()

        // A new adapter is created and set on every resume, so the list is rebuilt each time the
        // tab comes back into view.
        mVM.createAdapter(binding?.recyclerView).apply {
            binding?.recyclerView?.adapter = this
        }

    }

    private fun onItemClick(position: Int) {
        // The item is null when the adapter is not a UserHomeAdapter or the position has no item,
        // and the click is then ignored.
        val item  = (binding?.recyclerView?.adapter as? UserHomeAdapter)?.getItem(position)

        item?.t?.type?.let {
            when(it){
                // Each branch runs only while the fragment has a context, so a click after
                // detaching starts nothing.
                UserHomeType.ABOUT -> {
                    context?.apply {
                        val intent = Intent(context, AboutAct::class.java)
                        startActivity(intent)
                    }
                }
                UserHomeType.SETTING -> {
                    context?.apply {
                        val intent = Intent(context, SetTimeAct::class.java)
                        startActivity(intent)
                    }
                }
                UserHomeType.ROLE -> {
                    context?.apply {
                        val intent = Intent(context, RoleListAct::class.java)
                        startActivity(intent)
                    }
                }
                UserHomeType.RECORD -> {
                    context?.apply {
                        AppNavigator.openRecord(this)
                    }
                }
                UserHomeType.SIGN -> {
                    context?.apply {
                        SignatureAct.start(this)
                    }
                }
                UserHomeType.HHVIP -> {
                    context?.apply {
                        VipProductAct.start(this)
                    }
                }
                UserHomeType.PHONE -> {
                    context?.apply {
                        HtmlUtils.dial(this, "000-00000000")
                    }
                }
                UserHomeType.ACTIVE -> {
                    context?.apply {
                        CodeAct.start(this)
                    }
                }
                UserHomeType.ORDER -> {
                    context?.apply {
                        UserOrdersAct.start(this)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    companion object {
        fun newInstance(): UserCenterFM {
            return UserCenterFM()
        }
    }


}
