/*
 * Lists roles, marks the row whose value equals the current role, and remembers the last tapped
 * role for getRole.
 */
package com.xj.health.module.user

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.vichms.health.suffer.R
import com.xj.health.common.Role

/**
 * 角色列表，标出当前角色；点中别的角色时记下它
 */
class RoleListAdapter(roles: ArrayList<Role>) : BaseQuickAdapter<Role, BaseViewHolder>(R.layout.xj_role_list_item, roles) {
    private var mRole: String? = null
    private var mSelected: String? = null

    fun setRole(role: String?) {
        mRole = role
        // Redraws every row so the current-role marker moves.
        notifyDataSetChanged()
    }

    /**
     * 当前角色不能再选
     */
    fun canSelect(position: Int): Boolean {
        val role = getItem(position)?.value ?: return false
        mSelected = role
        // mSelected is set before the check, so tapping the current role still records it: with
        // mRole A, tapping A stores A and returns false.
        return role != mRole
    }

    fun getRole(): String? = mSelected

    override fun convert(helper: BaseViewHolder, item: Role) {
        helper.setText(R.id.role_name, item.getName())
        helper.setGone(R.id.role_current, item.value == mRole)
    }
}
