/*
 * Keeps one process-wide stack of activities, created once when the companion's instance is first
 * initialized through the holder object. Activities are pushed when registered and removed one by
 * one. finishAll finishes every one not already finishing, then empties the stack.
 */
package com.welbetec.framekt.base

import android.app.Activity
import java.util.Stack

class ActivityManager private constructor() {
    /**
     * 定义一个栈用来添加Activity
     */
    private var activityStack = Stack<Activity>()

    /**
     * push 一个activity,并且添加到栈里面
     */
    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * Returns the first registered activity, searching from the oldest, whose runtime class equals
     * aClass exactly; subclasses do not match.
     */
    fun getActivityByClass(aClass: Class<*>): Activity? {
        for (activity in activityStack) {
            if (activity.javaClass == aClass) {
                return activity
            }
        }
        return null
    }

    /**
     * finish所有的activity
     */
    fun finishAll() {
        val iterator = activityStack.listIterator()
        while (iterator.hasNext()) {
            val activity = iterator.next()
            if (activity != null && !activity.isFinishing) {
                activity.finish()
            }
        }
        activityStack.removeAllElements()
    }

    /**
     * 从栈里面移除一个activity
     */
    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    companion object {

        val instance = ActivityManagerHolder.manager

    }

    private object ActivityManagerHolder {
        val manager = ActivityManager()
    }

}
