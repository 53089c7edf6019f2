package com.welbetec.framekt.util.permission_observable

/**
 * 权限被观察者
 * 用于通知观察者
 */
interface PermissionObservable {
}
