package com.welbetec.framekt.network

/**
 * The outcome of a server call: its data, or the error with the message to show and the server's code.
 */
sealed class ResultKT<out T> {
    data class Success<out T>(val data: T) : ResultKT<T>()
    data class Error(val exception: Exception?, val errorMsg: String?, val code: Int = -1) : ResultKT<Nothing>()
}
