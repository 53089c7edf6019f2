/*
 * Receiver contract: each notification hands over one Long time value.
 */
package com.solnero.recorder.observer

interface Observer {
    fun onUpdate(time: Long)
}
