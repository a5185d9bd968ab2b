/*
 * Loads a single order, named by the intent's "orderId" extra, through a presenter and turns it
 * into the detail screen's list: header views plus timeline items. load() stores a callback and
 * asks the presenter for the order. The presenter answers through onDetail, which stores mData and
 * fires the callback, and the caller can then read adapter. The instance registers on EventBus
 * when it is built; a REFRESH DetailEvent reloads the order and asks the order lists to refresh,
 * and release() must be called to unregister. create() picks the role-specific subclass, which
 * overrides the open hooks and supplies the bottom controls.
 */
package com.xj.health.module.order.vm.detail

import android.content.Context
import android.content.Intent
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.common.data.order.OrderBody
import com.common.data.order.OrderStruct
import com.common.data.order.Patient
import com.common.presentation.order.OrderDetailPresenter
import com.common.presentation.order.OrderDetailUI
import com.orhanobut.logger.Logger
import com.vichms.health.suffer.R
import com.xj.health.common.AppState
import com.xj.health.common.Role
import com.xj.health.common.utils.HtmlUtils
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.main.MainEvent
import com.xj.health.module.main.MainEventType
import com.xj.health.module.order.OrderUtils
import com.xj.health.module.order.adapter.DetailAdapter
import com.xj.health.module.order.adapter.DetailItem
import com.xj.health.module.order.event.DetailEvent
import com.xj.health.module.order.event.DetailEventType
import com.xj.health.module.order.widget.OrderBaseInfo
import com.xj.health.module.order.widget.OrderDetailView
import com.xj.health.module.order.widget.OrderExpertInfoView
import com.xj.health.module.user.data.UserStore as UserData
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class OrderDetailVM : ViewModel, OrderDetailUI {

    /**
     * Stays null until the first onDetail, so every builder below checks it before reading fields.
     */
    var mData: OrderBody? = null
    /**
     * Kept after load(), so each later onDetail, including one triggered by doRefresh, calls the
     * same callback again.
     */
    var mCallback: (() -> Unit)? = null
    /**
     * Read once in the constructor; if the extra is absent, load and doRefresh never fetch.
     */
    private val mOrderId: String?
    private val mPresenterDelegate: Lazy<OrderDetailPresenter> = lazy {
        OrderDetailPresenter(
            Dispatchers.Main,
            this
        )
    }

    constructor(context: Context, intent: Intent) : super(context) {
        mOrderId = intent.getStringExtra("orderId")
        // Registering here means events arrive from construction until release().
        initEvent()
    }

    /**
     * True only for expert orders; false before data is loaded.
     */
    open fun showUserCompany(): Boolean {
        return if (mData != null) {
            OrderUtils.isExpertOrder(mData!!)
        } else false
    }

    /**
     * The inverse of the expert-order check, but it defaults to true with no data, so the expert
     * header is added even before loading.
     */
    open fun loadExpertInfo(): Boolean {
        return if (mData != null) {
            !OrderUtils.isExpertOrder(mData!!)
        } else true
    }

    /**
     * Hooks default to false; subclasses override them to show the protocol or signature in the
     * header.
     */
    open fun showProtocol(): Boolean {
        return false
    }

    open fun showSignature(): Boolean {
        return false
    }

    /**
     * Each subclass places its own action views here; addBottom fills the frame with one view.
     */
    abstract fun addBottomControl(parent: FrameLayout?)

    /**
     * Patient-dependent header fields are set only when the order has a patient; isShowExpertInfo
     * is always false here.
     */
    private fun createBaseInfo(): OrderBaseInfo {
        val baseInfo = OrderBaseInfo()
        baseInfo.isShowSignature = showSignature()
        baseInfo.isShowProtocol = showProtocol()
        baseInfo.isExpertAssigned = if (mData != null) OrderUtils.isExpertOrder(mData!!) else false
        baseInfo.isShowUserCompany = showUserCompany()
        baseInfo.isShowExpertInfo = false
        val patient = mData?.patient
        if (patient != null) {
            // Expert users get the full patient summary, everyone else the short one.
            if (AppState.isExpert(context)) {
                baseInfo.setPatientInfo(OrderUtils.formatPatientInfo(patient))
            } else {
                baseInfo.setPatientInfo(OrderUtils.formatPatientSimple(patient))
            }
            baseInfo.signUrl = patient.signUrl
            baseInfo.description = formatDes(patient)
            // Derived from the header's own doctor signature, after the other fields are filled
            // in.
            baseInfo.isShowDoctorSign = baseInfo.getDoctorSign() != null
            baseInfo.setPics(context, patient.picsList)
            // Question pictures and the report title are set only when the header's
            // isShowQuestionPics flag is on after setPics.
            if (baseInfo.isShowQuestionPics) {
                baseInfo.reportTitle = "体检报告"
                baseInfo.setQuestionPics(context, patient.questionPicNoList)
            }
            baseInfo.relation = patient.relation
            baseInfo.signRelation = patient.signRelation
        }
        if (mData != null) {
            baseInfo.orderTime = context.getString(R.string.xj_user_order_create_time, mData!!.createTime)
            baseInfo.orderId = mData!!.orderId
            baseInfo.phoneNum = mData!!.patient?.phoneNum
            baseInfo.companyName = mData!!.userCompanyName
        }
        return baseInfo
    }

    /**
     * Returns null for a null or empty description; otherwise it wraps the text in a string
     * resource and parses it as HTML.
     */
    private fun formatDes(patient: Patient): Spanned? {
        if (TextUtils.isEmpty(patient.descn)) {
            return null
        }
        var des = context.getString(R.string.xj_order_detail_mr_des, patient.descn ?: "")
        return HtmlUtils.fromHtml(des)
    }

    /**
     * Builds a new adapter on every read. The base info header is always first, and the expert
     * header is second when loadExpertInfo() allows it.
     */
    val adapter: DetailAdapter
        get() {
            val adapter = DetailAdapter(emptyList<DetailItem>().toMutableList())
            val baseInfo = OrderDetailView(context)
            baseInfo.bind(createBaseInfo())
            adapter.addHeaderView(baseInfo)
            if (loadExpertInfo()) {
                val expert = OrderExpertInfoView(context)
                if (mData != null) {
                    expert.setInfo(OrderUtils.getExpertInfo(mData!!, context))
                    if (OrderUtils.isFinished(mData!!)) {
                        expert.showFinished()
                    }
                }
                adapter.addHeaderView(expert)
            }
            adapter.setNewData(contentList)
            return adapter
        }

    /**
     * Items follow a fixed order: expert assignment, appointment, looker, video summary, then a
     * reject or assessment item. Returns an empty list with no data.
     */
    open val contentList: List<DetailItem>
        get() {
            val items = ArrayList<DetailItem>()
            if (mData == null) {
                return items
            }
            val expertName = mData!!.expertName
            if (expertName != null && expertName.length > 0) {
                // Non-video orders show the assignment whenever the expert name is non-empty; a
                // null doctor title adds nothing.
                if (!OrderUtils.isVideoOrder(mData!!)) {
                    val item = DetailItem()
                    item.setTitle("分配专家")
                    item.setDesc("已成功分配" + mData!!.hospitalName + (OrderUtils.getDoctorTitle(mData!!, context) ?: "") + "医生接诊")
                    items.add(item)
                }
            }
            // Video orders need only a non-null expert name, plus the assigned check, and show the
            // expert name itself.
            if (OrderUtils.isVideoOrder(mData!!)) {
                if (expertName != null) {
                    if (OrderUtils.isExpertAssigned(mData!!)) {
                        val item = DetailItem()
                        item.setTitle("分配专家")
                        item.setDesc("已成功分配" + mData!!.hospitalName + expertName + "医生接诊")
                        items.add(item)
                    }
                }
            }
            val appointmentTime = mData!!.appointmentTime
            if (appointmentTime != null && appointmentTime.length > 0) {
                val item = DetailItem()
                // The same appointment field is titled as video consent for video orders and as
                // clinic time otherwise.
                item.setTitle(if (OrderUtils.isVideoOrder(mData!!)) "专家同意视频" else "门诊时间")
                item.setDesc(OrderUtils.getAppointmentText(mData!!))
                items.add(item)
            }
            val lookUserName = mData!!.lookUserName
            if (lookUserName != null && lookUserName.length > 0) {
                val item = DetailItem()
                item.setTitle("分配陪诊员")
                item.setDesc("已成功分配" + lookUserName + "陪诊")
                items.add(item)
            }
            val videoItem = videoResult()
            videoItem?.also {
                items.add(it)
            }
            // Non-consultants see commonReject, consultants see assessResult.
            if (!AppState.isConsultant(context)) {
                val item = commonReject()
                if (null != item) {
                    items.add(item)
                }
            } else {
                val item = assessResult()
                if (null != item) {
                    items.add(item)
                }
            }
            return items
        }

    /**
     * Returns null without a refusal reason. For expert orders that reason is shown as an expanded
     * assessment with content, reply time and doctor signature; otherwise it is shown as a plain
     * rejection.
     */
    fun commonReject(): DetailItem? {
        if (mData == null || mData!!.expertRefuseReason == null) {
            return null
        }
        val item = DetailItem()
        if (mData != null && OrderUtils.isExpertOrder(mData!!)) {
            item.setTitle("评估结果")
            item.setContent(mData!!.assessResult)
            item.isExpanded = true
            item.setDesc(mData!!.expertRefuseReason)
            // A null reply time leaves just the "评估时间:" label.
            item.setTime("评估时间:" + if (mData!!.expertReplyTime == null) "" else mData!!.expertReplyTime)
            item.setSignUrl(mData!!.doctorSignUrl)
        } else {
            item.setTitle("拒绝订单")
            item.setDesc("拒绝原因：" + mData!!.expertRefuseReason)
        }
        return item
    }

    /**
     * Hidden when showQyAdmin is 0; a null showQyAdmin counts as 1, so the item is shown.
     */
    fun assessResult(): DetailItem? {
        if ((mData?.showQyAdmin ?: 1) == 0) return null
        // With null data the let yields null, not false, so the check falls through to the
        // refusal-reason check, which returns null.
        if (mData?.let { OrderUtils.isExpertOrder(it) } == false) {
            return null
        }
        if (mData?.expertRefuseReason == null) {
            return null
        }
        return DetailItem().also { item ->
            item.title = "评估结果"
            item.content = mData?.assessResult
            item.isExpanded = true
            item.desc = mData?.expertRefuseReason
            item.time = "评估时间:" + (mData?.expertReplyTime ?: "")
            item.signUrl = mData?.doctorSignUrl
        }
    }

    /**
     * Null or empty expertVideoResult gives no item.
     */
    fun videoResult(): DetailItem? {
        return if (!TextUtils.isEmpty(mData?.expertVideoResult)) {
            DetailItem().also {
                it.setTitle("视频总结")
                it.setDesc(mData!!.expertVideoResult)
            }
        } else null
    }

    /**
     * Returns null until lookTime is set; missing tips are shown as "暂无".
     */
    fun lookerMessages(): DetailItem? {
        if (mData != null && mData!!.lookTime != null) {
            val lookTime = mData!!.lookTime
            val item = DetailItem()
            item.setTitle("分配陪诊员")
            item.setDesc("陪诊时间：" + lookTime + "\n陪诊提醒：" + (mData!!.lookTips ?: "暂无"))
            return item
        }
        return null
    }

    /**
     * Reading this forces the lazy presenter to be created.
     */
    private val mPresenter: OrderDetailPresenter
        private get() = mPresenterDelegate.value

    /**
     * Adds the view so it fills the frame in both directions.
     */
    fun FrameLayout.addBottom(view: View) {
        addView(
            view, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    /**
     * Hides the progress indicator first, then replaces mData, which becomes null if the struct or
     * its order is null, before notifying the caller.
     */
    override fun onDetail(struct: OrderStruct?) {
        showProgress(false)
        mData = struct?.order
        mCallback?.invoke()
    }

    /**
     * With no order id the callback is stored but never invoked.
     */
    fun load(callback: (() -> Unit)?) {
        mCallback = callback
        if (mOrderId != null) {
            mPresenter.getDetail(mOrderId)
        }
    }

    private fun initEvent() {
        EventBus.getDefault().register(this)
    }

    private fun destroyEvent() {
        EventBus.getDefault().unregister(this)
    }

    fun release() {
        destroyEvent()
    }

    /**
     * Delivered on the main thread; only REFRESH is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DetailEvent) {
        when (event.type) {
            DetailEventType.REFRESH -> doRefresh()
        }
    }

    /**
     * The list refresh event is posted even when there is no order id to reload.
     */
    fun doRefresh() {
        if (mOrderId != null) {
            showProgress(true)
            mPresenter.getDetail(mOrderId)
        }
        if (AppState.isAdmin(context)) { // 管理员 刷新列表
            notifyRefreshAdminList()
        } else { // 普通用户  刷新列表
            notifyRefreshUserOrders()
        }
    }

    private fun notifyRefreshUserOrders() {
        EventBus.getDefault().post(MainEvent(MainEventType.REFRESH_USER_ORDER))
    }

    private fun notifyRefreshAdminList() {
        Logger.d("notifyRefreshAdminList")
        EventBus.getDefault().post(MainEvent(MainEventType.REFRESH_ADMIN_ORDER))
    }

    companion object {
        // Picks the detail screen variant for the current user's role
        fun create(context: Context, intent: Intent): OrderDetailVM {
            // Unknown roles and missing user info fall through to DetailForUser. The two admin
            // roles share the manager screen, and the two dispatch roles share the consultant
            // screen.
            return when (UserData.getUserInfo(context)?.masterRole) {

                Role.EXPERT.value -> DetailForExpert(context, intent)
                Role.ASSESS_ADMIN.value -> DetailForManager(context, intent)
                Role.COMPANY.value -> DetailForManager(context, intent)
                Role.DISPATCH.value -> DetailForConsultant(context, intent)
                Role.ASSESS_DISPATCH.value -> DetailForConsultant(context, intent)

                Role.LOOKER.value -> DetailForLooker(context, intent)
                else -> DetailForUser(context, intent)
            }
        }
    }
}
