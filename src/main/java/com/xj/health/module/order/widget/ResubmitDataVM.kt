package com.xj.health.module.order.widget

/**
 * 重新提交时补充的前两张图片
 */
class ResubmitDataVM(val firstImage: String?, val secondImage: String?)
