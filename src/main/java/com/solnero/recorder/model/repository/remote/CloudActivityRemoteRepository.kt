/*
 * Fetches cloud activity data from the server at AppConfig.baseUrl through ApiService and returns
 * the ResultKT that safeApiCall produces.
 */
package com.solnero.recorder.model.repository.remote

import com.welbetec.framekt.network.ResultKT
import com.solnero.recorder.api.ApiService
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.model.entity.CloudActivity
import com.solnero.recorder.network.BaseRemoteRepository

/**
 * Cloud activity data comes from the app's server (AppConfig.baseUrl, a setting).
 */
class CloudActivityRemoteRepository :
    BaseRemoteRepository(AppConfig.baseUrl) {
        /**
         * No parameters are sent, and createService runs on each invocation inside the safeApiCall
         * block.
         */
        suspend fun getCloudActivity(): ResultKT<CloudActivity> {
            return safeApiCall { createService(ApiService::class.java).getCloudActivity() }
        }

}
