/*
 * Open base holding an optional code and message.
 */
package com.solnero.recorder.model.entity

open class BaseNetWorkEntity {

    open var code: Int? = null

    open var message: String? = null

}
