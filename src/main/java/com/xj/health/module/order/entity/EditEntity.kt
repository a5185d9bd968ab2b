/*
 * Wraps an EditModel as a multi-type adapter item whose type comes from model.type().
 */
package com.xj.health.module.order.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.xj.health.module.order.vm.EditModel

/**
 * 填单列表的一行，行类型由 model 决定
 */
class EditEntity(val model: EditModel) : MultiItemEntity {
    override fun getItemType() = model.type()
}
