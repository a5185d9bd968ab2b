package com.common.data.index

import kotlinx.serialization.Serializable

/**
 * 首页 / 下单可选的服务；breif 为服务简介（接口字段名如此），isDefault 为 1 时默认选中
 */
@Serializable
class IndexService(
    val id: Int = 0,
    val name: String? = null,
    val breif: String? = null,
    val descn: String? = null,
    val picUrl: String? = null,
    val price: Double? = null,
    val isDefault: Int? = null
)
