/*
 * Shows one TimeInfo as a selectable time slot. A tap reports the current time through the info's
 * onClick and toggles selection, while a long press resets the time to TimeInfo.unSetTime and
 * clears selection. bind moves a single property callback onto the new info's time field, so later
 * time changes redraw the background through updateBg.
 */
package com.xj.health.module.user.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import com.vichms.health.suffer.R
import com.xj.health.databinding.XjSetTimeItemViewBinding

class SetTimeView: FrameLayout {
    private var binding: XjSetTimeItemViewBinding? = null
    /**
     * One callback is shared across binds, so it must leave the previous info before joining the
     * next. Otherwise an old info would keep repainting this view.
     */
    private val timeCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            updateBg()
        }
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initView()
    }

    private fun initView() {
        binding = DataBindingUtil.inflate<XjSetTimeItemViewBinding>(LayoutInflater.from(context), R.layout.xj_set_time_item_view, this, true)

        binding?.timeLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                binding?.getInfo()?.let {
                    it.onClick.invoke(it.time.get())
                    //change state
                    v.isSelected = !v.isSelected
                    // The view's selected state and the info's isSelected flag are kept in step
                    // here, whereas resetState clears only the view's.
                    it.isSelected.set(v.isSelected)
                }
            }
        })
        binding?.timeLayout?.setOnLongClickListener(object : OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                binding?.getInfo()?.let{
                        // If the time actually changes, timeCallback fires and switches the
                        // background to the unset drawable.
                        it.time.set(TimeInfo.unSetTime)
                        it.onClick.invoke(it.time.get())
                        it.isSelected.set(false)
                }
                v.isSelected = false

                return true
            }
        })
    }

    fun resetState() {
        binding?.timeLayout?.isSelected = false
    }

    fun bind(timeInfo: TimeInfo?) {
        binding?.getInfo()?.time?.removeOnPropertyChangedCallback(timeCallback)
        binding?.setInfo(timeInfo)

        // The view's one callback moves to the bound TimeInfo, so later time changes, including
        // the long-press reset, refresh the background.
        timeInfo?.time?.addOnPropertyChangedCallback(timeCallback)

        updateBg()
    }

    private fun updateBg() {
        // Only an exact unSetTime match gets the plain drawable. Any other time, including null,
        // gets the _pro one.
        val detId = if ( TextUtils.equals(binding?.getInfo()?.time?.get(), TimeInfo.unSetTime)) R.drawable.xj_set_time_btn_bg else R.drawable.xj_set_time_btn_bg_pro
        binding?.timeLayout?.setBackgroundResource(detId)
    }
}
