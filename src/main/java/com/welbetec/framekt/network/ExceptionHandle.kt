package com.welbetec.framekt.network

import com.google.gson.JsonParseException
import com.welbetec.framekt.R
import retrofit2.HttpException
import java.io.IOException

/**
 * Sorts a failed call's exception into the message (a string resource) the user is shown.
 */
object ExceptionHandle {

    class ResponseThrowable(val errMsgID: Int)

    fun handleException(e: Exception): ResponseThrowable = ResponseThrowable(
        when (e) {
            is HttpException -> R.string.net_error_http
            is JsonParseException -> R.string.net_error_parse
            is IOException -> R.string.net_error_connect
            else -> R.string.net_error_unknown
        }
    )
}
