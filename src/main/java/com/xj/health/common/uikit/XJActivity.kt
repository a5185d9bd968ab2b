/*
 * Base activity that installs a toolbar as the action bar with an up arrow, and finishes the page
 * when that arrow is pressed.
 */
package com.xj.health.common.uikit

import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

/**
 * 页面基类：标题栏带返回
 */
open class XJActivity : AppCompatActivity() {

    fun initActionBar(toolbar: Toolbar?) {
        toolbar ?: return
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            // Returning true marks the home click as handled.
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
