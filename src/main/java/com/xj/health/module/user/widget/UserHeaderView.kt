/*
 * Inflates the user header layout and fills in the name and avatar once, at construction, from
 * UserData2.MemberChecker.getUserInfo.
 */
package com.xj.health.module.user.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.vichms.health.suffer.R
import com.xj.health.common.image.ImageLoader
import com.xj.health.databinding.WgUserHeaderLayoutBinding
import com.xj.health.module.user.data.UserData2

class UserHeaderView : FrameLayout {
    private var binding: WgUserHeaderLayoutBinding? = null

    constructor(context: Context) : super(context){
        initView()
    }

    private fun initView() {
        binding = DataBindingUtil.inflate<WgUserHeaderLayoutBinding>(LayoutInflater.from(context), R.layout.wg_user_header_layout, this, true)
        bindInfo()
    }

    private fun bindInfo() {
        // User info is read only here, so later changes are not shown until a new view is built. A
        // null result leaves the name and avatar as the layout defines them.
        UserData2.MemberChecker.getUserInfo(context)?.let {
            binding?.nameText?.text = it.realname
            ImageLoader.load(binding?.avatarImage, it.avatar)
        }
    }
}
