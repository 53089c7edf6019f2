/*
 * Process-wide stopwatch that counts in 500 ms steps on a Handler and pushes the running total to
 * observers registered with a Postman. start and resume clear paused and post the tick; pause and
 * reset set paused and remove pending ticks, and reset also zeroes the total and notifies once.
 * Each tick adds 500 before notifying, so three ticks after a reset report 1500. setElapsedTime
 * changes the value without notifying.
 */
package com.solnero.recorder.service

import android.os.Handler
import com.solnero.recorder.observer.Observable
import com.solnero.recorder.observer.Observer
import com.solnero.recorder.observer.Postman

object RunTimerOb {

    private val handler: Handler= Handler()

    private var elapsedTime: Long=0

    private var paused: Boolean=false

    // 被观察者
    private var observable: Observable = Postman()

    fun start() {
        paused=false
        handler.post(timeRunnable)

    }

    fun pause() {
        paused=true
        handler.removeCallbacks(timeRunnable)
    }

    fun resume(){
        paused=false
        handler.post(timeRunnable)

    }
    fun reset() {
        paused=true
        handler.removeCallbacks(timeRunnable)
        elapsedTime = 0
        observable.notifyObservers(elapsedTime)
    }

    fun getElapsedTime(): Long {
        return elapsedTime
    }

    fun setElapsedTime(time:Long){
        elapsedTime=time
    }

    /**
     * 添加观察者
     */
    fun registerObserver(observer: com.solnero.recorder.observer.Observer) {
        observable.addObserver(observer)
    }

    fun unregisterObserver(observer: com.solnero.recorder.observer.Observer) {
        observable.removeObserver(observer)
    }

    private val timeRunnable = object : Runnable {
        override fun run() {
            if (!paused){
                // The total is added before the delay, so the first tick reports 500 at once
                // rather than after half a second.
                elapsedTime+=500
                handler.post {
                    try {
                        observable.notifyObservers(elapsedTime)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                 // The tick re-posts itself, so the chain runs until pause or reset removes it.
                 handler.postDelayed(this, 500)
            }
        }
    }

}
