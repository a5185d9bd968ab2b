/*
 * Keeps the latest patient for each relation in memory.
 */
package com.xj.health.module.order.vm

import com.common.data.order.Patient

/**
 * 患者与主账号的关系；按关系记下最近填的患者
 */
object RelationHelper {
    private val patients = HashMap<String, Patient>()

    fun isValid(relation: String?) = !relation.isNullOrEmpty()

    fun save(patient: Patient) {
        // A patient with no relation is not stored; the same relation replaces the older patient.
        patients[patient.relation ?: return] = patient
    }
}
