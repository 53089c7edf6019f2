/*
 * Callbacks telling a listener that permissions were granted or denied, plus per-permission result
 * codes.
 */
package com.welbetec.framekt.util.permission_observable

/**
 * 权限观察者
 */
interface PermissionObserver {
    /**
     * 某个权限被允许
     */
    fun onPermissionsGranted()

    fun onPermissionsDenied()

    fun onPermissionResult(permissions: Map<String, Int>)
}
