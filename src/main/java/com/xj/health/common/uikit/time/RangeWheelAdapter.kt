/*
 * Supplies a wheel picker with every integer from min to max inclusive, zero-padded to two digits:
 * min 0 and max 23 give 24 items, and index 5 shows 05.
 */
package com.xj.health.common.uikit.time

import com.contrarywind.adapter.WheelAdapter

/**
 * 从 min 到 max 的数字，两位显示
 */
class RangeWheelAdapter(private val min: Int, private val max: Int) : WheelAdapter<String> {
    override fun getItemsCount() = max - min + 1

    override fun getItem(index: Int): String = String.format("%02d", min + index)
}
