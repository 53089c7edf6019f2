package com.solnero.recorder.util

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Keeps the login pages so that they can be closed together once the user is logged in.
 */
class FinishActivityManager private constructor() {

    private val activities = mutableListOf<WeakReference<Activity>>()

    fun addActivity(activity: Activity) {
        activities.removeAll { it.get() == null || it.get() == activity }
        activities.add(WeakReference(activity))
    }

    fun finishActivity(cls: Class<*>) {
        activities.mapNotNull { it.get() }.filter { it.javaClass == cls }.forEach { it.finish() }
        activities.removeAll { it.get()?.javaClass == cls || it.get() == null }
    }

    companion object {
        private val instance = FinishActivityManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
