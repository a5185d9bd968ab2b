package com.common.data.check

import kotlinx.serialization.Serializable

/**
 * 体检套餐
 *
 * 列表里有 content、price；详情里另有各类检查项（commonCheck 等），每项为逗号、顿号或换行分隔的项目
 */
@Serializable
class Check(
    var id: String? = null,
    var name: String? = null,
    var hospitalName: String? = null,
    var content: String? = null,
    var price: Double? = null,
    var commonCheck: String? = null,
    var clinicCheck: String? = null,
    var labCheck: String? = null,
    var tumourCheck: String? = null,
    var dicomCheck: String? = null,
    var drCheck: String? = null
) {
    /**
     * 拆分一类检查项；没有项目时为 null
     */
    fun getList(items: String?): List<String>? =
        items?.split(',', '，', '、', ';', '；', '\n')
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            ?.takeIf { it.isNotEmpty() }
}
