/*
 * Product list response, with the products nested under data.list.
 */
package com.common.data.product

import com.common.data.MData
import kotlinx.serialization.Serializable

/**
 * 产品列表的返回
 */
@Serializable
class ProductListData(
    override val status: Int? = null,
    override val message: String? = null,
    val data: ProductList? = null
) : MData()

/**
 * 产品列表
 */
@Serializable
class ProductList(val list: List<Product>? = null)

/**
 * price is a String here, while the doctor and service models use Double.
 */
@Serializable
class Product(
    val id: String? = null,
    val name: String? = null,
    val price: String? = null,
    val descn: String? = null
)
