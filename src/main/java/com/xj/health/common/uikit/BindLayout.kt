/*
 * Lets a list register a layout resource for a row type id.
 */
package com.xj.health.common.uikit

/**
 * 列表登记一种行：类型和它的布局
 */
interface BindLayout {
    fun bind(type: Int, layout: Int)
}
