/*
 * Holds the patient form's fields and hints, with a required-field check, and a layout that binds
 * the model.
 */
package com.xj.health.module.order.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.xj.health.common.vm.ViewModel
import com.xj.health.databinding.XjOrderEditPatientBinding

/** 性别；toString 是发给服务器的文字 */
enum class Sex(private val text: String) {
    MALE("男"), FEMALE("女");

    /**
     * Returns the text, so the sex is sent as 男 or 女.
     */
    override fun toString() = text
}

/**
 * 患者（或健康评估人）信息；姓名、身份证号必填，缺哪项提示哪项的输入提示
 */
class PatientVM(context: Context) : ViewModel(context) {
    val title = ObservableField("患者信息")
    val name = ObservableField<String>()
    val id = ObservableField<String>()
    val age = ObservableField<String>()
    /**
     * Starts as male.
     */
    var sex = Sex.MALE
    val phoneNum = ObservableField<String>()
    val relation = ObservableField<String>()
    val relationVisible = ObservableBoolean(false)
    val nameHint = ObservableField("请输入患者姓名")
    val idCardHint = ObservableField("请输入患者身份证号")
    val ageHint = ObservableField("请输入患者年龄")

    fun canSubmit(): Boolean {
        // Name is checked before ID card, and only the first empty field is reported through its
        // hint. For example, an empty name shows 请输入患者姓名. Age and phone are not required.
        val missing = listOf(name to nameHint, id to idCardHint).firstOrNull { TextUtils.isEmpty(it.first.get()) }
        missing?.let { error(it.second.get() ?: "") }
        return missing == null
    }
}

class PatientInfoView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var mVM: PatientVM? = null

    fun bind(vm: PatientVM) {
        // Binding the same model again is skipped, so no second binding is created.
        if (mVM === vm) return
        mVM = vm
        XjOrderEditPatientBinding(this).vm = vm
    }
}
