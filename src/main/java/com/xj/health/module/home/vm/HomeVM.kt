/*
 * Backs the home screen by asking IndexPresenter for the user's index data, keeping the result and
 * serving it to the view as banner images, service descriptions and services by position. loadData
 * must run first, because it stores the callback that onUserIndex and error later invoke: null on
 * success, the message on failure. The click handlers send the user to video calls, membership
 * purchase, order pages or a delegate notice, depending on membership state and call permissions.
 */
package com.xj.health.module.home.vm

import android.Manifest
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.databinding.ObservableBoolean
import com.common.data.index.IndexService
import com.common.data.index.UserIndex
import com.common.presentation.index.IndexPresenter
import com.common.presentation.index.UserIndexUI
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.vichms.health.suffer.R
import com.xj.health.application.AppNavigator
import com.xj.health.common.util.CallAvailability
import com.xj.health.common.util.Notifier
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.service.HomeServiceStore
import com.xj.health.module.home.widget.CallAlert
import com.xj.health.module.home.widget.ServiceDescVM
import com.xj.health.module.home.widget.ServiceType
import com.xj.health.module.order.OrderPageLauncher
import com.xj.health.module.order.OrderType
import com.xj.health.module.user.data.MemberChecker
import com.xj.health.module.vip.VipProductAct
import com.yanzhenjie.permission.AndPermission
import com.youth.banner.Banner
import kotlinx.coroutines.Dispatchers

class HomeVM(context: Context) : ViewModel(context), UserIndexUI {

    /**
     * Holds the last index delivered by the presenter. It stays null until onUserIndex runs, so
     * every getter returns null or does nothing before then.
     */
    private var userIndex: UserIndex? = null

    val showService = ObservableBoolean(false)


    /**
     * Set by loadData and reused for every later presenter result. A result that arrives before
     * loadData is not reported.
     */
    private var notifyCallback: ((String?) -> Unit)? = null

    /**
     * Lazy, so the presenter is only created on the first loadData call.
     */
    private val mPresenter by lazy { IndexPresenter(Dispatchers.Main, this) }

    val onDoctorVideoClick =
        View.OnClickListener { v -> AppNavigator.LinkOpener.openVideo(context, true) }

    /**
     * Branch order matters: a VIP member calls directly or after a permission request, an expired
     * member sees the renewal dialog, and anyone else goes to purchase.
     */
    val onExpertVideoClick = View.OnClickListener {
        when {
            MemberChecker.isVip(context) -> // 用户有权利
                if (CallAvailability.isAvailable(context))
                // 可以拨打
                    CallAlert.show(context)
                else // 需要请求权限
                    requestCallPermission()
            // 用户没权利
            MemberChecker.isExpired(context) -> showExpireDialog()
            else -> // 跳转到开通流程
                VipProductAct.start(context)
        }
    }

    private fun showExpireDialog() =
        QMUIDialog.MessageDialogBuilder(context)
            .setMessage("你的会员已到期，请重新购买后呼叫")
            .addAction(R.string.hh_cancel, DismissListener)
            .addAction("立即购买") { dialog, _ ->
                dialog.dismiss()
                VipProductAct.start(context)
            }
            .show()

    private object DismissListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) = dialog.dismiss()
    }

    private fun showDelegateNotice() =
        Notifier.show(context, R.string.xj_delegate_notify)

    /**
     * Both permissions are requested together. The call alert opens only when they are granted;
     * otherwise a centered toast explains why the call cannot start.
     */
    private fun requestCallPermission() {
        AndPermission.with(context)
            .runtime()
            .permission(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
            .onGranted { CallAlert.show(context) }
            .onDenied { showToast("视频通话需要相机和录音权限才能进行，请立即设置") }
            .start()
    }

    private fun startAssess() = OrderPageLauncher.open(context, OrderType.ASSESS.value)

    fun haveData(): Boolean {
        return userIndex != null
    }

    /**
     * Returns null when no index or no service list is loaded, and an empty list when the service
     * list is empty.
     */
    fun getServiceDes(): List<ServiceDescVM>? {
        return userIndex?.services?.let {
            it.map {
                ServiceDescVM(it.picUrl, it.name, it.breif)
            }
        }
    }

    override fun error(error: String) {
        notifyCallback?.invoke(error)
    }

    /**
     * Stores the index, reports success with null, shows the service section, then passes the
     * service list, possibly null, to HomeServiceStore.
     */
    override fun onUserIndex(userIndex: UserIndex?) {
        this.userIndex = userIndex
        notifyCallback?.invoke(null)
        showService.set(true)
        HomeServiceStore.update(userIndex?.services)
    }

    /**
     * getOrNull returns null for an out-of-range index instead of throwing.
     */
    fun getServiceAt(index: Int): IndexService? {
        return userIndex?.services?.getOrNull(index)
    }

    private fun showToast(s: String) {
        val toast = Toast.makeText(context, s, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    fun loadData(callback: (String?) -> Unit) {
        this.notifyCallback = callback
        mPresenter.getIndex()
    }

    /**
     * Does nothing when there are no banners or banner is null. Otherwise it sets the banner image
     * URLs in order and starts the banner.
     */
    fun loadBanner(banner: Banner<String, *>?) {
        userIndex?.banners?.let {
            banner?.setDatas(it.map { item -> item.picUrl })
                ?.start()
        }
    }

    /**
     * Opens the link only when the index is in range and forward is neither null nor empty.
     */
    fun bannerDetail(index: Int) {
        userIndex?.banners?.getOrNull(index)?.let {
            it.forward?.let { forward ->
                if (!TextUtils.isEmpty(forward))
                    AppNavigator.LinkOpener.open(context, forward)
            }

        }
    }

    /**
     * For example, ServiceType.EXPERT opens an order page with REFERRAL's value. Types not listed
     * here reach the empty else and do nothing.
     */
    fun forLocalService(type: ServiceType) {
        when (type) {
            ServiceType.DELEGATE -> showDelegateNotice()
            ServiceType.EXPERT -> AppNavigator.LinkOpener.openOrder(
                context,
                OrderType.REFERRAL.value
            )
            ServiceType.ASSESS -> startAssess()
            ServiceType.CHECK -> AppNavigator.LinkOpener.openOrder(context, OrderType.CHECK.value)

            else -> {
            }
        }
    }

}
