/*
 * Shows the roles held by the signed-in user, plus the ordinary user role, as a list with the
 * stored current role marked. Clicking a row the adapter accepts asks RoleNet to switch to the
 * adapter's role.
 */
package com.xj.health.module.user

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView

import com.xj.health.common.AppState
import com.xj.health.common.Role
import com.xj.health.common.uikit.ListAct
import com.xj.health.module.user.data.UserStore

class RoleListAct : ListAct() {

    private var mAdapter: RoleListAdapter? = null

    private val mVM by lazy { RoleNet(this) }

    override fun loadData() {
        val list = arrayListOf<Role>()
        // Stored role values that Role.fromValue cannot map are dropped by mapNotNull. If there is
        // no user info, nothing is added here.
        val roles = UserStore.MemberChecker.getUserInfo(this)?.roleList?.mapNotNull { Role.fromValue(it) }
        roles?.forEach { list.add(it) }
        // USER is always appended last, so the list has at least one row even without user info.
        list.add(Role.USER)

        bindAdapter { recyclerView: RecyclerView? ->
            mAdapter = RoleListAdapter(list)

            var role = AppState.store.getRole(this)
            // An empty stored role falls back to USER, so the adapter always gets a role to mark.
            if (TextUtils.isEmpty(role)) {
                role = Role.USER.value
            }

            mAdapter?.setRole(role)
            recyclerView?.adapter = mAdapter
        }
    }

    override fun onItemClick(position: Int) {
        if (mAdapter?.canSelect(position) == true) {
            // Sends an empty string if the adapter is null.
            mVM.update(mAdapter?.getRole() ?: "")
        }
    }
}
