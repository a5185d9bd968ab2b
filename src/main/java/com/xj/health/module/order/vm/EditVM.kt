/*
 * Runs an order form screen: it reads the launching intent to decide between a new order and
 * editing an existing one, then builds an ordered list of section entities (expert or hospital,
 * patient, medical photos, questionnaire photos, services, signature) for an EditAdapter. The
 * order type string in mOrderType decides which sections appear, which checks canSubmit runs and
 * how submitBody fills the OrderBody, so it must be set before the list is built. Submission goes
 * through OrderPresenter via create, reSubmit or dispatchEdit, and results return through the
 * OrderUI callbacks onCreate and onServiceList. The instance registers on EventBus when
 * constructed, and hospital or doctor picks arriving there rewrite adapter row 0, so release()
 * must be called to unregister.
 */
package com.xj.health.module.order.vm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.common.data.check.Check
import com.common.data.order.OrderBody
import com.common.data.order.OrderService
import com.common.data.order.ServiceList
import com.common.presentation.order.OrderPresenter
import com.common.presentation.order.OrderUI
import com.google.gson.Gson
import com.vichms.health.suffer.R
import com.xj.health.application.AppNavigator
import com.xj.health.common.image.record.PhotoData
import com.xj.health.common.image.record.RecordId
import com.xj.health.common.image.record.RecordManager
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.hospital.vm.DoctorInfoVM
import com.xj.health.module.order.OrderType
import com.xj.health.module.order.OrderUtils
import com.xj.health.module.order.PicType
import com.xj.health.module.order.adapter.EditAdapter
import com.xj.health.module.order.entity.EditEntity
import com.xj.health.module.order.event.DetailEvent
import com.xj.health.module.order.event.DetailEventType
import com.xj.health.module.order.event.OrderEvent
import com.xj.health.module.order.event.OrderEventType
import com.xj.health.module.order.OrderPageLauncher
import com.xj.health.module.order.widget.DoctorCardFactory
import com.xj.health.module.order.widget.MedicalPhotoWidget
import com.xj.health.module.user.data.UserData2
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EditVM(private val mActivity: Activity) : ViewModel(mActivity), OrderUI {

    /**
     * Registration happens during construction, so every EditVM must be paired with a later
     * release() call.
     */
    init {
        initEvent()
    }

    private var mAdapter: EditAdapter? = null

    /**
     * Lazily built on the main dispatcher with this view model as the OrderUI, so presenter
     * results arrive in onCreate and onServiceList.
     */
    private val mPresenter by lazy { OrderPresenter(Dispatchers.Main, this) }

    /**
     * Starts as the expert type and is overwritten by the "order_type" extra or by the edited
     * body's orderType.
     */
    private var mOrderType = OrderType.EXPERT.value

    private var mCheckInfo: Check? = null

    /**
     * Read from the "order_dispatch_edit" extra; it sends submission to dispatchEdit and makes
     * onCreate report an edit success.
     */
    private var isFromDispatch = false

    /**
     * Read from the bundle's "keyResubmit" flag; in submitBody it outranks every other routing
     * choice.
     */
    private var isResubmit = false

    val onSubmitListener = View.OnClickListener {
        doSubmit()
    }

    /**
     * Set by getService and invoked whenever onServiceList delivers a result.
     */
    private var mServiceResult: (() -> Unit)? = null

    private var mServiceList: ServiceList? = null

    private val hospitalModel by lazy { EditHospitalModel(context) }

    /**
     * The delegate is kept apart from mSignature so its initialization state can be checked
     * without creating the model.
     */
    private val mSignatureDelegate = lazy { SignatureModel(context) }

    private val mSignature by mSignatureDelegate

    private val mExpert by lazy { ExpertModel() }

    private val mPatient by lazy { PatientModel(context) }

    private val mService by lazy { ServiceModel(context) }

    /**
     * Created eagerly; both photo widgets get their view models from it keyed by RecordId, and
     * onResult forwards picked photos to it.
     */
    private val mRecord = RecordManager(mActivity)

    private val mMedicalRecord by lazy {
        MedicalModel(MedicalPhotoWidget(context, mRecord.createPhotoVM(RecordId.Check)))
    }

    private val mOtherRecord by lazy {
        MedicalModel(MedicalPhotoWidget(context, mRecord.createPhotoVM(RecordId.Question)))
    }

    private var orderId: String? = null

    /**
     * Cache of built sections; newData only builds when this is still empty.
     */
    private var mList: List<EditEntity> = ArrayList()

    /**
     * The patient section is checked for every type. Assessment needs both photo widgets valid
     * plus a submittable signature; other non-check types need the medical record and, unless
     * video, a chosen expert level. A check order passes with only a valid patient.
     */
    private fun canSubmit(): Boolean {
        if (!mPatient.canSubmit()) {
            return false
        }

        if (isAssess()) {
            if (!mMedicalRecord.widget.isValid()) return false
            if (!mOtherRecord.widget.isValid()) return false
            return mSignature.canSubmit()
        } else if (!isCheck()) {
            if (!mMedicalRecord.widget.canSubmit()) {
                return false
            }

            if (!isVideo() && TextUtils.isEmpty(hospitalModel.getLevel())) {
                error("请选择专家级别")
                return false
            }
        }

        return true
    }

    private fun initEvent() {
        EventBus.getDefault().register(this)
    }

    private fun isAssess(): Boolean {
        return TextUtils.equals(mOrderType, OrderType.ASSESS.value)
    }

    private fun isVideo(): Boolean {
        return TextUtils.equals(mOrderType, OrderType.VIDEO.value)
    }

    /**
     * True only when a service list has arrived and its serviceList is non-empty.
     */
    private fun hasServices(): Boolean {
        return mServiceList != null
                && !mServiceList!!.serviceList.isNullOrEmpty()
    }

    private fun submitBody() {
        val body = OrderBody()
        val patient = mPatient.getPatientInfo()
        // Description and photos are read from the medical widget for every type, including check
        // orders, where that widget is never added to the section list.
        patient.descn = mMedicalRecord.widget.descn.get()
        patient.picsList = mMedicalRecord.widget.photos.getSubmitList()

        // Only assessment orders carry the signature and questionnaire photos.
        if (isAssess()) {
            patient.signUrl = mSignature.getSignatureUrl()
            patient.questionPicNoList = mOtherRecord.widget.photos.getSubmitList()
            patient.signRelation = mSignature.getRelation()
        }

        body.patient = patient
        body.orderType = mOrderType

        // A null selection leaves orderServiceList unset, which the next step replaces with an
        // empty list so the field is never null when sent.
        mService.getSelectedServices()?.let {
            val list = ArrayList<OrderService>(10)
            for (item in it) {
                list.add(OrderService.convert(item))
            }
            body.orderServiceList = list
        }

        if (body.orderServiceList == null) {
            body.orderServiceList = emptyList()
        }

        mCheckInfo?.run {
            body.hospitalCheckId = id
            body.hospitalCheckName = name
        }

        // Expert fields are written before the hospital model's, so when both exist the hospital
        // model's hospitalName and deptName overwrite the doctor's.
        mExpert.doctorInfo?.run {
            body.expertId = id
            body.expertName = name
            body.hospitalName = hospital
            body.deptName = depart
            body.expertTitle = title
        }

        hospitalModel.getMHospitalInfo()?.run {
            body.hospitalName = hospitalName
            body.hospitalId = hospitalId
            body.deptName = departName
        }

        // A doctor without a title falls back to the level chosen in the hospital model.
        if (TextUtils.isEmpty(body.expertTitle)) {
            body.expertTitle = hospitalModel.getLevel()
        }

        val user = UserData2.MemberChecker.getUserInfo(context)

        body.companyId = user?.companyId

        body.orderId = orderId

        // Resubmit wins; otherwise only a non-dispatch form with an empty orderId creates a new
        // order. For example, editing an order whose id is set and not dispatched goes to
        // dispatchEdit.
        if (isResubmit) {
            mPresenter.reSubmit(body)
        } else if (!isFromDispatch && TextUtils.isEmpty(orderId)) {
            mPresenter.create(body)
        } else {
            mPresenter.dispatchEdit(body)
        }
    }

    private fun doSubmit() {
        if (!canSubmit()) return

        // An assessment with a pending signature upload shows progress, uploads first, and submits
        // only when the upload reports success.
        if (isAssess() && mSignature.needUploadSignature()) {
            showProgress(true)
            mSignature.uploadSignature {
                showProgress(false)
                if (it) {
                    submitBody()
                } else {
                    error("签名上传失败")
                }
            }
        } else {
            submitBody()
        }
    }

    private fun releaseEvent() {
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(result: OrderBody?) {
        // The dispatch path returns before looking at the result, so it reports success even when
        // result is null.
        if (isFromDispatch) {
            showSuccess("咨询单编辑成功")
            OrderPageLauncher.launch(context)
            return
        }

        result?.let {
            AppNavigator.LinkOpener.refresh()

            // Resubmission posts a refresh event for the detail screen and closes this activity
            // instead of opening another page.
            if (isResubmit) {
                showSuccess( "重新评估提交成功")
                EventBus.getDefault().post(DetailEvent(DetailEventType.REFRESH))
                mActivity.finish()
                return
            }

            // Paid orders and newly created ones open the detail page with the result serialized
            // as JSON under "order". An unpaid edited order also opens detail when isPay is 0; any
            // other isPay shows success and launches the order page.
            if (OrderUtils.isPaid(it) || TextUtils.isEmpty(orderId)) {
                val json = Gson().toJson(result)
                val bundle = Bundle()
                bundle.putString("order", json)
                OrderPageLauncher.openDetail(context, bundle)
            } else {
                if (it.isPay == 0) {
                    val json = Gson().toJson(result)
                    val bundle = Bundle()
                    bundle.putString("order", json)
                    OrderPageLauncher.openDetail(context, bundle)
                } else {
                    showSuccess("咨询单编辑成功")
                    OrderPageLauncher.launch(context)
                }
            }
        }

    }

    override fun onSubmit() {
    }

    /**
     * Delivered on the main thread; only hospital and doctor events change anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: OrderEvent) {
        when (event.type) {
            OrderEventType.Hospital -> {
                updateHospital(event.hospitalInfo)
            }
            OrderEventType.Doctor -> {
                updateExpertInfo(event.doctorInfo)
            }
        }
    }

    /**
     * Stores the list and calls the pending callback; sections already built are not updated here.
     */
    override fun onServiceList(result: ServiceList?) {
        mServiceList = result
        mServiceResult?.invoke()
    }

    fun release() {
        releaseEvent()
        mRecord.releaseEvent()
        // Only a form that made its signature model has one to release.
        if (mSignatureDelegate.isInitialized()) mSignature.releaseEvent()
    }

    /**
     * Only ever turns the PDF flag on, never back off.
     */
    private fun checkPdf() {
        if (isAssess()) {
            mRecord.isNeedPdf = true
        }
    }

    /**
     * The id-card lambda is read by the record manager when it needs it, so it always sees the
     * patient's current value.
     */
    fun bind(intent: Intent): Boolean {
        mRecord.addEvent()
        mRecord.getIdCard = { mPatient.getIdCard() }

        isFromDispatch = intent.getBooleanExtra("order_dispatch_edit", false)

        // The list parseEditData returns is discarded here; it is called again from newData, which
        // keeps its own result.
        val bundle = intent.getBundleExtra("order")
        if (bundle != null) {
            // 数据源变化，从编辑单据进入
            parseEditData(bundle)
         } else {
            // 数据源变化，从新增单据进入
            intent.getStringExtra("order_type")?.let {
                // On this path checkPdf is not called; buildFromIntent does that when newData
                // runs.
                mOrderType = it
            }
        }

        return true
    }

    /**
     * Sections are built once; each call still wraps a fresh mutable copy in a new adapter.
     */
    fun newData(intent: Intent): EditAdapter {
        if (mList.isEmpty()) {
            val bundle = intent.getBundleExtra("order")
            mList = if (bundle != null) {
                parseEditData(bundle)
            } else {
                // 新增单据
                buildFromIntent(intent)
            }
        }

        mAdapter = EditAdapter(mList.toMutableList())
        return mAdapter!!
    }

    /**
     * Section order: video puts the expert first, non-check non-assess types put the hospital
     * first, then patient, medical photos, services and signature as each applies. An expert order
     * with services gives [hospital, patient, medical, service]; check and assess orders start
     * with the patient.
     */
    private fun buildFromIntent(intent: Intent): List<EditEntity> {
        val list = mutableListOf<EditEntity>()

        intent.getStringExtra("order_type")?.let {
            mOrderType = it
            checkPdf()
        }

        val checkInfo = intent.getStringExtra("order_check")
        if (!TextUtils.isEmpty(checkInfo)) {
            mCheckInfo = Gson().fromJson(checkInfo, Check::class.java)
        }

        // Safe casts leave the models untouched when an extra is missing or of another type.
        val info = intent.getSerializableExtra("hospital") as? OrderHospitalInfo
        info?.let {
            hospitalModel.initData(it, mOrderType)
        }

        val dInfo = intent.getSerializableExtra("order_expert") as? DoctorInfoVM
        if (dInfo != null) {
            mExpert.apply {
                card = DoctorCardFactory.Card.create(context, dInfo)
                doctorInfo = dInfo
            }
        }

        // 视频问诊只传专家，不需要医院信息
        if (isVideo()) {
            list.add(EditEntity(mExpert))
        } else if (!isCheck() && !isAssess()) {
            list.add(EditEntity(hospitalModel))
        }

        list.add(EditEntity(mPatient))

        if (!isCheck()) {
            list.add(EditEntity(mMedicalRecord))
            if (isAssess()) {
                // Assessment shows a title on the medical widget and retitles both photo widgets.
                mMedicalRecord.widget.titleVisible.set(true)
                mMedicalRecord.widget.prepare()
                mMedicalRecord.widget.title.set("体检报告")

                list.add(EditEntity(mOtherRecord))
                mOtherRecord.widget.prepare()
                mOtherRecord.widget.title.set("调查问卷")
            }
        }

        // Services appear only if onServiceList already delivered a non-empty list before this
        // build.
        if (hasServices()) {
            mService.setServiceList(mServiceList)
            list.add(EditEntity(mService))
        }

        if (isAssess()) {
            mPatient.setAssessInfo()
            list.add(EditEntity(mSignature))
        }

        return list
    }

    /**
     * A missing hospitalId becomes 0.
     */
    private fun convertToHospitalInfo(body: OrderBody): OrderHospitalInfo {
        return OrderHospitalInfo().apply {
            hospitalName = body.hospitalName
            departName = body.deptName
            hospitalId = body.hospitalId ?: 0
            expertLevel = body.expertTitle
        }
    }

    /**
     * Replaces any earlier callback; the request uses the current order type, so that type should
     * already be set.
     */
    fun getService(callback: () -> Unit) {
        mServiceResult = callback
        mPresenter.getService(mOrderType)
    }

    /**
     * Without check info both text views are set to null.
     */
    fun getCheckHeader(viewGroup: ViewGroup): View {
        val header = LayoutInflater.from(context)
            .inflate(R.layout.xj_create_check_header_layout, viewGroup, false)
        header.findViewById<TextView>(R.id.check_name).let {
            it.text = mCheckInfo?.name
        }
        header.findViewById<TextView>(R.id.hospital_name).let {
            it.text = mCheckInfo?.hospitalName
        }

        return header
    }

    fun isCheck(): Boolean {
        return TextUtils.equals(mOrderType, OrderType.CHECK.value)
    }

    /**
     * Mirrors buildFromIntent's section order, but check orders rebuild mCheckInfo from the body's
     * check fields and the patient is filled from the saved order. An unparsable or null body
     * returns an empty list.
     */
    private fun parseEditData(bundle: Bundle): List<EditEntity> {
        val list = mutableListOf<EditEntity>()

        // 数据源变化，从编辑单据进入
        isResubmit = bundle.getBoolean("keyResubmit")
        mRecord.isReSubmit = isResubmit

        bundle.getString("order")?.let {
            val body = Gson().fromJson(it, OrderBody::class.java)
            if (body == null) {
                // 传入单据数据为空，不做处理
                return list
            }

            // A body without orderType is treated as an expert order.
            mOrderType = body.orderType
                ?: OrderType.EXPERT.value
            checkPdf()

            orderId = body.orderId

            if (isVideo()) {
                val doctorInfo = convertToDoctor(body)
                mExpert.apply {
                    card = DoctorCardFactory.Card.create(context, doctorInfo)
                    this.doctorInfo = doctorInfo
                }
                list.add(EditEntity(mExpert))
            } else {
                // 处理医院信息
                val hospitalInfo = convertToHospitalInfo(body)
                hospitalModel.initData(hospitalInfo, mOrderType)
                if (isCheck()) {
                    mCheckInfo = Check()
                    mCheckInfo?.name = body.hospitalCheckName
                    mCheckInfo?.id = body.hospitalCheckId
                    mCheckInfo?.hospitalName = body.hospitalName
                } else if (!isAssess()) {
                    list.add(EditEntity(hospitalModel))
                }
            }

            // 处理电子病例
            list.add(EditEntity(mPatient))
            if (!isCheck()) {
                // Each saved picture uses picUrl for both URL arguments, with an empty string for
                // the first when null and the common type when picType is null.
                mMedicalRecord.widget.descn.set(body.patient?.descn)
                body.patient?.picsList?.let {
                    val photos = mutableListOf<PhotoData>()
                    it.forEach {
                        photos.add(
                            PhotoData(
                                it.picUrl ?: "",
                                it.picUrl,
                                false,
                                it.createTime,
                                it.picType ?: PicType.COMMON.value
                            )
                        )
                    }
                    mMedicalRecord.widget.photos.initDataFromEdit(photos)
                }

                list.add(EditEntity(mMedicalRecord))
                if (isAssess()) {
                    mMedicalRecord.widget.titleVisible.set(true)
                    mMedicalRecord.widget.prepare()
                    mMedicalRecord.widget.title.set("体检报告")

                    body.patient?.questionPicNoList?.let {
                        val photos = mutableListOf<PhotoData>()
                        it.forEach {
                            // Questionnaire photos use the two-argument PhotoData constructor, so
                            // type and time are left to its defaults.
                            photos.add(PhotoData(it.picUrl ?: "", it.picUrl))
                        }
                        mOtherRecord.widget.photos.initDataFromEdit(photos)
                    }

                    list.add(EditEntity(mOtherRecord))
                    mOtherRecord.widget.prepare()
                    mOtherRecord.widget.title.set("调查问卷")
                }
            }

            // Previously chosen service ids are marked before the list is set; a null serviceId
            // becomes 0.
            if (hasServices()) {
                body.orderServiceList?.let { services ->
                    val selected = mutableListOf<Int>()
                    services.forEach {
                        selected.add(it.serviceId ?: 0)
                    }

                    mService.addSelectedIds(selected)
                }

                mService.setServiceList(mServiceList)
                list.add(EditEntity(mService))
            }

            if (isAssess()) {
                mPatient.setAssessInfo()
                // Restores the saved signature URL and relation so an unchanged signature need not
                // be drawn again.
                mSignature.initCache(body.patient?.signUrl, body.patient?.signRelation)
                list.add(EditEntity(mSignature))
            }

            // Patient data is applied last, after setAssessInfo has run for assessments.
            mPatient.initPatient(body.patient)
        }

        return list
    }

    private fun convertToDoctor(body: OrderBody): DoctorInfoVM {
        return DoctorInfoVM().apply {
            name = body.expertName
            hospital = body.hospitalName
            title = body.expertTitle
            // A missing expertId becomes 0.
            id = body.expertId ?: 0
            depart = body.deptName
        }
    }

    /**
     * All activity results go to the record manager, which matches them to its photo widgets.
     */
    fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mRecord.onPhotos(requestCode, resultCode, data)
    }

    private fun updateHospital(info: OrderHospitalInfo?) {
        info?.let {
            hospitalModel.initData(it, mOrderType)

            // Row 0 holds the hospital section only for non-check, non-assess, non-video orders;
            // for other types this refreshes whatever section is first.
            mAdapter?.notifyItemChanged(0)
        }
    }

    private fun updateExpertInfo(info: DoctorInfoVM?) {
        info?.let {
            mExpert.doctorInfo = it
            mExpert.card = DoctorCardFactory.Card.create(context, it)

            // Row 0 holds the expert card only for video orders; other types refresh their own
            // first section.
            mAdapter?.notifyItemChanged(0)
        }
    }

}
