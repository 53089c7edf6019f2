/*
 * Loads pictures from the local PictureRepository in a coroutine and publishes them through
 * pictures.
 */
package com.solnero.recorder.viewmodel.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.welbetec.framekt.base.BaseViewModel
import com.solnero.recorder.model.entity.Picture
import com.solnero.recorder.model.repository.local.PictureRepository

class PictureListViewModel : BaseViewModel() {
    private val pictureRepository by lazy { PictureRepository() }

    /**
     * Only refreshData changes the list.
     */
    val pictures = MutableLiveData<List<Picture>>()

    fun refreshData() {
        this.launch {
            // Each call replaces the whole list rather than appending to it.
            pictures.value = pictureRepository.loadPictures()
        }
    }
}
