/*
 * Adds shorthand for showing a Toast from a Context or from any object given a Context. Every
 * overload ends in the String version.
 */
package com.solnero.recorder.ktx

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Looks up the resource text first, then shows it through the String overload.
 */
fun Context.showToast(@StringRes id: Int, duration: Int) {
    showToast(getString(id), duration)
}

fun Context.showToast(content: String, duration: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, content, duration).show()
}

/**
 * The Any receiver is never read, so any object can call these as long as it passes a Context.
 */
fun Any.showToast(context: Context, @StringRes id: Int, duration: Int = Toast.LENGTH_SHORT) {
    context.showToast(id, duration)
}

fun Any.showToast(context: Context, content: String, duration: Int = Toast.LENGTH_SHORT) {
    context.showToast(content, duration)
}

/**
 * Always uses the short duration.
 */
fun Any.showToastFrom(context: Context, content: String) = showToast(context, content)

fun Any.showToastResourceFrom(context: Context, @StringRes id: Int) = showToast(context, id)
