/*
 * Requests the server's UTC time and a user's info from AppConfig.baseUrl. getUTCTime sends
 * nothing, while getUserInfo builds a parameter map, passes it through initParam and sends it as a
 * JSON body. Both return safeApiCall's ResultKT, and the account sent depends on state read from
 * MyApplication and GetLocalParam.
 */
package com.solnero.recorder.model.repository.remote

import android.text.TextUtils
import com.google.gson.Gson
import com.welbetec.framekt.network.ResultKT
import com.solnero.recorder.MyApplication
import com.solnero.recorder.api.ApiService
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.model.entity.UserBaseApiEntity
import com.solnero.recorder.model.entity.UserInfo
import com.solnero.recorder.model.entity.UtcTimeEntity
import com.solnero.recorder.network.BaseRemoteRepository

class CommonRemoteRepository : BaseRemoteRepository(AppConfig.baseUrl) {
    suspend fun getUTCTime(): ResultKT<UtcTimeEntity> {
        return safeApiCall { createService(ApiService::class.java).getUTCTime() }
    }

    suspend fun getUserInfo(userInfo: UserInfo): ResultKT<UserBaseApiEntity<UserInfo>> {
        return safeApiCall {
            var map = HashMap<String, Any>()
            // The phone-based account is used only when all five checks hold: the app is not
            // ready, loginType is 0, localCode and loginPhone are non-empty, and localCode is not
            // "+86". For example, "+44" and "7700900" give "44-7700900".
            if ((!MyApplication.isAppReady) && GetLocalParam.loginType == 0
                && !TextUtils.isEmpty(GetLocalParam.localCode)
                && !TextUtils.isEmpty(GetLocalParam.loginPhone)
                && GetLocalParam.localCode != "+86"
            ) {
                //海外离线账户体系
                map["account"] = (GetLocalParam.localCode
                    .replace("+", "") +
                        "-" + GetLocalParam.loginPhone)
            } else {
                map["account"] = userInfo.username
            }
            map["usertoken"] = userInfo.usertoken
            // This is set whenever the app is not ready, whichever account branch was taken above.
            if ((!MyApplication.isAppReady)) {
                map["accounttype"] = 1
            }
            // initParam wraps the map before Gson turns it into the JSON string that becomes the
            // request body.
            var json = Gson().toJson(initParam(map))
            val body = json.toJsonBody()
            return@safeApiCall createService(ApiService::class.java).getUserInfo(body)
        }
    }

}
