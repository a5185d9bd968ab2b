/*
 * Answers role questions by reading the stored role through UserStore on every call and comparing
 * it with Role values.
 */
package com.xj.health.common

import android.content.Context
import com.xj.health.module.user.data.UserStore

/**
 * 当前登录用户的角色
 */
object AppState {
    val store = UserStore

    /**
     * Four roles count as admin; the two dispatch roles are both admins and consultants.
     */
    fun isAdmin(context: Context) = store.getRole(context) in listOf(
        Role.COMPANY.value, Role.DISPATCH.value, Role.ASSESS_ADMIN.value, Role.ASSESS_DISPATCH.value)

    fun isExpert(context: Context) = store.getRole(context) == Role.EXPERT.value

    /** 分诊员 */
    fun isConsultant(context: Context) = store.getRole(context) in listOf(Role.DISPATCH.value, Role.ASSESS_DISPATCH.value)

    /** 管理首页有“待完成”一栏：企业管理员、分诊员；健康评估的订单出了评估结果即完成 */
    fun hasWaitFinishOrders(context: Context) = store.getRole(context) in listOf(Role.COMPANY.value, Role.DISPATCH.value)
}
