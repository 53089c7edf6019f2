/*
 * Runs Android runtime permission requests for activities. Each activity's observer is stored
 * under activity.toString(), and one global flag blocks overlapping requests. Callers register
 * with setOnPermissionsListener, call requestPermissions, and must forward the activity's
 * onRequestPermissionsResult here. The system result then leads to one of three outcomes: granted;
 * a settings dialog when a permission is permanently denied; or a toast and a denial. After any of
 * these, a map of every result is passed to the observer.
 */
package com.welbetec.framekt.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.welbetec.framekt.R
import com.welbetec.framekt.util.permission_observable.PermissionObserver

/**
 * 权限授权工具类
 */
object PermissionUtils {

    /**
     * Shared across all activities: set when the system request starts, and cleared on grant, on
     * ordinary denial or when the settings dialog is cancelled.
     */
    private var requesting = false
    /**
     * Keyed by activity.toString(), so registration, lookup and removal must all use the same
     * activity instance.
     */
    private val observers = HashMap<String, PermissionObserver>()

    // 用户分3种：不同意，允许，禁止。不同意可以继续申请，禁止的用户需要手动开启权限，相当于不同意提示用户需要的权限，禁止指导用户开启权限
    private fun showPermissionDialog(activity: Activity) = AlertDialog.Builder(activity)
        .setMessage(activity.getString(R.string.disable_the_prompt))
        .setPositiveButton(R.string.setting) { dialog, _ ->
            dialog.cancel()
            // Opens this app's details page in system settings, where the user can turn the
            // permission on by hand.
            val intent = Intent(
                "android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse("package:" + activity.packageName)
            )
            activity.startActivity(intent) // 指引用户手动开启权限
        }
        .setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.cancel()
        }
        .setOnCancelListener {
            val observer = observers[activity.toString()]
            observer?.onPermissionsDenied()
            requesting = false
        }.create().show()

    // 检测是否有权限
    fun checkPermissions(context: Context?, permissions: Array<String>): Boolean {
        val permissionList = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context!!, permission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                permissionList.add(permission)
            }
        }
        return permissionList.isEmpty()
    }

    fun hasPermission(context: Context?, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context!!, permission) ==
                PackageManager.PERMISSION_GRANTED
    }

    // 请求权限
    fun requestPermissions(activity: Activity?, permissions: Array<String>) {
        val permissionList = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(activity!!, permission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                permissionList.add(permission)
            }
        }
        // When everything is already granted, the observer is told at once and no system dialog is
        // shown.
        if (permissionList.isEmpty()) {
            val observer = observers[activity.toString()]
            observer?.onPermissionsGranted()
        } else if (!requesting) {
            requesting = true
            ActivityCompat.requestPermissions(
                activity!!, permissionList.toTypedArray(), 123
            )
        } else {
            val observer = observers[activity.toString()]
            observer?.onPermissionsDenied()
        }
    }

    // 请求权限回调，在activity或fragment中调用
    fun onRequestPermissionsResult(
        activity: Activity, requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        val forbidPermissions = HashMap<String, String>()
        val allPermissions = HashMap<String, Int>()
        when (requestCode) {
            123 -> {
                for (i in grantResults.indices) {
                    allPermissions[permissions[i]] = grantResults[i] // 这里存所有的申请结果
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // After a denial, a false result here is treated as "forbid", meaning the
                        // user chose not to be asked again. A true result is a plain denial that
                        // may be asked again.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            activity, permissions[i]
                        )
                        ) {
                            forbidPermissions[permissions[i]] = "forbid" // 只有这里存的是禁止的请求结果
                        } else {
                            forbidPermissions[permissions[i]] = "allow"
                        }
                    }
                }
            }
        }
        // An empty grantResults, which the system sends for an interrupted request, goes to the
        // toast branch.
        if (forbidPermissions.isEmpty() && grantResults.isNotEmpty()) {
            val observer = observers[activity.toString()]
            observer?.onPermissionsGranted()
            requesting = false
        } else if (forbidPermissions.containsValue("forbid")) { // 禁止了某些权限
            // requesting stays true until the user closes this dialog.
            showPermissionDialog(activity)
        } else { // 不同意权限，可以继续请求权限。
            Toast.makeText(
                activity, activity.getString(R.string.please_permission),
                Toast.LENGTH_LONG
            ).show()
            val observer = observers[activity.toString()]
            observer?.onPermissionsDenied()
            requesting = false
        }
        // Runs after every branch; each value is PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
        observers[activity.toString()]?.onPermissionResult(allPermissions)
    }

    private class DelegatingPermissionObserver : PermissionObserver {
        var onGranted: (() -> Unit)? = null
        var onDenied: (() -> Unit)? = null
        var onResult: ((Map<String, Int>) -> Unit)? = null

        override fun onPermissionsGranted() {
            onGranted?.invoke()
        }

        override fun onPermissionsDenied() {
            onDenied?.invoke()
        }

        override fun onPermissionResult(allPermissions: Map<String, Int>) {
            onResult?.invoke(allPermissions)
        }
    }

    /**
     * Returns this so calls can be chained. The observer is dropped when the activity is
     * destroyed; a later registration for the same activity reuses that first drop.
     */
    fun setOnPermissionsListener(activity: Activity, permissionObserver: PermissionObserver): PermissionUtils {
        if (observers.put(activity.toString(), permissionObserver) != null) return this
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                observers.remove(activity.toString())
            }
        })
        return this
    }


}
