/*
 * View model for the main screen that starts two background requests on creation: one records the
 * offset between server time and the device clock, the other fetches cloud activity data. Both
 * write into the shared GetLocalParam store rather than LiveData. The activity fetch announces
 * completion on the CloudActivityCode event bus channel. Failed results are ignored, so earlier
 * values stay in place.
 */
package com.solnero.recorder.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welbetec.framekt.base.BaseViewModel
import com.welbetec.framekt.network.ResultKT
import com.welbetec.framekt.util.AppUtils
import com.solnero.recorder.MyApplication
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.model.repository.local.QiYuRepository
import com.solnero.recorder.model.repository.remote.BuyPackageRemoteRepository
import com.solnero.recorder.model.repository.remote.CloudActivityRemoteRepository
import com.solnero.recorder.model.repository.remote.CommonRemoteRepository
import com.jeremyliao.liveeventbus.LiveEventBus
import com.qiyukf.unicorn.api.ConsultSource

/**
 * 主页的viewmodel
 */
class MainViewModel : BaseViewModel() {

    private val qiYuRepository by lazy {  QiYuRepository() }
    private val commonRemoteRepository by lazy {CommonRemoteRepository()}

    private val buyPackageRemoteRepository by lazy {BuyPackageRemoteRepository()}
    private val cloudActivityRemoteRepository by lazy { CloudActivityRemoteRepository() }

    /**
     * Must stay below the lazy delegates, since Kotlin runs initializers in textual order and the
     * launched requests read those delegates.
     */
    init {
        syncTimeDifference()
        getCloudActivity()

    }

    val  consultSource  = MutableLiveData<ConsultSource>()
    private fun getCloudActivity() {
        launch {
            cloudActivityRemoteRepository.getCloudActivity()
                .let {
                    if (it is ResultKT.Success) {
                        GetLocalParam.cloudActivity = it.data
                        // The empty string is only a signal; the data itself is in
                        // GetLocalParam.cloudActivity.
                        LiveEventBus.get<String>("CloudActivityCode").post("")
                    }
                }
        }
    }

    fun syncTimeDifference() {
        launch {
            commonRemoteRepository.getUTCTime()
                .let {
                    if (it is ResultKT.Success) {
                        // Offset in seconds, server minus device, with device milliseconds
                        // truncated to seconds first: a server value of 1000100 against a device
                        // clock of 1000000000 ms gives 100.
                        GetLocalParam.timeDifference = it.data.utctime - System.currentTimeMillis()/1000
                    }
                }

        }
    }


    private fun buyPackage() {
        launch {
            buyPackageRemoteRepository
                .getBuyPackage()
                .let {
                    if (it is ResultKT.Success) {
                        val androidID =
                            AppUtils.getAndroidID(MyApplication.context)
                        val unique = androidID.substring(androidID.length-5)
                        val first =
                            it.data
                                .firstOrNull { packageItem -> packageItem.remainder == (unique.toInt(16) % 6) }
                    }
                }
        }
    }
}
