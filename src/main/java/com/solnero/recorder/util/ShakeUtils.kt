/*
 * Turns accelerometer readings into shake callbacks: register subscribes this object to the
 * default accelerometer, onSensorChanged tests each reading and calls the listener, and unregister
 * stops the readings. The listener and the time of the last report are shared between calls; a
 * shake before setOnShakeListener still sets that time but reaches no one.
 */
package com.solnero.recorder.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.abs

/**
 * 摇一摇监听
 * Listens to the accelerometer and reports a shake when any axis passes the threshold, at most
 * once a second.
 */
class ShakeUtils(context: Context) : SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var onShakeListener: OnShakeListener? = null
    private var lastShakeTime = 0L

    interface OnShakeListener {
        fun onShake()
    }

    fun setOnShakeListener(onShakeListener: OnShakeListener) {
        this.onShakeListener = onShakeListener
    }

    fun register() {
        // Without an accelerometer nothing is registered, so no shake is ever reported.
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    fun unregister() {
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val values = event.values
        if (abs(values[0]) > SHAKE_THRESHOLD || abs(values[1]) > SHAKE_THRESHOLD || abs(values[2]) > SHAKE_THRESHOLD) {
            val now = System.currentTimeMillis()
            // A passing reading 600 ms after a report is dropped; one 1001 ms after it is
            // reported.
            if (now - lastShakeTime > 1000) {
                lastShakeTime = now
                onShakeListener?.onShake()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    companion object {
        // m/s², well above gravity alone (9.8)
        private const val SHAKE_THRESHOLD = 17f
    }
}
