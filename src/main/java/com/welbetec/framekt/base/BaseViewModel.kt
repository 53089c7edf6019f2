package com.welbetec.framekt.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * View model base: coroutines on the view model's scope (main thread); [loading] is true while a
 * request started with [launchRequest] runs.
 */
open class BaseViewModel : ViewModel() {

    val loading = MutableLiveData(false)

    fun getLoadingState(): LiveData<Boolean> = loading

    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch { block() }

    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job = launch(block)

    fun launchRequest(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch {
        loading.value = true
        try {
            block()
        } finally {
            loading.value = false
        }
    }
}
