package com.solnero.recorder.util

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/**
 * Starts an activity from a service or an overlay window.
 */
object ActivityStartCheckUtils {

    /**
     * Outside an activity the intent gets NEW_TASK. The start goes through a PendingIntent, which
     * the system lets through from the background more readily than startActivity; if the
     * PendingIntent is cancelled, startActivity is used instead.
     */
    fun startActivity(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            ).send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
            context.startActivity(intent)
        }
    }
}
