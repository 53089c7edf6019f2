package com.solnero.recorder.model.repository.remote

import com.welbetec.framekt.network.ResultKT
import com.solnero.recorder.api.ApiService
import com.solnero.recorder.model.entity.CloudActivity
import com.solnero.recorder.network.BaseRemoteRepository

/**
 * Cloud activity data uses the storage host given to the base class, not AppConfig's base URL.
 */
class CloudActivityRemoteRepository :
    BaseRemoteRepository("https://storage.example") {
        suspend fun getCloudActivity(): ResultKT<CloudActivity> {
            return safeApiCall { createService(ApiService::class.java).getCloudActivity() }
        }

}
