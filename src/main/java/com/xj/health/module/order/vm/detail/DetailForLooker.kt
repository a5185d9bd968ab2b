package com.xj.health.module.order.vm.detail

import android.content.Context
import android.content.Intent

/** 暂与患者的详情相同 */
class DetailForLooker(context: Context, intent: Intent) : DetailForUser(context, intent)
