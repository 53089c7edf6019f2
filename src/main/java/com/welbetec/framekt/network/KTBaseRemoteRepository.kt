package com.welbetec.framekt.network

/**
 * Base of the remote repositories: a server answer whose code is not 10000, or a call that throws,
 * becomes [ResultKT.Error].
 */
open class KTBaseRemoteRepository {

    suspend fun <T> safeApiCall(call: suspend () -> T): ResultKT<T> {
        return try {
            val data = call()
            if (data is BaseApiEntity && data.code != SUCCESS) {
                ResultKT.Error(null, data.message, data.code)
            } else {
                ResultKT.Success(data)
            }
        } catch (e: Exception) {
            ResultKT.Error(e, e.message)
        }
    }

    companion object {
        const val SUCCESS = 10000
    }
}
