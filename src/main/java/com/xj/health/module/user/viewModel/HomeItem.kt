/*
 * One user-center row; UserCenterVM sets type after building it.
 */
package com.xj.health.module.user.viewModel

/**
 * 个人中心的一项：图标、名称、右侧文字
 */
class HomeItem(val iconRes: Int, val titleRes: Int, val text: String) {
    var type: UserHomeType? = null
}
