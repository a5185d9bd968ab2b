/*
 * Tracks open activities. init registers the lifecycle callbacks for the Application and adds the
 * caller; after that, created activities are added and destroyed ones removed. finishAll finishes
 * whatever is still listed.
 */
package com.xj.health.common.uikit

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 记录打开着的页面
 */
object ActivityHelper : Application.ActivityLifecycleCallbacks {
    private val activities = mutableListOf<Activity>()
    private var application: Application? = null

    fun init(activity: Activity) {
        // Compared by reference, so callbacks are registered again only when a different
        // Application instance appears.
        if (application !== activity.application) {
            application = activity.application
            activity.application.registerActivityLifecycleCallbacks(this)
        }
        if (!activities.contains(activity)) activities.add(activity)
    }

    /**
     * Iterates a copy, so the list may change while activities are being finished.
     */
    fun finishAll() = activities.toList().forEach { it.finish() }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
