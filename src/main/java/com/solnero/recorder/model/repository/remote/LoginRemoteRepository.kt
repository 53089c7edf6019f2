/*
 * Builds the JSON request bodies for the app's login, registration and verification-code endpoints
 * and sends them through ApiService. Each method puts its fields into a fresh map, passes the map
 * through initParam from BaseRemoteRepository, serializes the result with Gson and converts it
 * with toJsonBody. It then calls the matching ApiService method inside safeApiCall, whose ResultKT
 * is what the caller receives. Every call builds its own map, Gson and service, so the methods
 * share no state and can be called in any order.
 */
package com.solnero.recorder.model.repository.remote

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.welbetec.framekt.network.ResultKT
import com.solnero.recorder.api.ApiService
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.model.entity.ApiEntity
import com.solnero.recorder.model.entity.LoginEntity
import com.solnero.recorder.network.BaseRemoteRepository

/**
 * The base URL comes from AppConfig.baseUrl and is handed to the BaseRemoteRepository constructor.
 */
class LoginRemoteRepository : BaseRemoteRepository(baseUrl = AppConfig.baseUrl) {

    /**
     * 获取图形验证码
     */
    suspend fun getImgVerify(width: Int, height: Int, length: Int, fontSize: Int): ResultKT<ApiEntity> =
        safeApiCall {
            val param: MutableMap<String, Any> = HashMap()
            param["width"] = width
            param["height"] = height
            param["length"] = length
            // The key is the lowercase "fontsize", not the parameter's camel case; every key sent
            // by this class is lowercase.
            param["fontsize"] = fontSize
            val json = Gson().toJson(initParam(param))
            val body = json.toJsonBody()
            createService<ApiService>().getImgVerify(body)
        }


    /**
     * 账号密码登录
     */
    suspend fun login(phoneNumber: String, pwd: String): ResultKT<LoginEntity> =
        safeApiCall {
            val param: MutableMap<String, Any> = HashMap()
            param["account"] = phoneNumber
            param["password"] = pwd
            // Every method here that returns LoginEntity sends showvip = 1, except safRegister.
            param["showvip"] = 1
            val json = Gson().toJson(initParam(param))
            val body = json.toJsonBody()
            createService<ApiService>().login(body)
        }


    /**
     * 手机号登录
     */
    suspend fun phoneLogin(phoneNumber: String, pictureNumber: String,  smsNumber:String, accountType: Int): ResultKT<LoginEntity> =
        safeApiCall {
            val param: MutableMap<String, Any> = HashMap()
            param["account"] = phoneNumber
            param["imgcode"] = pictureNumber
            param["smscode"] = smsNumber
            // The accounttype key is added only when accountType is 1. Any other value, such as 0
            // or 2, leaves the key out entirely rather than sending the number.
            if (accountType == 1) param["accounttype"] = accountType
            param["showvip"] = 1
            val json = Gson().toJson(initParam(param))
            val body = json.toJsonBody()
            createService<ApiService>().phoneLogin(body)
        }

    /**
     * 请求短信验证码
     */
    suspend fun requestSafSmsVerification(phoneNumber: String, verifyType: String, accountType: Int): ResultKT<ApiEntity> =
        safeApiCall {
            val param: MutableMap<String, Any> = HashMap()
            param["verifytype"] = verifyType
            param["account"] = phoneNumber
            // The same rule applies here: accountType 1 adds "accounttype": 1, and any other value
            // sends no account type at all.
            if (accountType == 1) param["accounttype"] = accountType
            val json = Gson().toJson(initParam(param))
            val body = json.toJsonBody()
            createService<ApiService>().requestSafSmsVerification(body)
        }

    /**
     * 快捷登录，请求短信验证码（需图形验证码）
     */
    suspend fun requestSmsVerification(phoneNumber: String, pictureNumber: String, accountType: Int): ResultKT<ApiEntity> =
        safeApiCall {
            val param: MutableMap<String, Any> = HashMap()
            // The verify type is fixed to "quicklogin" here, while requestSafSmsVerification takes
            // it from the caller.
            param["verifytype"] = "quicklogin"
            param["imgcode"] = pictureNumber
            param["account"] = phoneNumber
            if (accountType == 1) param["accounttype"] = accountType
            val json = Gson().toJson(initParam(param))
            val body = json.toJsonBody()
            createService<ApiService>().requestSmsVerification(body)
        }

    /**
     * 手机号短信验证码登录
     */
    suspend fun safPhoneLogin(phoneNumber: String, smsNumber: String, accountType: Int): ResultKT<LoginEntity> =
        safeApiCall {
            val param: MutableMap<String, Any> = HashMap()
            param["account"] = phoneNumber
            param["smscode"] = smsNumber
            // As in phoneLogin, an accountType of 1 adds the accounttype field and other values
            // omit it. Unlike phoneLogin, no imgcode is sent.
            if (accountType == 1) param["accounttype"] = accountType
            param["showvip"] = 1
            val json = Gson().toJson(initParam(param))
            val body = json.toJsonBody()
            createService<ApiService>().safPhoneLogin(body)
        }
    /**
     * 手机号注册
     */
    suspend fun safRegister(phoneNumber: String, smsNumber:String, pwd: String): ResultKT<LoginEntity> =
        safeApiCall {
            val param: MutableMap<String, Any> = HashMap()
            param["account"] = phoneNumber
            param["smscode"] = smsNumber
            param["password"] = pwd
            val json = Gson().toJson(initParam(param))
            val body = json.toJsonBody()
            createService<ApiService>().safRegister(body)
        }

    /**
     * 微信登录
     */
    suspend fun loginAppWeChat(weChatCode: String): ResultKT<LoginEntity> =
        safeApiCall {
            val param: MutableMap<String, Any> = HashMap()
            param["wechatcode"] = weChatCode
            param["showvip"] = 1
            val json = Gson().toJson(initParam(param))
            val body = json.toJsonBody()
            createService<ApiService>().loginAppWeChat(body)
        }

    /**
     * 一键登录
     */
    suspend fun oneKeyLogin(accessToken: String): ResultKT<LoginEntity> =
        safeApiCall {
            val param: MutableMap<String, Any> = HashMap()
            param["accesstoken"] = accessToken
            param["showvip"] = 1
            val json = Gson().toJson(initParam(param))
            val body = json.toJsonBody()
            createService<ApiService>().oneKeyLogin(body)
        }

    /**
     * 请求服务端获取微信appId
     */
    suspend fun requestLoginWeChatAppId() =
        safeApiCall {
            // The map starts empty, so the request body holds only what initParam adds.
            val param: MutableMap<String, Any> = HashMap()
            val json = Gson().toJson(initParam(param))
            val body = json.toJsonBody()
            // No return type is declared, so it is inferred from
            // ApiService.requestLoginWeChatAppId as wrapped by safeApiCall.
            createService<com.solnero.recorder.api.ApiService>().requestLoginWeChatAppId(body)
        }

    suspend fun requestQQLogin(openId: String, headPortrait: String, nickname: String): ResultKT<LoginEntity> =
        safeApiCall {
            val param: MutableMap<String, Any> = HashMap()
            param["openid"] = openId
            param["showvip"] = 1
            val gson = GsonBuilder().disableHtmlEscaping().create()
            val json = gson.toJson(initParam(param))
            val body = json.toJsonBody()
            // Only openid and showvip go to the server; headPortrait and nickname are not sent in
            // the request.
            val res = createService<ApiService>().requestQQLogin(body)
            // 将 qq 登录得到的头像、昵称写入返回的用户信息
            res.userinfo?.head_portrait = headPortrait
            res.userinfo?.nickname = nickname
            res
        }
}
