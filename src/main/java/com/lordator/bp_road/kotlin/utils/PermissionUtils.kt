package com.lordator.bp_road.kotlin.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

object PermissionUtils {
    private const val REQUEST_CODE = 1001

    /**
     * True when every permission is granted; otherwise asks for the missing ones and returns false.
     */
    fun requestAllPermission(activity: Activity, permissions: Array<String>): Boolean {
        val missing = permissions.filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) return true
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
        return false
    }

    /**
     * Whether the app may draw the floating window over other apps.
     */
    fun checkFloatPermission(context: Context): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }
}
