/*
 * Display model for one row of the admin order list; each getter returns its constructor value.
 */
package com.xj.health.module.order.adapter

/**
 * 管理员订单列表的一行；failState 不为空即订单被拒
 */
class AdminOrderItem(
    private val patient: String,
    private val time: String,
    private val icon: Int?,
    private val appoint: String,
    private val fail: String?,
    private val hospital: String
) {
    fun patientInfo() = patient
    fun orderTime() = time
    fun typeIcon() = icon
    fun appointTime() = appoint
    /**
     * Failed exactly when a fail text was given, even an empty one.
     */
    fun isFailed() = fail != null
    fun failState() = fail
    fun hospitalInfo() = hospital
}
