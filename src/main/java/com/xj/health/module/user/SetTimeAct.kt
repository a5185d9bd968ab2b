/*
 * Edits up to five time slots and a weekly-repeat switch. onCreate binds the layout, wires the
 * submit and clear callbacks, ties each slot widget to its SetTimeVM holder, and then loads.
 * Loaded data reaches bind, which copies the repeat flag and every filled-in slot into the
 * holders. Submit checks for a selection, then packs the holders into a Time for the view model.
 */
package com.xj.health.module.user

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.Toast
import androidx.databinding.DataBindingUtil

import com.xj.health.databinding.ActivitySetTimeLayoutBinding

import com.common.data.hospital.Time
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.XJActivity
import com.xj.health.module.user.widget.TimeInfo

class SetTimeAct : XJActivity() {
    private val mViewModel by lazy { SetTimeVM(this) }
    private var mBinding: ActivitySetTimeLayoutBinding? = null

    private fun initView() {
        // Slots one to five are matched by position here, in bind and in createTime, so a new slot
        // needs all three updated.
        mBinding?.setTimeOne?.bind(mViewModel.getTimeOne())
        mBinding?.setTimeTwo?.bind(mViewModel.getTimeTwo())
        mBinding?.setTimeThree?.bind(mViewModel.getTimeThree())
        mBinding?.setTimeFour?.bind(mViewModel.getTimeFour())
        mBinding?.setTimeFive?.bind(mViewModel.getTimeFive())
    }

    private fun loadData() {
        // The callback is registered before load() is called, so it is in place whenever load
        // hands back data.
        mViewModel.setOnBind {
            bind()
        }
        mViewModel.load()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_set_time_layout)
        initActionBar(mBinding?.toolbarBinding?.toolbar)
        // Exposes the view model to the layout's binding expressions.
        mBinding?.viewModel = mViewModel
        mBinding?.submitButton?.setOnClickListener {
            if (canSubmit()) {
                mViewModel.submit(createTime())
            }
        }
        // Lets the view model reset each slot widget's own state through clearTimeState.
        mViewModel.setOnClearTime {
            clearTimeState()
        }
        // Must follow setContentView, because mBinding is null before that and every call here
        // would do nothing.
        initView()
        loadData()
    }

    private fun bind() {
        mBinding?.switchRepeat?.isChecked = mViewModel.isRepeat()
        // If no time list has loaded, every slot keeps its current value.
        val time = mViewModel.getTimeList()?.time
        if (time != null) {
            // "0" stands for a slot without a time
            if (!TextUtils.isEmpty(time.one) && !TextUtils.equals(TimeInfo.unSetFlag, time.one)) {
                // A slot is overwritten only when the loaded value is non-empty and not unSetFlag.
                // TextUtils.isEmpty already rejects null, so the unSetTime fallback only satisfies
                // the nullable type.
                mViewModel.getTimeOne()?.time?.set(time.one ?: TimeInfo.unSetTime)
            }
            if (!TextUtils.isEmpty(time.two) && !TextUtils.equals(TimeInfo.unSetFlag, time.two)) {
                mViewModel.getTimeTwo()?.time?.set(time.two ?: TimeInfo.unSetTime)
            }
            if (!TextUtils.isEmpty(time.three) && !TextUtils.equals(TimeInfo.unSetFlag, time.three)) {
                mViewModel.getTimeThree()?.time?.set(time.three ?: TimeInfo.unSetTime)
            }
            if (!TextUtils.isEmpty(time.four) && !TextUtils.equals(TimeInfo.unSetFlag, time.four)) {
                mViewModel.getTimeFour()?.time?.set(time.four ?: TimeInfo.unSetTime)
            }
            if (!TextUtils.isEmpty(time.five) && !TextUtils.equals(TimeInfo.unSetFlag, time.five)) {
                mViewModel.getTimeFive()?.time?.set(time.five ?: TimeInfo.unSetTime)
            }
        }
    }

    private fun canSubmit(): Boolean {
        // The decision rests only on the view model's isTimeSelected, not on the widgets.
        if (!mViewModel.isTimeSelected()) {
            showToast("请选择出诊日和出诊时间")
            return false
        }
        return true
    }

    private fun clearTimeState() {
        mBinding?.setTimeOne?.resetState()
        mBinding?.setTimeTwo?.resetState()
        mBinding?.setTimeThree?.resetState()
        mBinding?.setTimeFour?.resetState()
        mBinding?.setTimeFive?.resetState()
    }

    private fun createTime(): Time {
        val time = Time()

        // A slot whose holder is null gets a null value in the Time.
        time.one = mViewModel.getTimeOne()?.getTimeValue()
        time.two = mViewModel.getTimeTwo()?.getTimeValue()
        time.three = mViewModel.getTimeThree()?.getTimeValue()
        time.four = mViewModel.getTimeFour()?.getTimeValue()
        time.five = mViewModel.getTimeFive()?.getTimeValue()
        // Encodes the switch as 1 when checked and 0 otherwise; a missing binding also gives 0.
        time.repeateWeek = if (mBinding?.switchRepeat?.isChecked == true) 1 else 0

        return time
    }

    fun showToast(tips: String) {
        val toast = Toast.makeText(this, tips, Toast.LENGTH_SHORT)
        // Centres the toast on screen with no x or y offset.
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }
}
