package com.solnero.recorder.permission.rom

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder

/**
 * MIUI's own permission switches, read through AppOpsManager.
 */
object MiuiUtils {

    // MIUI's ops: showing windows over other apps, and showing them while running in background.
    private const val OP_SYSTEM_ALERT_WINDOW = 24
    private const val OP_BACKGROUND_START_ACTIVITY = 10021

    /**
     * MIUI sets its version name as a system property.
     */
    fun isMiui(context: Context?): Boolean = !systemProperty("ro.miui.ui.version.name").isNullOrEmpty()

    /**
     * On MIUI the floating window can be allowed and still be kept from showing over other apps.
     */
    fun isFloatWindowRestricted(context: Context?): Boolean =
        context != null && isMiui(context) && !checkOp(context, OP_BACKGROUND_START_ACTIVITY)

    fun checkPermission(context: Context): Boolean = checkOp(context, OP_SYSTEM_ALERT_WINDOW)

    /**
     * An op that cannot be read counts as allowed.
     */
    private fun checkOp(context: Context, op: Int): Boolean {
        return try {
            val manager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val method = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            method.invoke(manager, op, Binder.getCallingUid(), context.packageName) == AppOpsManager.MODE_ALLOWED
        } catch (e: Exception) {
            true
        }
    }

    private fun systemProperty(name: String): String? {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            clazz.getMethod("get", String::class.java).invoke(null, name) as String?
        } catch (e: Exception) {
            null
        }
    }
}
