/*
 * Main screen. It builds its tab list from the current role and feeds those fragments to a
 * ViewPager through MainPagerAdapter. It adds one tab per entry, in the same order, to the QMUI
 * tab segment linked to that pager. While alive it listens on EventBus for MainEvent on the main
 * thread and tells each AdminHomeFM to refresh on REFRESH_ADMIN_ORDER.
 */
package com.xj.health.module.main

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.vichms.health.suffer.R
import com.xj.health.common.AppState
import com.xj.health.common.uikit.XJActivity
import com.xj.health.module.home.HomeFM
import com.xj.health.module.manager.AdminHomeFM
import com.xj.health.module.order.ui.UserOrderFM
import com.xj.health.module.user.UserCenterFM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页面：底部标签，标签随当前角色变化
 */
class MainAct : XJActivity() {

    /**
     * 管理员：管理、我的；其他角色：首页、订单、我的
     */
    private fun tabs(): List<Pair<Int, Fragment>> {
        // Admins get two tabs and everyone else three; the user tab is always last.
        val tabs = mutableListOf<Pair<Int, Fragment>>()
        if (!AppState.isAdmin(this)) {
            tabs.add(R.string.xj_tab_home to HomeFM.newInstance())
            tabs.add(R.string.xj_tab_order to UserOrderFM.newInstance())
        } else {
            tabs.add(R.string.xj_tab_admin to AdminHomeFM.newInstance())
        }
        tabs.add(R.string.xj_tab_user to UserCenterFM.newInstance())
        return tabs
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_layout)
        val tabs = tabs()
        val pager = findViewById<ViewPager>(R.id.view_pager)
        // Pages and titles come from the same list, so tab i matches page i.
        pager.adapter = MainPagerAdapter(tabs.map { it.second }.toMutableList(), supportFragmentManager)
        findViewById<QMUITabSegment>(R.id.tab_segment).apply {
            val builder = tabBuilder().setColor(
                ContextCompat.getColor(context, R.color.xj_black_1e),
                ContextCompat.getColor(context, R.color.xj_main_color)
            )
            // One builder is reused, with only the text changed before each build.
            tabs.forEach { addTab(builder.setText(getString(it.first)).build(context)) }
            setupWithViewPager(pager, false)
        }
        // Registered here and unregistered in onDestroy, so the bus holds no destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 订单有变化时刷新管理页的订单（用户订单列表 UserOrderFM 自己刷新）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: MainEvent) {
        // REFRESH_USER_ORDER does nothing here; only AdminHomeFM instances in the fragment manager
        // react.
        supportFragmentManager.fragments.forEach {
            if (event.type == MainEventType.REFRESH_ADMIN_ORDER) (it as? AdminHomeFM)?.autoRefresh()
        }
    }
}
