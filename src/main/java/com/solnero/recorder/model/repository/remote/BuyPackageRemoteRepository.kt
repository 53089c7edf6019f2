/*
 * Fetches the buy package from the server at AppConfig.baseUrl through ApiService and returns the
 * ResultKT that safeApiCall produces.
 */
package com.solnero.recorder.model.repository.remote

import com.welbetec.framekt.network.ResultKT
import com.solnero.recorder.api.ApiService
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.model.entity.BuyPackage
import com.solnero.recorder.network.BaseRemoteRepository

/**
 * Package data is fetched from the app's server (AppConfig.baseUrl, a setting).
 */
class BuyPackageRemoteRepository :
    BaseRemoteRepository(AppConfig.baseUrl) {
        /**
         * Calls createService on every invocation and sends no request parameters.
         */
        suspend fun getBuyPackage(): ResultKT<BuyPackage> {
            return safeApiCall { createService(ApiService::class.java).getBuyPackage() }
        }

}
