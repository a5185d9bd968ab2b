/*
 * Each role carries a stored string value; getName gives its display label and fromValue turns a
 * stored string back into a role.
 */
package com.xj.health.common

enum class Role(val value: String) {

    COMPANY("company_admin"),// 企业管理员
    DISPATCH("dispatch_admin"),// 分诊员
    LOOKER("looker"),// 陪诊员
    EXPERT("expert"),// 专家
    ASSESS_ADMIN("assess_company_admin"),// 健康评估企业管理员
    ASSESS_DISPATCH("assess_dispatch_admin"),// 健康评估分诊员
    CHECK("check_role"),// 检测角色
    USER("user");// 普通用户

    /**
     * EXPERT and CHECK reach the else branch and get an empty label.
     */
    fun getName(): String = when (this) {
        COMPANY -> "管理员"
        DISPATCH -> "分诊员"
        LOOKER -> "陪诊员"
        USER -> "用户"
        ASSESS_ADMIN -> "健康评估企业管理员"
        ASSESS_DISPATCH -> "健康评估分诊员"
        else -> ""
    }

    /**
     * 从value值返回Role枚举值
     */
    companion object {
        /**
         * Matching is exact and case-sensitive, and only five roles are matched, so "expert",
         * "check_role" or "user" return null.
         */
        fun fromValue(str: String): Role? = when (str) {
            COMPANY.value -> COMPANY
            DISPATCH.value -> DISPATCH
            LOOKER.value -> LOOKER
            ASSESS_ADMIN.value -> ASSESS_ADMIN
            ASSESS_DISPATCH.value -> ASSESS_DISPATCH
            else -> null
        }
    }

}
