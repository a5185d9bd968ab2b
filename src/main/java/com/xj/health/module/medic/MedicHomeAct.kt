/*
 * Hosts a two-tab screen. onCreate binds the layout, sets the bound toolbar as the action bar,
 * then runs initView. initView adds the tabs and calls initPager, which attaches a pager holding
 * the doctor and expert fragments. Tabs are added before the pager is linked to the tab segment.
 */
package com.xj.health.module.medic

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.vichms.health.suffer.R
import com.xj.health.common.uikit.XJActivity
import com.xj.health.module.main.MainPagerAdapter
import com.xj.health.databinding.ActivityMedicTabLayoutBinding

class MedicHomeAct : XJActivity() {
    private var binding: ActivityMedicTabLayoutBinding? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ActivityMedicTabLayoutBinding>(this, R.layout.activity_medic_tab_layout)
        val toolBar: androidx.appcompat.widget.Toolbar? = binding?.toolbarBinding?.toolbar
        initActionBar(toolBar)
        initView()
    }

    private fun initPager() {
        val pages = mutableListOf<Fragment>()
        // Page order matches tab order: the first tab pairs with DoctorMedicFM and the second with
        // ExpertMedicFM.
        pages.add(DoctorMedicFM.newInstance())
        pages.add(ExpertMedicFM.newInstance())
        // The activity's fragment manager owns the pages.
        val pagerAdapter = MainPagerAdapter(pages, this.supportFragmentManager)
        binding?.viewPager?.adapter = pagerAdapter
        binding?.let {
            it.viewPager?.let { pager ->
                it.tabSegment?.setupWithViewPager(pager, false)
            }
        }
    }

    private fun initView() {
        val normalC = ContextCompat.getColor (this,R.color.xj_black_1e )
        val selectC = ContextCompat.getColor (this,R.color.xj_main_color )

        binding?.tabSegment?.let {
            // One builder is reused for both tabs, and only setText changes between them, so both
            // tabs share the normal and selected colours.
            val builder = it.tabBuilder().setColor(normalC, selectC)
            val doctorTab= builder.setText("  极速问诊  ").build(this)
            val expertTab =builder.setText("  名医视频  ").build(this)
            it.addTab(doctorTab).addTab(expertTab)
        }
        initPager()
    }
}
