/*
 * Maps each of the two video-consultation kinds to a card's title, description and drawable. map
 * uses a when expression, so adding a new enum value fails to compile until that value gets its
 * own branch.
 */
package com.xj.health.module.home.widget

import com.vichms.health.suffer.R

/** 首页的两种视频问诊 */
enum class VideoTypeEnum {
    DOCTOR, EXPERT
}

/** 视频问诊卡片：标题、说明、图标 */
class VideoTypeInfo(val title: String, val description: String, private val icon: Int) {
    fun imageRes() = icon

    companion object {
        fun map(type: VideoTypeEnum) = when (type) {
            VideoTypeEnum.DOCTOR -> VideoTypeInfo("极速问诊", "全科医生视频接诊，随时问", R.drawable.xj_home_video_doctor)
            VideoTypeEnum.EXPERT -> VideoTypeInfo("名医视频", "会员专享，三甲名医视频咨询", R.drawable.xj_home_video_expert)
        }
    }
}
