/*
 * Sends payment requests to AppConfig.baseUrl: a currency rate conversion, a Google Play purchase
 * report, and the parameters for a subscription order. Each method fills a HashMap, passes it
 * through an init wrapper, serialises it with Gson into a JSON body, and calls ApiService inside
 * safeApiCall. The purchase report reads the current user from UserLiveData and login state from
 * GetLocalParam and MyApplication.
 */
package com.solnero.recorder.model.repository.remote

import android.os.Build
import android.text.TextUtils
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.welbetec.framekt.network.ResultKT
import com.welbetec.framekt.util.AppUtils
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.api.ApiService
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.entity.ChangeRateEntity
import com.solnero.recorder.model.entity.GooglePayEntity
import com.solnero.recorder.model.entity.PayOrderParmEntity
import com.solnero.recorder.network.BaseRemoteRepository

class PayRemoteRepository : BaseRemoteRepository(AppConfig.baseUrl) {

    /**
     * The currency code and price are sent unchanged as strings, with no parsing or validation.
     */
    suspend fun changeRate(
        currencycode: String,
        productprice: String
    ): ResultKT<ChangeRateEntity>? {
        return safeApiCall {
            var map = HashMap<String, Any>()
            map["currencycode"] = currencycode
            map["productprice"] = productprice
            val json = Gson().toJson(initParam(map))
            val body = json.toJsonBody()
            createService(ApiService::class.java).changeRate(body)
        }
    }

    suspend fun payGoogleInner(
        productinfo: String,
        purchase: Purchase
    ): ResultKT<GooglePayEntity>? {
        return safeApiCall {
            // dto is read only in the else branch below.
            val dto = UserLiveData.getInstance().value
            var map = HashMap<String, Any>()
            var loginType = GetLocalParam.loginType.toString()
            // Unlike getUserInfo, this check has no "+86" exclusion, and accounttype 1 is set only
            // inside this branch. For example, localCode "+1" and loginPhone "5550100" give the
            // account "1-5550100".
            if ((!MyApplication.isAppReady) && GetLocalParam.loginType == 0
                && !TextUtils.isEmpty(GetLocalParam.localCode)
                && !TextUtils.isEmpty(GetLocalParam.loginPhone)) {
                map["account"] = (GetLocalParam.localCode
                    .replace("+", "") +
                        "-" + GetLocalParam.loginPhone)
                map["accounttype"] = 1

            } else {
                map["account"] = dto!!.username
            }
            map["devicetype"] = "app"
            map["deviceos"] = "andriod" + Build.VERSION.RELEASE
            map["productinfo"] = productinfo
            // Dots and hyphens are stripped, so "GPA.1234-5678" becomes "GPA12345678".
            map["tradeno"] = purchase.orderId.replace(".", "").replace("-", "")
            map["environment"] = 1
            // The purchase's original JSON and its signature are forwarded as they are.
            map["applereceipt"] = purchase.originalJson
            map["signature"] = purchase.signature
            // This method uses initWithoutProductinfoParam, whereas the other two methods use
            // initParam.
            val json = Gson().toJson(initWithoutProductinfoParam(map))
            val body = json.toJsonBody()
            createService(ApiService::class.java).payGoogle(body)
        }
    }


    suspend fun paySubscribeParm(
        productid: String,
        money: String,
        packageid: String
    ): ResultKT<PayOrderParmEntity>? {
        return safeApiCall {
            var map = HashMap<String, Any>()
            map["orderprice"] = money
            map["productid"] = productid
            map["packageid"] = packageid
            // The app name comes from string resources and the version from AppUtils, both taken
            // from the application context. The language is fixed to "en".
            var appName = MyApplication.context.getString(R.string.app_name)
            map["softname"] = appName
            var version = AppUtils.getVersionName(MyApplication.context)
            map["softversion"] = version
            map["language"] = "en"
            val json = Gson().toJson(initParam(map))
            val body = json.toJsonBody()
            return@safeApiCall createService(ApiService::class.java).paySubscribeParm(body)
        }
    }
}
