/*
 * Holds four rating tags whose texts follow the star count.
 */
package com.xj.health.module.order.widget

import androidx.databinding.ObservableField

/**
 * 评价标签：文字随星级变化
 */
class TagsViewModel {
    val tags = List(4) { ObservableField<String>() }
    /**
     * Starts at 5, so prepare shows the positive tags.
     */
    private var star = 5

    fun prepare() = setStar(star)

    fun setStar(star: Int) {
        this.star = star
        // 2 or fewer stars, including 0 or below, give the negative set; exactly 3 gives the
        // middle set; 4 or more give the positive set.
        val texts = when {
            star <= 2 -> listOf("态度冷淡", "回复太慢", "不够专业", "没解决问题")
            star == 3 -> listOf("态度一般", "回复较慢", "解答简单", "还需改进")
            else -> listOf("态度很好", "回复及时", "非常专业", "解答详细")
        }
        tags.forEachIndexed { i, tag -> tag.set(texts[i]) }
    }
}
