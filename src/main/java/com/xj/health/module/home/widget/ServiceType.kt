/*
 * The four local-service entry kinds; declaration order fixes each ordinal.
 */
package com.xj.health.module.home.widget

/** 首页本地服务的四个入口 */
enum class ServiceType {
    DELEGATE, EXPERT, ASSESS, CHECK
}
