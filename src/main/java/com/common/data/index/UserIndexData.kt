package com.common.data.index

import com.common.data.MData
import kotlinx.serialization.Serializable

/**
 * 用户首页的返回
 */
@Serializable
class UserIndexData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: UserIndex? = null
) : MData()

/**
 * 首页服务与轮播图
 */
@Serializable
class UserIndex(
    val services: List<IndexService>? = null,
    val banners: List<BannerInfo>? = null
)

/**
 * 轮播图：图片地址和点击打开的链接
 */
@Serializable
class BannerInfo(
    val picUrl: String? = null,
    val forward: String? = null
)
