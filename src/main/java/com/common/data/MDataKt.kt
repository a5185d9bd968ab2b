package com.common.data

const val SuccessStatus = 200

/**
 * A null response counts as failure, since null never equals 200.
 */
fun success(data: MData?) : Boolean{
    return data?.status == SuccessStatus
}

/**
 * Same test as success(data), called as x.success().
 */
@JvmName("successOf")
fun MData?.success(): Boolean = success(this)
