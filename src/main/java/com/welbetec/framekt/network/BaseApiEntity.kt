package com.welbetec.framekt.network

/**
 * Fields every server answer carries: code (10000 is success) and its message.
 */
open class BaseApiEntity {
    var code: Int = 0
    var message: String = ""
}
