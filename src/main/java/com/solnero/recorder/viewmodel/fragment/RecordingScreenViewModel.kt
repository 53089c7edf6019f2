/*
 * Fetches the cloud activity from the remote repository, stores it in GetLocalParam and
 * cloudActivity, and posts an empty string on the "CloudActivityCode" event to notify listeners.
 * Failed fetches are retried, with retryCount shared across the attempts. refreshConsultSource
 * separately replaces consultSource with a new one from QiYuRepository.
 */
package com.solnero.recorder.viewmodel.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welbetec.framekt.base.BaseViewModel
import com.welbetec.framekt.network.ResultKT
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.model.entity.CloudActivity
import com.solnero.recorder.model.repository.local.QiYuRepository
import com.solnero.recorder.model.repository.remote.CloudActivityRemoteRepository
import com.jeremyliao.liveeventbus.LiveEventBus
import com.qiyukf.unicorn.api.ConsultSource
import kotlinx.coroutines.delay

class RecordingScreenViewModel : BaseViewModel() {
    private val cloudActivityRemoteRepository = CloudActivityRemoteRepository()
    val cloudActivity = MutableLiveData<CloudActivity>()

    private val qiYuRepository by lazy { QiYuRepository() }

    val consultSource = MutableLiveData<ConsultSource>()

    /**
     * Reset to 0 on success, so a later fetchCloudActivity call gets a fresh retry budget.
     */
    var retryCount = 0

    init {
        MutableLiveData<Any>()
    }

    fun fetchCloudActivity() {
        launch {
            val resultKT = cloudActivityRemoteRepository.getCloudActivity()
            if (resultKT is ResultKT.Success) {
                retryCount = 0
                // GetLocalParam is updated before the event is posted, so listeners that read it
                // see the new value.
                GetLocalParam.cloudActivity = resultKT.data
                cloudActivity.value = resultKT.data
                LiveEventBus.get<String>("CloudActivityCode").post("")
            } else if (resultKT is ResultKT.Error) {
                retryCount++
                // Retry once per second, at most 20 times
                if (retryCount <= 20) {
                    delay(1000L)
                    // Each retry launches a new coroutine instead of looping inside this one.
                    fetchCloudActivity()
                }
            }
        }
    }

    fun refreshConsultSource() {
        consultSource.value = qiYuRepository.createConsultSource()
    }
}
