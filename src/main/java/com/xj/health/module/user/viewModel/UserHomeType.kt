/*
 * Maps each user-home menu entry to the icon, label and trailing text it shows, with getHomeItem
 * as the single lookup.
 */
package com.xj.health.module.user.viewModel

import com.vichms.health.suffer.R
import com.xj.health.module.user.data.UserData2

enum class UserHomeType {
    ABOUT,
    SETTING,
    ORDER,
    ROLE,
    RECORD,
    HHVIP,
    SIGN,
    PHONE,
    ACTIVE;
    companion object {
        const val phone = "010-00000000"
        /**
         * The when covers every constant, so a new constant without a branch will not compile.
         * Most entries pass an empty trailing text.
         */
        fun getHomeItem(type: UserHomeType) = when (type) {
            ABOUT -> HomeItem(R.drawable.xj_user_home_icon_about, R.string.xj_user_home_about, "")
            SETTING -> HomeItem(R.drawable.xj_user_home_icon_setting, R.string.xj_user_home_setting, "")
            ORDER -> HomeItem(R.drawable.xj_user_home_icon_order, R.string.xj_user_home_order, "")
            ROLE -> HomeItem(R.drawable.xj_user_home_icon_role, R.string.xj_user_home_role, "")
            RECORD -> HomeItem(R.drawable.xj_user_home_icon_record, R.string.xj_user_home_record, "")
            SIGN -> HomeItem(R.drawable.xj_user_icon_sign, R.string.xj_user_home_sign, "")
            // PHONE is the only entry whose trailing text is the phone constant.
            PHONE -> HomeItem(R.drawable.xj_user_icon_call, R.string.xj_user_home_phone,phone)
            // The HHVIP text comes from UserData2.MemberChecker.getVipText(null) each time an item
            // is built, so it is not fixed like the others.
            HHVIP -> HomeItem(
                R.drawable.xj_user_vip_icon,
                R.string.xj_user_home_hh_vip,
                UserData2.MemberChecker.getVipText(null))
            ACTIVE -> HomeItem(R.drawable.xj_user_icon_active_code, R.string.xj_user_home_active_code, "")
        }
    }
}
