package com.solnero.recorder.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * The overlay ("display over other apps") permission, asked for without a dialog of the app's own.
 */
class FloatWindowManagerNoDialog private constructor() {

    /**
     * Granted by installation below API 23.
     */
    fun checkPermission(context: Context?): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /**
     * Opens the system page where the user allows the overlay for this app.
     */
    fun applyPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.packageName)
            )
            activity.startActivity(intent)
        }
    }

    companion object {
        private val instance = FloatWindowManagerNoDialog()

        fun getInstance() = instance
    }
}
