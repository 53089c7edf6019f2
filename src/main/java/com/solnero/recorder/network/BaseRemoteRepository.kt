/*
 * Builds the Retrofit and OkHttp setup that remote repositories extend, and supplies helpers for
 * creating API interfaces, signing request parameters and turning service replies into ResultKT
 * values. A subclass passes its base URL to the constructor, calls createService to get an
 * interface, and can build signed parameter maps with initParam or initWithoutProductinfoParam.
 * safeApiCallFilterResults runs one call and maps its code through the localized messages loaded
 * in init.
 */
package com.solnero.recorder.network

import com.welbetec.framekt.network.BaseApiEntity
import com.welbetec.framekt.network.ExceptionHandle
import com.welbetec.framekt.network.KTBaseRemoteRepository
import com.welbetec.framekt.network.ResultKT
import com.welbetec.framekt.util.AppUtils
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.util.ProjectUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.TreeMap
import java.util.concurrent.TimeUnit

open class BaseRemoteRepository(baseUrl: String) : KTBaseRemoteRepository() {
    /**
     * Built once in init and shared by every service created from this instance.
     */
    private var retrofit: Retrofit
    private val serviceMessages: Map<Int, String>

    init {
        val builder = OkHttpClient.Builder()
        // Each phase fails after ten seconds, which surfaces as an exception in
        // safeApiCallFilterResults.
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.readTimeout(10, TimeUnit.SECONDS)
        builder.writeTimeout(10, TimeUnit.SECONDS)

        // Full request and response bodies are logged only in test mode.
        if (AppConfig.isTestMode()) {
            // 测试版logCat输出
            val interceptor = HttpLoggingInterceptor()
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            builder.addInterceptor(interceptor)
        }

        val okHttpClient = builder.build()
        retrofit = Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        // Localized texts are resolved once at construction, so this needs MyApplication.context
        // to be set before any repository is created.
        serviceMessages = mapOf(
                10062 to MyApplication.context.getString(R.string.service_message_10062),
                18017 to MyApplication.context.getString(R.string.service_message_18017),
                18018 to MyApplication.context.getString(R.string.service_message_18018),
                18019 to MyApplication.context.getString(R.string.service_message_18019),
                19004 to MyApplication.context.getString(R.string.service_message_19004),
                10060 to MyApplication.context.getString(R.string.service_message_10060),
                10061 to MyApplication.context.getString(R.string.service_message_10061),
                19001 to MyApplication.context.getString(R.string.service_message_19001),
                19003 to MyApplication.context.getString(R.string.service_message_19003),
                19009 to MyApplication.context.getString(R.string.service_message_19009),
                19313 to MyApplication.context.getString(R.string.service_message_19313),
                28001 to MyApplication.context.getString(R.string.service_message_28001),
                28002 to MyApplication.context.getString(R.string.service_message_28002)
        )
    }

    /**
     * Prefers the local text for a known code and otherwise falls back to the server's message,
     * which may be null.
     */
    private fun messageForCode(code: Int, message: String?): String? {
        return serviceMessages[code] ?: message
    }

    fun <T> createService(service: Class<T>): T {
        return retrofit.create(service)
    }

    /**
     * Reified shortcut, so createService<ApiService>() equals
     * createService(ApiService::class.java).
     */
    inline fun <reified T> createService(): T = createService(T::class.java)

    /**
     * Adds device, time and product fields to the caller's map, then signs every entry in key
     * order; caller entries with the same keys are overwritten.
     */
    fun initParam(o: Map<String, Any>): Map<String, Any> {
        // Plain String.compareTo ordering is case-sensitive, so a key "B" sorts before "a" and
        // keeps the signature order fixed.
        val parameterMap = TreeMap<String, Any>({ s, s1 -> s.compareTo(s1) })
        parameterMap.putAll(o)

        parameterMap["deviceid"] = ProjectUtil.toMd5(AppUtils.getAndroidID(MyApplication.context))

        // Seconds since the epoch plus GetLocalParam.timeDifference.
        parameterMap["timestamp"] = System.currentTimeMillis() / 1000 + GetLocalParam.timeDifference

        parameterMap["productinfo"] = AppConfig.secretKey

        var keys = ""
        // For {b=2, a=1} this builds "a=1&b=2&deviceid=…&productinfo=…&timestamp=…&"; the map is
        // never empty here, so dropping the last character is always safe.
        for ((key, value) in parameterMap) {
            keys += "$key=$value&"
        }
        // sign the sorted parameters without the trailing '&'
        parameterMap["datasign"] = ProjectUtil.toMd5(keys.substring(0, keys.lastIndex) + "YOUR_DATASIGN_SALT")
        return parameterMap
    }

    /**
     * Same signing as initParam, but productinfo is left out of both the map and the signed
     * string.
     */
    fun initWithoutProductinfoParam(o: Map<String, Any>): Map<String, Any> {
        val parameterMap = TreeMap<String, Any>({ s, s1 -> s.compareTo(s1) })
        parameterMap.putAll(o)

        parameterMap["deviceid"] = ProjectUtil.toMd5(AppUtils.getAndroidID(MyApplication.context))

        parameterMap["timestamp"] = System.currentTimeMillis() / 1000 + GetLocalParam.timeDifference

        var keys = ""
        for ((key, value) in parameterMap) {
            keys += "$key=$value&"
        }
        // sign the sorted parameters without the trailing '&'
        parameterMap["datasign"] = ProjectUtil.toMd5(keys.substring(0, keys.lastIndex) + "YOUR_DATASIGN_SALT")
        return parameterMap
    }

    fun String.toJsonBody(): RequestBody {
        return toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    /**
     * A reply whose code equals SUCCESS is returned whole as Success. Other codes become an Error
     * with no exception that carries the mapped message and the code. Thrown exceptions become an
     * Error with a message looked up from ExceptionHandle's resource id and no code.
     */
    open suspend fun <T : BaseApiEntity> safeApiCallFilterResults(function: suspend () -> T): ResultKT<T> {
        try {
            val response = function.invoke()
            val code: String = response.code.toString()
            if (response.code == SUCCESS) {
                return ResultKT.Success(response)
            }

            val message = messageForCode(response.code, response.message)
            return ResultKT.Error(null, message, response.code)

        } catch (e: Exception) {
            val errorMessage = ExceptionHandle.handleException(e)
            val message = MyApplication.context.getString(errorMessage.errMsgID)
            return ResultKT.Error(e, message)
        }

    }

}
