/*
 * Holds the day label, observable time and selection flag for one slot. getTimeValue turns the
 * unset text or a null time into unSetFlag.
 */
package com.xj.health.module.user.widget

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import android.text.TextUtils
import java.io.Serializable

class TimeInfo(day: String,time:String,val onClick:(String?)->Unit) : Serializable {
    val day = ObservableField<String>(day)
    val time = ObservableField<String>(time)
    val isSelected = ObservableBoolean()

    fun getTimeValue():String{
        // For example, a time equal to unSetTime gives "0", and any other non-null time is
        // returned as is.
        return if(TextUtils.equals(time.get(), unSetTime))unSetFlag else time.get()?:unSetFlag
    }

    companion object{
        const val unSetFlag: String = "0"

        const val unSetTime: String = "未设置"
    }
}
