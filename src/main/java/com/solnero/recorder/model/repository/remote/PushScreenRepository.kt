/*
 * Wraps two screen-capture endpoints on AppConfig.screenCapUrl, each run inside safeApiCall so a
 * thrown exception is left to that wrapper. Both turn the service reply into a Gson tree, check
 * its code field and return one string from its data object.
 */
package com.solnero.recorder.model.repository.remote

import com.google.gson.Gson
import com.welbetec.framekt.network.ResultKT
import com.solnero.recorder.api.ApiService
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.network.BaseRemoteRepository

class PushScreenRepository: BaseRemoteRepository(AppConfig.screenCapUrl){

    suspend fun bindUuid(qruuid: String, user_id: String): ResultKT<String> {
        return safeApiCall {
            val resultString = createService(ApiService::class.java).bindUuid(qruuid, user_id)

            // The reply is converted into a Gson tree so its fields can be read by name rather
            // than through a typed model.
            val jsonElement = Gson().toJsonTree(resultString)
            val jsonObject = jsonElement.asJsonObject
            var code = jsonObject["code"]
            // Code 0 makes data.qruuid the success value; any other code throws with msg as the
            // exception text.
            if (code.asInt == 0) {//请求成功的
                jsonObject["data"].asJsonObject["qruuid"].asString
            } else {
                throw Exception(jsonObject["msg"].asString)
            }
        }
    }

    suspend fun pushUrl(qruuid: String, user_id: String): ResultKT<String> {
        return safeApiCall {
            val resultString = createService(ApiService::class.java).pushUrl(qruuid, user_id)

            val jsonElement = Gson().toJsonTree(resultString)
            val jsonObject = jsonElement.asJsonObject
            var code = jsonObject["code"]
            // Same check as bindUuid, but the success value is data.url.
            if (code.asInt == 0) {//请求成功的
                jsonObject["data"].asJsonObject["url"].asString
            } else {
                throw Exception(jsonObject["msg"].asString)
            }
        }
    }

}
