package com.xj.health.common.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

/**
 * 能否打开相机：相机权限
 */
object CallAvailability {
    fun isAvailable(activity: Activity) =
        ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    fun request(activity: Activity) = ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 1000)
}
