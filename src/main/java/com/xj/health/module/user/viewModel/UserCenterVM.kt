/*
 * Builds the user-center list. groups picks the entries for the current role. createAdapter turns
 * them into rows, with a gap row before each group and a user header on top.
 */
package com.xj.health.module.user.viewModel

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.xj.health.common.AppState
import com.xj.health.common.Role
import com.xj.health.module.user.adapter.UserHomeAdapter
import com.xj.health.module.user.adapter.UserHomeSection
import com.xj.health.module.user.data.UserStore
import com.xj.health.module.user.viewModel.UserHomeType.ABOUT
import com.xj.health.module.user.viewModel.UserHomeType.ACTIVE
import com.xj.health.module.user.viewModel.UserHomeType.HHVIP
import com.xj.health.module.user.viewModel.UserHomeType.ORDER
import com.xj.health.module.user.viewModel.UserHomeType.PHONE
import com.xj.health.module.user.viewModel.UserHomeType.RECORD
import com.xj.health.module.user.viewModel.UserHomeType.ROLE
import com.xj.health.module.user.viewModel.UserHomeType.SETTING
import com.xj.health.module.user.viewModel.UserHomeType.SIGN
import com.xj.health.module.user.widget.UserHeaderView

/**
 * 个人中心：按当前角色分组列出各项，顶部是用户信息
 */
class UserCenterVM(private val context: Context?) {

    private fun groups(context: Context): List<List<UserHomeType>> {
        // Experts get settings and sign; company and assess admins get sign; dispatch, assess
        // dispatch and lookers get none; every other role gets orders, records, HHVIP and active.
        val main = when (AppState.store.getRole(context)) {
            Role.EXPERT.value -> listOf(SETTING, SIGN)
            Role.COMPANY.value, Role.ASSESS_ADMIN.value -> listOf(SIGN)
            Role.DISPATCH.value, Role.ASSESS_DISPATCH.value, Role.LOOKER.value -> emptyList()
            else -> listOf(ORDER, RECORD, HHVIP, ACTIVE)
        }
        val roles = if (UserStore.getUserInfo(context)?.roleList.isNullOrEmpty()) emptyList() else listOf(ROLE)
        // Empty groups are dropped, so a dispatcher with no role list gets a single group: PHONE
        // and ABOUT.
        return listOf(main, roles, listOf(PHONE, ABOUT)).filter { it.isNotEmpty() }
    }

    fun createAdapter(recyclerView: RecyclerView?): UserHomeAdapter {
        // The list's own context comes first; when both are null the adapter has no rows and no
        // header.
        val context = recyclerView?.context ?: context
        val rows = mutableListOf<UserHomeSection>()
        context?.let { groups(it) }?.forEach { group ->
            rows.add(UserHomeSection(null))
            // An expert with a role list yields eight rows: gap, SETTING, SIGN, gap, ROLE, gap,
            // PHONE, ABOUT.
            group.forEach { type -> rows.add(UserHomeSection(UserHomeType.getHomeItem(type).apply { this.type = type })) }
        }
        return UserHomeAdapter(rows).apply { context?.let { addHeaderView(UserHeaderView(it)) } }
    }
}
