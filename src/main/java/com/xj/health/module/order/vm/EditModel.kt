/*
 * Row contract: register a layout for its type, report that type and bind a holder.
 */
package com.xj.health.module.order.vm

import com.chad.library.adapter.base.BaseViewHolder
import com.xj.health.common.uikit.BindLayout

interface EditModel {

    fun layout(layout: BindLayout)

    fun type(): Int

    fun bind(holder: BaseViewHolder?)
}
