/*
 * A delegated property read and written through the shared preferences file recorder_param, opened
 * from the application context on every access. On reads the default's runtime type picks the
 * getter, while on writes the value's own type picks the writer. Example: with default 0 the Int
 * branch runs and a missing key yields 0; with any other object as default, the stored JSON is
 * parsed into the default's class, and a missing key yields the default.
 */
package com.solnero.recorder.base

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.solnero.recorder.MyApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in SharedPreferences under [name]. Plain values are stored as they are; any other
 * object is stored as its Gson form and read back as the default's class.
 */
class Preference<T>(private val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val prefs = prefs()
        @Suppress("UNCHECKED_CAST")
        return when (default) {
            is Long -> prefs.getLong(name, default)
            is Int -> prefs.getInt(name, default)
            is Boolean -> prefs.getBoolean(name, default)
            is Float -> prefs.getFloat(name, default)
            is String -> prefs.getString(name, default)
            else -> prefs.getString(name, null)?.let { gson.fromJson(it, (default as Any).javaClass) } ?: default
        } as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val editor = prefs().edit()
        when (value) {
            is Long -> editor.putLong(name, value)
            is Int -> editor.putInt(name, value)
            is Boolean -> editor.putBoolean(name, value)
            is Float -> editor.putFloat(name, value)
            is String -> editor.putString(name, value)
            else -> editor.putString(name, gson.toJson(value))
        }
        // apply updates the in-memory values at once and writes the file in the background.
        editor.apply()
    }

    companion object {
        private const val FILE_NAME = "recorder_param"
        private val gson = Gson()

        private fun prefs(): SharedPreferences =
            MyApplication.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }
}
