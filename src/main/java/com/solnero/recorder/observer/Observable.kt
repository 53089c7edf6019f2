/*
 * Subject contract that registers observers and pushes a Long time to them.
 */
package com.solnero.recorder.observer

interface Observable {
    fun notifyObservers(time: Long)
    fun addObserver(observer: Observer)
    fun removeObserver(observer: Observer)
}
