/*
 * Serves a fixed list of fragments to a ViewPager. With this behavior only the current page is
 * resumed, and the others stay at most started.
 */
package com.xj.health.module.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainPagerAdapter(private val fragments: MutableList<Fragment>, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Null for an index out of range, where getItem would throw.
     */
    fun getFragment(index: Int): Fragment? = fragments.getOrNull(index)

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size
}
