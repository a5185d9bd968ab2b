/*
 * Checks that camera and microphone permissions are both granted, and asks for both together; the
 * answer arrives in onRequestPermissionsResult with request code 1000.
 */
package com.xj.health.common.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * 相机和录音权限是否都已给（视频通话、拍照前检查）
 */
object CallAvailability {
    private val PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    fun isAvailable(context: Context) =
        PERMISSIONS.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    fun request(activity: Activity) = ActivityCompat.requestPermissions(activity, PERMISSIONS, 1000)
}
