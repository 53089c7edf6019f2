package com.solnero.recorder.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

/**
 * Screen-cast service. The current screens never start it; exitApp only stops it, and its class
 * name is checked to refuse recording while it runs.
 */
class PushService : Service() {

    companion object {
        fun stop(context: Context) {
            context.stopService(Intent(context, PushService::class.java))
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }
}
