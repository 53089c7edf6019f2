/*
 * Holds a country name and code that are set once at construction and cannot change.
 */
package com.solnero.recorder.model

class SelectCountry(name: String, code: String) {

    private val name: String
    private val code: String

    init {
        this.name = name
        this.code = code
    }

    fun getCode(): String {
        return code
    }

    fun getName(): String {
        return name
    }

}
