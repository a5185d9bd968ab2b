/*
 * Row view types for the order form; form models return these values from type().
 */
package com.xj.health.module.order.vm

/**
 * 下单表单的行类型
 */
enum class EditType(val value: Int) {
    HOSPITAL(1), PATIENT(2), SERVICE(3), SIGNATURE(4), EXPERT(5), MEDICAL(6)
}
