/*
 * Holds one TimeInfo per entry of xj_set_time_days; tapping a day opens MultiTimePicker and writes
 * the chosen range into it. load fetches the stored times and then calls the onBind callback.
 * submit saves the first time and updates it after that, and either success shows a tip and calls
 * the clear callback.
 */
package com.xj.health.module.user

import android.content.Context
import com.common.data.hospital.Time
import com.common.data.hospital.TimeList
import com.common.presentation.hospital.TimePresenter
import com.common.presentation.hospital.TimeUI
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.time.MultiTimePicker
import com.xj.health.common.vm.ViewModel
import com.xj.health.module.user.widget.TimeInfo
import kotlinx.coroutines.Dispatchers

/**
 * 专家出诊时间：周一到周五各一个时段，点时段选时间，长按清除；从服务器读取，第一次保存、之后更新
 */
class SetTimeVM(context: Context) : ViewModel(context), TimeUI {
    private val mPresenter by lazy { TimePresenter(Dispatchers.Main, this) }
    private val mDays = context.resources.getStringArray(R.array.xj_set_time_days)
    private val mInfos = List(mDays.size) { i -> TimeInfo(mDays[i], TimeInfo.unSetTime) { pick(i) } }
    private var mTimeList: TimeList? = null
    private var mSubmitted: Time? = null
    private var mOnBind: (() -> Unit)? = null
    private var mOnClearTime: (() -> Unit)? = null

    /**
     * The five getters read indexes 0 to 4, so the day array needs at least five entries.
     */
    fun getTimeOne(): TimeInfo? = mInfos[0]
    fun getTimeTwo(): TimeInfo? = mInfos[1]
    fun getTimeThree(): TimeInfo? = mInfos[2]
    fun getTimeFour(): TimeInfo? = mInfos[3]
    fun getTimeFive(): TimeInfo? = mInfos[4]

    fun setOnBind(onBind: () -> Unit) {
        mOnBind = onBind
    }

    fun setOnClearTime(onClear: () -> Unit) {
        mOnClearTime = onClear
    }

    /** A click on a day opens the range picker for its time. */
    private fun pick(i: Int): Unit = MultiTimePicker.show(context) { mInfos[i].time.set(it) }

    fun getTimeList() = mTimeList

    /**
     * False until a list carrying a time has loaded.
     */
    fun isRepeat() = mTimeList?.time?.repeateWeek == 1

    /** True when some day has a time. */
    fun isTimeSelected() = mInfos.any { it.getTimeValue() != TimeInfo.unSetFlag }

    fun load() = mPresenter.getTimeList()

    fun submit(time: Time) {
        mSubmitted = time
        // With no loaded time this calls saveTime; once onSaveSuccess has put in a list built from
        // the submitted time, later submits call updateTime if that list carries a time.
        if (mTimeList?.time == null) mPresenter.saveTime(time) else mPresenter.updateTime(time)
    }

    override fun onTimelist(list: TimeList?) {
        mTimeList = list
        mOnBind?.invoke()
    }

    override fun onSaveSuccess() {
        mTimeList = TimeList(mSubmitted)
        showSuccess("出诊时间已保存")
        mOnClearTime?.invoke()
    }

    override fun onUpdateSuccess() = onSaveSuccess()
}
