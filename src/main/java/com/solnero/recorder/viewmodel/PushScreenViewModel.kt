/*
 * Binds a scanned QR uuid to the current user, then pushes using the bind's returned data.
 * Whichever result comes last is published through bindUuidResult for the screen to observe.
 */
package com.solnero.recorder.viewmodel

import androidx.lifecycle.MutableLiveData
import com.welbetec.framekt.base.BaseViewModel
import com.welbetec.framekt.network.ResultKT
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.repository.remote.PushScreenRepository

class PushScreenViewModel : BaseViewModel() {

    private val pushScreenRepository by lazy {
        PushScreenRepository()
    }

    private val bindUuidResult: MutableLiveData<ResultKT<String>> = MutableLiveData()

    fun getBindUuidResult() = bindUuidResult

    fun getBindUuid(qruuid: String) {
        launch {
            val userInfo = UserLiveData.getInstance().value
            val value = getBindUuidResult()
            var result =
                pushScreenRepository.bindUuid(qruuid, userInfo.username)
            if (result is ResultKT.Success<String>) {
                result =
                    pushScreenRepository.pushUrl(result.data, userInfo.username)
            }
            // A failed bind is published unchanged and the push call is skipped, so observers see
            // the bind error.
            value.value = result
        }
    }
}
