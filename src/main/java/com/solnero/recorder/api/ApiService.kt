/*
 * Retrofit endpoint declarations for the app's server, each a suspend call that returns the parsed
 * body and throws on a failed request or a non-2xx response. Configuration and server-time reads
 * are GETs with no body. The login, verification, user and payment calls are POSTs of a prebuilt
 * RequestBody. The two .php calls send qruuid and user_id as query parameters and return the raw
 * JSON. The paths have no leading slash, so they resolve under the path of the Retrofit base URL,
 * which must end in a slash.
 */
package com.solnero.recorder.api

import com.google.gson.JsonObject
import com.solnero.recorder.model.entity.ApiEntity
import com.solnero.recorder.model.entity.BuyPackage
import com.solnero.recorder.model.entity.ChangeRateEntity
import com.solnero.recorder.model.entity.CloudActivity
import com.solnero.recorder.model.entity.GooglePayEntity
import com.solnero.recorder.model.entity.LoginEntity
import com.solnero.recorder.model.entity.PayOrderParmEntity
import com.solnero.recorder.model.entity.UserBaseApiEntity
import com.solnero.recorder.model.entity.UserInfo
import com.solnero.recorder.model.entity.UtcTimeEntity
import com.solnero.recorder.model.entity.WeChatAppIdEntity
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app's server. Every POST takes the signed JSON body that BaseRemoteRepository.initParam makes.
 */
interface ApiService {

    @GET("config/buypackage")
    suspend fun getBuyPackage(): BuyPackage

    @GET("config/cloudactivity")
    suspend fun getCloudActivity(): CloudActivity

    @GET("api/getutctime")
    suspend fun getUTCTime(): UtcTimeEntity

    @POST("api/user/info")
    suspend fun getUserInfo(@Body body: RequestBody): UserBaseApiEntity<UserInfo>

    /**
     * Answers with a bare ApiEntity, as do the two SMS requests; the account, phone, WeChat, QQ,
     * one-key and register calls answer with a LoginEntity.
     */
    @POST("api/login/imgverify")
    suspend fun getImgVerify(@Body body: RequestBody): ApiEntity

    @POST("api/login/account")
    suspend fun login(@Body body: RequestBody): LoginEntity

    @POST("api/login/phone")
    suspend fun phoneLogin(@Body body: RequestBody): LoginEntity

    @POST("api/login/safsms")
    suspend fun requestSafSmsVerification(@Body body: RequestBody): ApiEntity

    @POST("api/login/sms")
    suspend fun requestSmsVerification(@Body body: RequestBody): ApiEntity

    @POST("api/login/safphone")
    suspend fun safPhoneLogin(@Body body: RequestBody): LoginEntity

    @POST("api/login/safregister")
    suspend fun safRegister(@Body body: RequestBody): LoginEntity

    @POST("api/login/wechat")
    suspend fun loginAppWeChat(@Body body: RequestBody): LoginEntity

    @POST("api/login/onekey")
    suspend fun oneKeyLogin(@Body body: RequestBody): LoginEntity

    @POST("api/login/wechatappid")
    suspend fun requestLoginWeChatAppId(@Body body: RequestBody): WeChatAppIdEntity

    @POST("api/login/qq")
    suspend fun requestQQLogin(@Body body: RequestBody): LoginEntity

    @POST("api/pay/changerate")
    suspend fun changeRate(@Body body: RequestBody): ChangeRateEntity

    @POST("api/pay/google")
    suspend fun payGoogle(@Body body: RequestBody): GooglePayEntity

    @POST("api/pay/subscribeparm")
    suspend fun paySubscribeParm(@Body body: RequestBody): PayOrderParmEntity

    /**
     * Returns an untyped JsonObject, so callers read its fields by name; Retrofit URL-encodes both
     * query values.
     */
    @GET("bind_uuid.php")
    suspend fun bindUuid(@Query("qruuid") qruuid: String, @Query("user_id") user_id: String): JsonObject

    @GET("push_url.php")
    suspend fun pushUrl(@Query("qruuid") qruuid: String, @Query("user_id") user_id: String): JsonObject
}
