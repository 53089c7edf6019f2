/*
 * Attaches caller callbacks to the shared PermissionUtils listener for an activity and returns
 * that same object for later calls. Granted and denied outcomes go to the optional lambdas. The
 * per-permission result map is checked for storage write access; when that was granted, refresh
 * events for the video and picture lists are posted on the "RecorderCode" bus channel before
 * onResult runs.
 */
package com.solnero.recorder.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import com.welbetec.framekt.util.PermissionUtils
import com.welbetec.framekt.util.permission_observable.PermissionObserver
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.jeremyliao.liveeventbus.LiveEventBus

object ProjectPermission {
    fun requestPermissions(activity: Activity, onGranted: (()->Unit)? = null, onDenied: (()->Unit)? = null, onResult: ((Map<String, Int>)->Unit)? = null): PermissionUtils {
        val permissionUtils = PermissionUtils
        permissionUtils.setOnPermissionsListener(activity, object : PermissionObserver {
            override fun onPermissionsGranted() {
                onGranted?.invoke()
            }

            override fun onPermissionsDenied() {
                onDenied?.invoke()
            }
            override fun onPermissionResult(map: Map<String, Int>) {
                // If storage wasn't part of this result, no refresh is posted.
                map[Manifest.permission.WRITE_EXTERNAL_STORAGE]?.let {
                    if (it == PackageManager.PERMISSION_GRANTED) {
                        LiveEventBus.get<Any>("RecorderCode").post(LiveDataBusEntity.REFRESH_LIST_VIDEO)
                        LiveEventBus.get<Any>("RecorderCode").post(LiveDataBusEntity.REFRESH_LIST_PICTURE)
                    }
                }
                onResult?.invoke(map)
            }
        })
        return permissionUtils
    }
}
