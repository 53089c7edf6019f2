/*
 * Holds a consult source created by QiYuRepository; refreshConsultSource replaces it with a newly
 * created one.
 */
package com.solnero.recorder.viewmodel.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solnero.recorder.model.repository.local.QiYuRepository
import com.qiyukf.unicorn.api.ConsultSource

class ResourceLibraryViewModel : ViewModel() {

    private val qiYuRepository by lazy { QiYuRepository() }

    val consultSource = MutableLiveData<ConsultSource>()

    /**
     * The private setter lets outside code observe this LiveData but not swap the instance.
     */
    var counter = MutableLiveData<Int>()
        private set

    fun refreshConsultSource() {
        consultSource.value = qiYuRepository.createConsultSource()
    }
}
