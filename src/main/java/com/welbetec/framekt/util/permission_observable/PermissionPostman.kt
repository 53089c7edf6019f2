/*
 * Observable that keeps a list of PermissionObserver listeners to notify.
 */
package com.welbetec.framekt.util.permission_observable

class PermissionPostman : PermissionObservable {
    private val postmanList: MutableList<PermissionObserver> = mutableListOf()

    companion object
}
