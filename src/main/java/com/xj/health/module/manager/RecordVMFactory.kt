/*
 * Chooses the RecordVM subclass for RecordAct from the record_type extra.
 */
package com.xj.health.module.manager

import android.content.Context
import android.content.Intent
import com.xj.health.module.manager.vm.AssessResultVM
import com.xj.health.module.manager.vm.ExpertRefuseVM
import com.xj.health.module.manager.vm.LookerRecordVM
import com.xj.health.module.manager.vm.RecordVM
import com.xj.health.module.manager.vm.RefuseVM

/**
 * RecordAct 写什么由 "record_type" 决定，没有时是管理员拒绝订单
 */
object RecordVMFactory {
    const val ASSESS = "assess"
    const val EXPERT_REFUSE = "expert_refuse"
    const val LOOKER = "looker"

    /**
     * A missing or unknown record_type falls to RefuseVM, which is how rejectOrder in
     * OrderPageLauncher opens this screen.
     */
    fun create(context: Context, intent: Intent): RecordVM = when (intent.getStringExtra("record_type")) {
        ASSESS -> AssessResultVM(context, intent)
        EXPERT_REFUSE -> ExpertRefuseVM(context, intent)
        LOOKER -> LookerRecordVM(context, intent)
        else -> RefuseVM(context, intent)
    }
}
