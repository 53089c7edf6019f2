package com.solnero.recorder.model.repository.remote

import com.welbetec.framekt.network.ResultKT
import com.solnero.recorder.api.ApiService
import com.solnero.recorder.model.entity.BuyPackage
import com.solnero.recorder.network.BaseRemoteRepository

/**
 * Package data is fetched from the storage host passed here, not from AppConfig's base URL.
 */
class BuyPackageRemoteRepository :
    BaseRemoteRepository("https://storage.example") {
        suspend fun getBuyPackage(): ResultKT<BuyPackage> {
            return safeApiCall { createService(ApiService::class.java).getBuyPackage() }
        }

}
