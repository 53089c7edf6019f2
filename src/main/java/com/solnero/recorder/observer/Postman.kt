/*
 * Forwards each notified time, synchronously and in insertion order, to every registered observer;
 * an observer added twice is called twice.
 */
package com.solnero.recorder.observer

class Postman : Observable {
    private val observers: MutableList<Observer> = java.util.ArrayList()
    override fun notifyObservers(time: Long) {
        for (observer in observers) {
            observer.onUpdate(time)
        }
    }

    override fun addObserver(observer: Observer) {
        observers.add(observer)
    }

    override fun removeObserver(observer: Observer) {
        observers.remove(observer)
    }
}
